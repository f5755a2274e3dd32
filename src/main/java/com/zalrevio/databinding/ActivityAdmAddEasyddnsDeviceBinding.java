/*
 * Binds the views of the activity_adm_add_easyddns_device layout to typed final fields, so callers
 * reach each child view without repeated id lookups. The one-argument inflate delegates to the
 * three-argument inflate. That method inflates the layout, optionally adds it to a parent, and
 * hands the root to bind. bind resolves thirty child ids in a fixed order inside a labeled block.
 * It either passes every view to the private constructor, or throws a NullPointerException naming
 * the first id it could not find. No field changes after construction, so one instance can be
 * reused for the lifetime of the inflated view tree.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

/**
 * Implements ViewBinding so generic code can call getRoot. Instances come only from bind, directly
 * or through inflate, because the constructor is private; a caller cannot build one with a partial
 * set of views.
 */
public final class ActivityAdmAddEasyddnsDeviceBinding implements ViewBinding {
  /**
   * The view handed to bind, after the cast to RelativeLayout made there; getRoot returns this
   * same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds a child of rootView found by bind; bind throws rather than
   * constructing when any of them is absent, so the NonNull marks hold for every instance.
   */
  @NonNull
  public final StringEditText dmDeviceEasyddnsEtDevname;

  @NonNull
  public final StringEditText dmDeviceEasyddnsEtDevpwd;

  /**
   * Typed as ImageView even though its name carries the Et segment used by the editable fields;
   * EditText methods are not available on it without a cast.
   */
  @NonNull
  public final ImageView dmDeviceEasyddnsEtDevpwdInputmode;

  @NonNull
  public final StringEditText dmDeviceEasyddnsEtDevuser;

  @NonNull
  public final StringEditText dmDeviceEasyddnsEtDnsname;

  @NonNull
  public final StringEditText dmDeviceEasyddnsEtDnspwd;

  /**
   * Like its Devpwd counterpart, this Et-named field is an ImageView, bound to
   * dm_device_easyddns_et_dnspwd_inputmode.
   */
  @NonNull
  public final ImageView dmDeviceEasyddnsEtDnspwdInputmode;

  @NonNull
  public final StringEditText dmDeviceEasyddnsEtDnsuser;

  @NonNull
  public final ImageView dmDeviceEasyddnsIvDevname;

  @NonNull
  public final ImageView dmDeviceEasyddnsIvDevpwd;

  @NonNull
  public final ImageView dmDeviceEasyddnsIvDevpwdLevel;

  @NonNull
  public final ImageView dmDeviceEasyddnsIvDevuser;

  @NonNull
  public final ImageView dmDeviceEasyddnsIvDnsname;

  @NonNull
  public final ImageView dmDeviceEasyddnsIvDnspwd;

  @NonNull
  public final ImageView dmDeviceEasyddnsIvDnspwdLevel;

  @NonNull
  public final ImageView dmDeviceEasyddnsIvDnsuser;

  /**
   * Typed RelativeLayout although its name has the Ll segment; bind assigns whatever view carries
   * the id to this type, so the layout must declare a RelativeLayout there.
   */
  @NonNull
  public final RelativeLayout dmDeviceEasyddnsLlTitle;

  @NonNull
  public final RelativeLayout dmDeviceEasyddnsRlDevname;

  @NonNull
  public final RelativeLayout dmDeviceEasyddnsRlDevpwd;

  @NonNull
  public final RelativeLayout dmDeviceEasyddnsRlDevpwdLevel;

  @NonNull
  public final RelativeLayout dmDeviceEasyddnsRlDevuser;

  @NonNull
  public final RelativeLayout dmDeviceEasyddnsRlDnsname;

  @NonNull
  public final RelativeLayout dmDeviceEasyddnsRlDnspwd;

  @NonNull
  public final RelativeLayout dmDeviceEasyddnsRlDnspwdLevel;

  @NonNull
  public final RelativeLayout dmDeviceEasyddnsRlDnsuser;

  @NonNull
  public final StringTextView dmDeviceEasyddnsTvAdd;

  @NonNull
  public final StringTextView dmDeviceEasyddnsTvDevpwdLevel;

  @NonNull
  public final StringTextView dmDeviceEasyddnsTvDevpwdLevelDes;

  @NonNull
  public final StringTextView dmDeviceEasyddnsTvDnspwdLevel;

  @NonNull
  public final StringTextView dmDeviceEasyddnsTvDnspwdLevelDes;

