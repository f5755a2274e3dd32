/*
 * Stand-in for the host's display surface of a SurfaceView: on a device a SurfaceView's holder hands out
 * a canvas on the window's surface (lockCanvas); Robolectric's holder hands out none, so a view that
 * draws on its surface (the alarm area editors' drawing board) can't draw or take touches. This shadow
 * gives the holder a canvas over a bitmap as big as the view, as the display would; the rest is
 * Robolectric's SurfaceView shadow. Register it with @Config(shadows = ...) where a test draws.
 */
package stubs.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDrawingSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;

    private final Holder holder = new Holder();

    private final class Holder extends FakeSurfaceHolder {
        private Bitmap bitmap;

        @Override
        public Canvas lockCanvas() {
            int width = Math.max(1, view.getWidth());
            int height = Math.max(1, view.getHeight());
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }
}
