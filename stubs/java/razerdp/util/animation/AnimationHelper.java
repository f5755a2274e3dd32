// Replacement for BasePopup 3.x (razerdp), which no registry serves: builds the show or dismiss
// Animation of a popup's content from translation configs.
package razerdp.util.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds only translation sets. BasePopup's own builder also offers alpha, scale and rotation
 * configs, which this stub lacks.
 */
public class AnimationHelper {
    private static final long DEFAULT_DURATION = 350;

    private AnimationHelper() {
    }

    public static AnimationBuilder asAnimation() {
        return new AnimationBuilder();
    }

    public static class AnimationBuilder {
        private final List<TranslationConfig> translations = new ArrayList<>();

        AnimationBuilder() {
        }

        public AnimationBuilder withTranslation(TranslationConfig... configs) {
            for (TranslationConfig config : configs) {
                if (config != null) {
                    translations.add(config);
                }
            }
            return this;
        }

        private Animation build(boolean fillAfter) {
            AnimationSet set = new AnimationSet(true);
            set.setInterpolator(new DecelerateInterpolator());
            for (TranslationConfig config : translations) {
                set.addAnimation(config.buildAnimation());
            }
            set.setDuration(DEFAULT_DURATION);
            set.setFillAfter(fillAfter);
            return set;
        }

        public Animation toShow() {
            return build(false);
        }

        public Animation toDismiss() {
            return build(true);
        }
    }
}
