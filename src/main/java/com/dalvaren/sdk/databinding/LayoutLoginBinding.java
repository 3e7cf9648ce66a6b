/*
 * Holds typed references to the views of layout_login, a RelativeLayout root with ten children
 * found by id, among them two EditText fields and a CheckBox. Both inflate methods end in bind,
 * which can also take a root inflated elsewhere. Once bind returns, every field holds a view that
 * was found, so callers can use the fields without null checks.
 */
package com.dalvaren.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvaren.sdk.R;
import com.dalvaren.sdk.view.FutureBoldTextView;
import com.dalvaren.sdk.view.FutureTextView;

public final class LayoutLoginBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText Account;

  @NonNull
  public final View FBLogin;

  @NonNull
  public final LinearLayout Forget;

  @NonNull
  public final ImageView GoogleLogin;

  @NonNull
  public final FutureBoldTextView LoginButton;

  @NonNull
  public final RelativeLayout LoginLayout;

  @NonNull
  public final EditText Password;

  @NonNull
  public final CheckBox PrivacyCheck;

  @NonNull
  public final FutureTextView PrivacyHint;

  @NonNull
  public final LinearLayout Register;

  @NonNull
  public final View TouristLogin;

  /**
   * Stores whatever it is given without checking; bind is the path that guarantees each reference
   * came from a successful lookup.
   */
  public LayoutLoginBinding(@NonNull RelativeLayout rootView, @NonNull EditText Account,
      @NonNull View FBLogin, @NonNull LinearLayout Forget, @NonNull ImageView GoogleLogin,
      @NonNull FutureBoldTextView LoginButton, @NonNull RelativeLayout LoginLayout,
      @NonNull EditText Password, @NonNull CheckBox PrivacyCheck,
      @NonNull FutureTextView PrivacyHint, @NonNull LinearLayout Register,
      @NonNull View TouristLogin) {
    this.rootView = rootView;
    this.Account = Account;
    this.FBLogin = FBLogin;
    this.Forget = Forget;
    this.GoogleLogin = GoogleLogin;
    this.LoginButton = LoginButton;
    this.LoginLayout = LoginLayout;
    this.Password = Password;
    this.PrivacyCheck = PrivacyCheck;
    this.PrivacyHint = PrivacyHint;
    this.Register = Register;
    this.TouristLogin = TouristLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root stays detached and has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the code below handles attachToParent, and parent
    // must be non-null when it is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Lookups run in field order and stop at the first miss, so if both Account and Password are
    // absent, only Account is reported.
    missingId: {
      id = R.id.Account;
      EditText Account = rootView.findViewById(id);
      if (Account == null) {
        break missingId;
      }

      id = R.id.FBLogin;
      View FBLogin = rootView.findViewById(id);
      if (FBLogin == null) {
        break missingId;
      }

      id = R.id.Forget;
      LinearLayout Forget = rootView.findViewById(id);
      if (Forget == null) {
        break missingId;
      }

      id = R.id.GoogleLogin;
      ImageView GoogleLogin = rootView.findViewById(id);
      if (GoogleLogin == null) {
        break missingId;
      }

      id = R.id.LoginButton;
      FutureBoldTextView LoginButton = rootView.findViewById(id);
      if (LoginButton == null) {
        break missingId;
      }

      // The root doubles as LoginLayout, so this step needs no id; a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout LoginLayout = (RelativeLayout) rootView;

      id = R.id.Password;
      EditText Password = rootView.findViewById(id);
      if (Password == null) {
        break missingId;
      }

      id = R.id.PrivacyCheck;
      CheckBox PrivacyCheck = rootView.findViewById(id);
      if (PrivacyCheck == null) {
        break missingId;
      }

      id = R.id.PrivacyHint;
      FutureTextView PrivacyHint = rootView.findViewById(id);
      if (PrivacyHint == null) {
        break missingId;
      }

      id = R.id.Register;
      LinearLayout Register = rootView.findViewById(id);
      if (Register == null) {
        break missingId;
      }

      id = R.id.TouristLogin;
      View TouristLogin = rootView.findViewById(id);
      if (TouristLogin == null) {
        break missingId;
      }

      return new LayoutLoginBinding((RelativeLayout) rootView, Account, FBLogin, Forget, GoogleLogin,
          LoginButton, LoginLayout, Password, PrivacyCheck, PrivacyHint, Register, TouristLogin);
    }
    // getResourceName turns the stored id into its full resource name for the message; it throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
