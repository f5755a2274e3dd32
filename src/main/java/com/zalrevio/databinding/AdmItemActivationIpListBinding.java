/*
 * Binds the adm_item_activation_ip_list layout, a LinearLayout root holding the single tv_ip text
 * view. inflate hands the root to bind, which finds tv_ip or throws with its resource name.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class AdmItemActivationIpListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView tvIp;

  private AdmItemActivationIpListBinding(@NonNull LinearLayout rootView,
      @NonNull StringTextView tvIp) {
    this.rootView = rootView;
    this.tvIp = tvIp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmItemActivationIpListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmItemActivationIpListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the returned view is the item's own root, not parent, and parent still
    // supplies its layout parameters; attach only with a non-null parent.
    View root = inflater.inflate(R.layout.adm_item_activation_ip_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmItemActivationIpListBinding bind(@NonNull View rootView) {
    // With one child, no labeled block is needed: the failure is handled inline, and id is reused
    // to name the missing view.
    int id = R.id.tv_ip;
    StringTextView tvIp = ViewBindings.findChildViewById(rootView, id);
    if (tvIp == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when tv_ip exists; the cast throws ClassCastException if the root is not a
    // LinearLayout.
    return new AdmItemActivationIpListBinding((LinearLayout) rootView, tvIp);
  }
}
