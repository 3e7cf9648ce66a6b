/*
 * Typed holder for the activity_future_login layout: bind looks up fourteen required children
 * under the root in a fixed order. It turns the six included layouts into child bindings and keeps
 * the rest as plain views or typed widgets. The first missing id stops the lookup and throws, so a
 * binding is either built with every view or not built at all.
 */
package com.dalvaren.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvaren.sdk.R;
import com.dalvaren.sdk.view.FutureBoldTextView;

public final class ActivityFutureLoginBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the included layout's own binding; its inner views are reached through it, and its root
   * through getRoot().
   */
  @NonNull
  public final LayoutBindLoginBinding BindLoginLayout;

  @NonNull
  public final LayoutDeleteAccountBinding DeleteAccountLayout;

  @NonNull
  public final LayoutDeleteHintBinding DeleteHintLayout;

  /**
   * The declared type drives findViewById's generic result, so if the layout puts a different
   * class at this id, the assignment in bind throws ClassCastException instead of breaking out.
   */
  @NonNull
  public final RelativeLayout DialogLayout;

  @NonNull
  public final View GrayLine;

  @NonNull
  public final View LangButton;

  @NonNull
  public final LinearLayout LangEN;

  @NonNull
  public final LinearLayout LangZH;

  @NonNull
  public final LayoutLoginBinding LoginLayout;

  @NonNull
  public final LayoutLoginedBinding LoginedLayout;

  @NonNull
  public final View Mask;

  @NonNull
  public final LayoutRegisterBinding RegisterLayout;

  /**
   * Typed as the SDK's bold text view, so the layout must declare that class, or a subclass, at
   * this id.
   */
  @NonNull
  public final FutureBoldTextView Version;

  @NonNull
  public final View WhiteLine;

  /**
   * Takes views that are already resolved; bind is the usual way to get one, since it checks each
   * id first.
   */
  public ActivityFutureLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutBindLoginBinding BindLoginLayout,
      @NonNull LayoutDeleteAccountBinding DeleteAccountLayout,
      @NonNull LayoutDeleteHintBinding DeleteHintLayout,
      @NonNull RelativeLayout DialogLayout, @NonNull View GrayLine,
      @NonNull View LangButton, @NonNull LinearLayout LangEN, @NonNull LinearLayout LangZH,
      @NonNull LayoutLoginBinding LoginLayout, @NonNull LayoutLoginedBinding LoginedLayout,
      @NonNull View Mask, @NonNull LayoutRegisterBinding RegisterLayout,
      @NonNull FutureBoldTextView Version, @NonNull View WhiteLine) {
    this.rootView = rootView;
    this.BindLoginLayout = BindLoginLayout;
    this.DeleteAccountLayout = DeleteAccountLayout;
    this.DeleteHintLayout = DeleteHintLayout;
    this.DialogLayout = DialogLayout;
    this.GrayLine = GrayLine;
    this.LangButton = LangButton;
    this.LangEN = LangEN;
    this.LangZH = LangZH;
    this.LoginLayout = LoginLayout;
    this.LoginedLayout = LoginedLayout;
    this.Mask = Mask;
    this.RegisterLayout = RegisterLayout;
    this.Version = Version;
    this.WhiteLine = WhiteLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFutureLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFutureLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true; the manual addView then attaches
    // it, and a null parent with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.activity_future_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFutureLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.BindLoginLayout;
      View BindLoginLayout = rootView.findViewById(id);
      if (BindLoginLayout == null) {
        break missingId;
      }
      // Included layouts are bound on the spot, so their own required views are checked before the
      // remaining ids of this layout.
      LayoutBindLoginBinding binding_BindLoginLayout = LayoutBindLoginBinding.bind(BindLoginLayout);

      id = R.id.DeleteAccountLayout;
      View DeleteAccountLayout = rootView.findViewById(id);
      if (DeleteAccountLayout == null) {
        break missingId;
      }
      LayoutDeleteAccountBinding binding_DeleteAccountLayout = LayoutDeleteAccountBinding.bind(DeleteAccountLayout);

      id = R.id.DeleteHintLayout;
      View DeleteHintLayout = rootView.findViewById(id);
      if (DeleteHintLayout == null) {
        break missingId;
      }
      LayoutDeleteHintBinding binding_DeleteHintLayout = LayoutDeleteHintBinding.bind(DeleteHintLayout);

      id = R.id.DialogLayout;
      RelativeLayout DialogLayout = rootView.findViewById(id);
      if (DialogLayout == null) {
        break missingId;
      }

      id = R.id.GrayLine;
      View GrayLine = rootView.findViewById(id);
      if (GrayLine == null) {
        break missingId;
      }

      id = R.id.LangButton;
      View LangButton = rootView.findViewById(id);
      if (LangButton == null) {
        break missingId;
      }

      id = R.id.LangEN;
      LinearLayout LangEN = rootView.findViewById(id);
      if (LangEN == null) {
        break missingId;
      }

      id = R.id.LangZH;
      LinearLayout LangZH = rootView.findViewById(id);
      if (LangZH == null) {
        break missingId;
      }

      id = R.id.LoginLayout;
      // Looked up as a plain View because only the binding built from it is kept.
      View LoginLayout = rootView.findViewById(id);
      if (LoginLayout == null) {
        break missingId;
      }
      LayoutLoginBinding binding_LoginLayout = LayoutLoginBinding.bind(LoginLayout);

      id = R.id.LoginedLayout;
      View LoginedLayout = rootView.findViewById(id);
      if (LoginedLayout == null) {
        break missingId;
      }
      LayoutLoginedBinding binding_LoginedLayout = LayoutLoginedBinding.bind(LoginedLayout);

      id = R.id.Mask;
      View Mask = rootView.findViewById(id);
      if (Mask == null) {
        break missingId;
      }

      id = R.id.RegisterLayout;
      View RegisterLayout = rootView.findViewById(id);
      if (RegisterLayout == null) {
        break missingId;
      }
      LayoutRegisterBinding binding_RegisterLayout = LayoutRegisterBinding.bind(RegisterLayout);

      id = R.id.Version;
      FutureBoldTextView Version = rootView.findViewById(id);
      if (Version == null) {
        break missingId;
      }

      id = R.id.WhiteLine;
      View WhiteLine = rootView.findViewById(id);
      if (WhiteLine == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; any other root type throws ClassCastException
      // here, after all ids were found.
      return new ActivityFutureLoginBinding((RelativeLayout) rootView, binding_BindLoginLayout,
          binding_DeleteAccountLayout, binding_DeleteHintLayout, DialogLayout, GrayLine, LangButton,
          LangEN, LangZH, binding_LoginLayout, binding_LoginedLayout, Mask, binding_RegisterLayout,
          Version, WhiteLine);
    }
    // getResourceName itself throws Resources.NotFoundException if the id is not known to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