  /**
   * The argument order here must match the call at the end of bind exactly. Many neighbouring
   * parameters share a type, so swapping two ImageView or RelativeLayout arguments would compile
   * and silently bind the wrong views.
   */
  private ActivityAdmAddEasyddnsDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull StringEditText dmDeviceEasyddnsEtDevname, @NonNull StringEditText dmDeviceEasyddnsEtDevpwd,
      @NonNull ImageView dmDeviceEasyddnsEtDevpwdInputmode,
      @NonNull StringEditText dmDeviceEasyddnsEtDevuser,
      @NonNull StringEditText dmDeviceEasyddnsEtDnsname,
      @NonNull StringEditText dmDeviceEasyddnsEtDnspwd,
      @NonNull ImageView dmDeviceEasyddnsEtDnspwdInputmode,
      @NonNull StringEditText dmDeviceEasyddnsEtDnsuser,
      @NonNull ImageView dmDeviceEasyddnsIvDevname, @NonNull ImageView dmDeviceEasyddnsIvDevpwd,
      @NonNull ImageView dmDeviceEasyddnsIvDevpwdLevel,
      @NonNull ImageView dmDeviceEasyddnsIvDevuser, @NonNull ImageView dmDeviceEasyddnsIvDnsname,
      @NonNull ImageView dmDeviceEasyddnsIvDnspwd,
      @NonNull ImageView dmDeviceEasyddnsIvDnspwdLevel,
      @NonNull ImageView dmDeviceEasyddnsIvDnsuser,
      @NonNull RelativeLayout dmDeviceEasyddnsLlTitle,
      @NonNull RelativeLayout dmDeviceEasyddnsRlDevname,
      @NonNull RelativeLayout dmDeviceEasyddnsRlDevpwd,
      @NonNull RelativeLayout dmDeviceEasyddnsRlDevpwdLevel,
      @NonNull RelativeLayout dmDeviceEasyddnsRlDevuser,
      @NonNull RelativeLayout dmDeviceEasyddnsRlDnsname,
      @NonNull RelativeLayout dmDeviceEasyddnsRlDnspwd,
      @NonNull RelativeLayout dmDeviceEasyddnsRlDnspwdLevel,
      @NonNull RelativeLayout dmDeviceEasyddnsRlDnsuser,
      @NonNull StringTextView dmDeviceEasyddnsTvAdd,
      @NonNull StringTextView dmDeviceEasyddnsTvDevpwdLevel,
      @NonNull StringTextView dmDeviceEasyddnsTvDevpwdLevelDes,
      @NonNull StringTextView dmDeviceEasyddnsTvDnspwdLevel,
      @NonNull StringTextView dmDeviceEasyddnsTvDnspwdLevelDes) {
    // Plain reference assignments; no view is copied, so changes made through these fields act
    // directly on the inflated hierarchy.
    this.rootView = rootView;
    this.dmDeviceEasyddnsEtDevname = dmDeviceEasyddnsEtDevname;
    this.dmDeviceEasyddnsEtDevpwd = dmDeviceEasyddnsEtDevpwd;
    this.dmDeviceEasyddnsEtDevpwdInputmode = dmDeviceEasyddnsEtDevpwdInputmode;
    this.dmDeviceEasyddnsEtDevuser = dmDeviceEasyddnsEtDevuser;
    this.dmDeviceEasyddnsEtDnsname = dmDeviceEasyddnsEtDnsname;
    this.dmDeviceEasyddnsEtDnspwd = dmDeviceEasyddnsEtDnspwd;
    this.dmDeviceEasyddnsEtDnspwdInputmode = dmDeviceEasyddnsEtDnspwdInputmode;
    this.dmDeviceEasyddnsEtDnsuser = dmDeviceEasyddnsEtDnsuser;
    this.dmDeviceEasyddnsIvDevname = dmDeviceEasyddnsIvDevname;
    this.dmDeviceEasyddnsIvDevpwd = dmDeviceEasyddnsIvDevpwd;
    this.dmDeviceEasyddnsIvDevpwdLevel = dmDeviceEasyddnsIvDevpwdLevel;
    this.dmDeviceEasyddnsIvDevuser = dmDeviceEasyddnsIvDevuser;
    this.dmDeviceEasyddnsIvDnsname = dmDeviceEasyddnsIvDnsname;
    this.dmDeviceEasyddnsIvDnspwd = dmDeviceEasyddnsIvDnspwd;
    this.dmDeviceEasyddnsIvDnspwdLevel = dmDeviceEasyddnsIvDnspwdLevel;
    this.dmDeviceEasyddnsIvDnsuser = dmDeviceEasyddnsIvDnsuser;
    this.dmDeviceEasyddnsLlTitle = dmDeviceEasyddnsLlTitle;
    this.dmDeviceEasyddnsRlDevname = dmDeviceEasyddnsRlDevname;
    this.dmDeviceEasyddnsRlDevpwd = dmDeviceEasyddnsRlDevpwd;
    this.dmDeviceEasyddnsRlDevpwdLevel = dmDeviceEasyddnsRlDevpwdLevel;
    this.dmDeviceEasyddnsRlDevuser = dmDeviceEasyddnsRlDevuser;
    this.dmDeviceEasyddnsRlDnsname = dmDeviceEasyddnsRlDnsname;
    this.dmDeviceEasyddnsRlDnspwd = dmDeviceEasyddnsRlDnspwd;
    this.dmDeviceEasyddnsRlDnspwdLevel = dmDeviceEasyddnsRlDnspwdLevel;
    this.dmDeviceEasyddnsRlDnsuser = dmDeviceEasyddnsRlDnsuser;
    this.dmDeviceEasyddnsTvAdd = dmDeviceEasyddnsTvAdd;
    this.dmDeviceEasyddnsTvDevpwdLevel = dmDeviceEasyddnsTvDevpwdLevel;
    this.dmDeviceEasyddnsTvDevpwdLevelDes = dmDeviceEasyddnsTvDevpwdLevelDes;
    this.dmDeviceEasyddnsTvDnspwdLevel = dmDeviceEasyddnsTvDnspwdLevel;
    this.dmDeviceEasyddnsTvDnspwdLevelDes = dmDeviceEasyddnsTvDnspwdLevelDes;
  }

  /**
   * Declared with the covariant RelativeLayout return type, so callers get the concrete root type
   * without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a view with no parent: passing a null parent means the layout_ attributes
   * on the layout's root element have no parent to build LayoutParams from.
   */
  @NonNull
  public static ActivityAdmAddEasyddnsDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdmAddEasyddnsDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always given to the inflater as false, and attaching is done by hand
    // below. Passing parent still lets the inflater build LayoutParams suited to that parent.
    View root = inflater.inflate(R.layout.activity_adm_add_easyddns_device, parent, false);
    // Attaching requires a non-null parent; calling with attachToParent true and a null parent
    // throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root goes through the same lookup path as any externally inflated view, so both entry
    // points share one set of checks.
    return bind(root);
  }

  /**
   * Accepts a view inflated elsewhere, such as by a fragment or adapter, as long as it is a
   * RelativeLayout whose subtree holds all thirty ids; nothing is inflated here.
   */
  @NonNull
  public static ActivityAdmAddEasyddnsDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    // A break from any check below leaves this block and skips the return, landing at the
    // resource-name lookup with id still set to the failed id. For example, if only
    // dm_device_easyddns_iv_devpwd is absent, the eight et lookups and iv_devname succeed, id
    // becomes iv_devpwd, and the exception names that entry.
    missingId: {
      id = R.id.dm_device_easyddns_et_devname;
      // findChildViewById is generic, so the result is cast to StringEditText at this assignment.
      // A view of another class under this id fails with ClassCastException, not with the
      // missing-view message.
      StringEditText dmDeviceEasyddnsEtDevname = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsEtDevname == null) {
        break missingId;
      }

      // The lookups run in the same order as the constructor parameters. Reordering them changes
      // which id is reported when several are missing, but not the result when all are present.
      id = R.id.dm_device_easyddns_et_devpwd;
      StringEditText dmDeviceEasyddnsEtDevpwd = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsEtDevpwd == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_et_devpwd_inputmode;
      ImageView dmDeviceEasyddnsEtDevpwdInputmode = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsEtDevpwdInputmode == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_et_devuser;
      StringEditText dmDeviceEasyddnsEtDevuser = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsEtDevuser == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_et_dnsname;
      StringEditText dmDeviceEasyddnsEtDnsname = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsEtDnsname == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_et_dnspwd;
      StringEditText dmDeviceEasyddnsEtDnspwd = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsEtDnspwd == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_et_dnspwd_inputmode;
      ImageView dmDeviceEasyddnsEtDnspwdInputmode = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsEtDnspwdInputmode == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_et_dnsuser;
      StringEditText dmDeviceEasyddnsEtDnsuser = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsEtDnsuser == null) {
        break missingId;
      }

      // The Iv group follows the same pattern; each ImageView is only required to exist, and its
      // drawable or state is not inspected here.
      id = R.id.dm_device_easyddns_iv_devname;
      ImageView dmDeviceEasyddnsIvDevname = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsIvDevname == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_iv_devpwd;
      ImageView dmDeviceEasyddnsIvDevpwd = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsIvDevpwd == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_iv_devpwd_level;
      ImageView dmDeviceEasyddnsIvDevpwdLevel = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsIvDevpwdLevel == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_iv_devuser;
      ImageView dmDeviceEasyddnsIvDevuser = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsIvDevuser == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_iv_dnsname;
      ImageView dmDeviceEasyddnsIvDnsname = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsIvDnsname == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_iv_dnspwd;
      ImageView dmDeviceEasyddnsIvDnspwd = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsIvDnspwd == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_iv_dnspwd_level;
      ImageView dmDeviceEasyddnsIvDnspwdLevel = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsIvDnspwdLevel == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_iv_dnsuser;
      ImageView dmDeviceEasyddnsIvDnsuser = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsIvDnsuser == null) {
        break missingId;
      }

      // Cast to RelativeLayout at assignment; the layout must use that class, or a subclass, for
      // this id.
      id = R.id.dm_device_easyddns_ll_title;
      RelativeLayout dmDeviceEasyddnsLlTitle = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsLlTitle == null) {
        break missingId;
      }

      // The eight Rl lookups cover the row containers for each input field and the two level rows;
      // each is required just like the inputs inside it.
      id = R.id.dm_device_easyddns_rl_devname;
      RelativeLayout dmDeviceEasyddnsRlDevname = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsRlDevname == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_rl_devpwd;
      RelativeLayout dmDeviceEasyddnsRlDevpwd = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsRlDevpwd == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_rl_devpwd_level;
      RelativeLayout dmDeviceEasyddnsRlDevpwdLevel = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsRlDevpwdLevel == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_rl_devuser;
      RelativeLayout dmDeviceEasyddnsRlDevuser = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsRlDevuser == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_rl_dnsname;
      RelativeLayout dmDeviceEasyddnsRlDnsname = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsRlDnsname == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_rl_dnspwd;
      RelativeLayout dmDeviceEasyddnsRlDnspwd = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsRlDnspwd == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_rl_dnspwd_level;
      RelativeLayout dmDeviceEasyddnsRlDnspwdLevel = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsRlDnspwdLevel == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_rl_dnsuser;
      RelativeLayout dmDeviceEasyddnsRlDnsuser = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsRlDnsuser == null) {
        break missingId;
      }

      // The five StringTextView lookups come last, so when several views are missing, a missing
      // text view is reported only if every earlier id was found.
      id = R.id.dm_device_easyddns_tv_add;
      StringTextView dmDeviceEasyddnsTvAdd = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsTvAdd == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_tv_devpwd_level;
      StringTextView dmDeviceEasyddnsTvDevpwdLevel = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsTvDevpwdLevel == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_tv_devpwd_level_des;
      StringTextView dmDeviceEasyddnsTvDevpwdLevelDes = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsTvDevpwdLevelDes == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_tv_dnspwd_level;
      StringTextView dmDeviceEasyddnsTvDnspwdLevel = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsTvDnspwdLevel == null) {
        break missingId;
      }

      id = R.id.dm_device_easyddns_tv_dnspwd_level_des;
      StringTextView dmDeviceEasyddnsTvDnspwdLevelDes = ViewBindings.findChildViewById(rootView, id);
      if (dmDeviceEasyddnsTvDnspwdLevelDes == null) {
        break missingId;
      }

      // The cast of rootView happens only after all thirty lookups succeed, so a root of the wrong
      // class raises ClassCastException here rather than the missing-view error.
      return new ActivityAdmAddEasyddnsDeviceBinding((RelativeLayout) rootView,
          dmDeviceEasyddnsEtDevname, dmDeviceEasyddnsEtDevpwd, dmDeviceEasyddnsEtDevpwdInputmode,
          dmDeviceEasyddnsEtDevuser, dmDeviceEasyddnsEtDnsname, dmDeviceEasyddnsEtDnspwd,
          dmDeviceEasyddnsEtDnspwdInputmode, dmDeviceEasyddnsEtDnsuser, dmDeviceEasyddnsIvDevname,
          dmDeviceEasyddnsIvDevpwd, dmDeviceEasyddnsIvDevpwdLevel, dmDeviceEasyddnsIvDevuser,
          dmDeviceEasyddnsIvDnsname, dmDeviceEasyddnsIvDnspwd, dmDeviceEasyddnsIvDnspwdLevel,
          dmDeviceEasyddnsIvDnsuser, dmDeviceEasyddnsLlTitle, dmDeviceEasyddnsRlDevname,
          dmDeviceEasyddnsRlDevpwd, dmDeviceEasyddnsRlDevpwdLevel, dmDeviceEasyddnsRlDevuser,
          dmDeviceEasyddnsRlDnsname, dmDeviceEasyddnsRlDnspwd, dmDeviceEasyddnsRlDnspwdLevel,
          dmDeviceEasyddnsRlDnsuser, dmDeviceEasyddnsTvAdd, dmDeviceEasyddnsTvDevpwdLevel,
          dmDeviceEasyddnsTvDevpwdLevelDes, dmDeviceEasyddnsTvDnspwdLevel,
          dmDeviceEasyddnsTvDnspwdLevelDes);
    }
    // Converts the numeric id into its full resource name (package:type/entry), so the message
    // identifies the view by name rather than by an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with unset fields;
    // the exception reports only the first missing id, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
