/*
 * Binds layout_bind_login, a form with Account, Password and PasswordAgain inputs, a PrivacyCheck
 * box with its PrivacyHint, Cancel and Login text views, a Hint, a Title, a Divider and three
 * LinearLayout groups. The inflate overloads inflate the layout and pass its root to bind. bind
 * looks up each child in field order and casts the root once. It either returns a fully populated
 * binding or throws naming the first absent id. BindLoginLayout and rootView end up as the same
 * RelativeLayout object.
 */
package com.dalvaren.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvaren.sdk.R;
import com.dalvaren.sdk.view.FutureBoldTextView;
import com.dalvaren.sdk.view.FutureTextView;

public final class LayoutBindLoginBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText Account;

  /**
   * Not a separate child: bind sets it to the root view itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final RelativeLayout BindLoginLayout;

  @NonNull
  public final FutureBoldTextView Cancel;

  @NonNull
  public final View Divider;

  @NonNull
  public final FutureTextView Hint;

  @NonNull
  public final LinearLayout Layout1;

  @NonNull
  public final LinearLayout Layout2;

  @NonNull
  public final LinearLayout Layout3;

  @NonNull
  public final FutureBoldTextView Login;

  @NonNull
  public final EditText Password;

  @NonNull
  public final EditText PasswordAgain;

  @NonNull
  public final CheckBox PrivacyCheck;

  @NonNull
  public final FutureTextView PrivacyHint;

  @NonNull
  public final FutureBoldTextView Title;

  /**
   * Stores the views as given, with no checks. Only bind verifies them, so a direct caller must
   * itself pass non-null views that match the annotations.
   */
  public LayoutBindLoginBinding(@NonNull RelativeLayout rootView, @NonNull EditText Account,
      @NonNull RelativeLayout BindLoginLayout, @NonNull FutureBoldTextView Cancel,
      @NonNull View Divider, @NonNull FutureTextView Hint, @NonNull LinearLayout Layout1,
      @NonNull LinearLayout Layout2, @NonNull LinearLayout Layout3,
      @NonNull FutureBoldTextView Login, @NonNull EditText Password,
      @NonNull EditText PasswordAgain, @NonNull CheckBox PrivacyCheck,
      @NonNull FutureTextView PrivacyHint, @NonNull FutureBoldTextView Title) {
    this.rootView = rootView;
    this.Account = Account;
    this.BindLoginLayout = BindLoginLayout;
    this.Cancel = Cancel;
    this.Divider = Divider;
    this.Hint = Hint;
    this.Layout1 = Layout1;
    this.Layout2 = Layout2;
    this.Layout3 = Layout3;
    this.Login = Login;
    this.Password = Password;
    this.PasswordAgain = PasswordAgain;
    this.PrivacyCheck = PrivacyCheck;
    this.PrivacyHint = PrivacyHint;
    this.Title = Title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBindLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it comes back unattached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBindLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Attachment is done below so that bind always receives this
    // layout's root, not the parent.
    View root = inflater.inflate(R.layout.layout_bind_login, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBindLoginBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.Account;
      EditText Account = rootView.findViewById(id);
      if (Account == null) {
        break missingId;
      }

      // The root's own id is never looked up; the root itself serves as BindLoginLayout. The cast
      // throws ClassCastException, before any later lookup runs, if the root is not a
      // RelativeLayout.
      RelativeLayout BindLoginLayout = (RelativeLayout) rootView;

      id = R.id.Cancel;
      FutureBoldTextView Cancel = rootView.findViewById(id);
      if (Cancel == null) {
        break missingId;
      }

      id = R.id.Divider;
      View Divider = rootView.findViewById(id);
      if (Divider == null) {
        break missingId;
      }

      id = R.id.Hint;
      FutureTextView Hint = rootView.findViewById(id);
      if (Hint == null) {
        break missingId;
      }

      id = R.id.Layout1;
      LinearLayout Layout1 = rootView.findViewById(id);
      if (Layout1 == null) {
        break missingId;
      }

      id = R.id.Layout2;
      LinearLayout Layout2 = rootView.findViewById(id);
      if (Layout2 == null) {
        break missingId;
      }

      id = R.id.Layout3;
      LinearLayout Layout3 = rootView.findViewById(id);
      if (Layout3 == null) {
        break missingId;
      }

      id = R.id.Login;
      FutureBoldTextView Login = rootView.findViewById(id);
      if (Login == null) {
        break missingId;
      }

      id = R.id.Password;
      EditText Password = rootView.findViewById(id);
      if (Password == null) {
        break missingId;
      }

      id = R.id.PasswordAgain;
      EditText PasswordAgain = rootView.findViewById(id);
      if (PasswordAgain == null) {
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

      id = R.id.Title;
      FutureBoldTextView Title = rootView.findViewById(id);
      if (Title == null) {
        break missingId;
      }

      // rootView is passed both as the root and as BindLoginLayout, so both fields refer to one
      // view.
      return new LayoutBindLoginBinding((RelativeLayout) rootView, Account, BindLoginLayout, Cancel,
          Divider, Hint, Layout1, Layout2, Layout3, Login, Password, PasswordAgain, PrivacyCheck,
          PrivacyHint, Title);
    }
    // id holds the last value assigned before the break, which is the first lookup that returned
    // null. The root cast never sets id, so it is never reported here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
