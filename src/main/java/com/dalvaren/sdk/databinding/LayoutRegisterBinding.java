/*
 * Holds typed references to the views of layout_register, a RelativeLayout root with eleven
 * children found by id, among them three EditText fields, three LinearLayout containers and a
 * CheckBox. Both inflate methods end in bind, which can also take a root inflated elsewhere. bind
 * either fills every field or throws, naming the first id it could not find, so code using the
 * binding never sees a null field.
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

public final class LayoutRegisterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText Account;

  @NonNull
  public final FutureBoldTextView Cancel;

  @NonNull
  public final View Divider;

  @NonNull
  public final LinearLayout Layout1;

  @NonNull
  public final LinearLayout Layout2;

  @NonNull
  public final LinearLayout Layout3;

  @NonNull
  public final EditText Password;

  @NonNull
  public final EditText PasswordAgain;

  @NonNull
  public final CheckBox PrivacyCheck;

  @NonNull
  public final FutureTextView PrivacyHint;

  @NonNull
  public final FutureBoldTextView Register;

  /**
   * Same object as rootView; bind fills it from the root, not from an id.
   */
  @NonNull
  public final RelativeLayout RegisterLayout;

  /**
   * Performs no checks of its own; only bind ensures every argument came from a successful lookup.
   */
  public LayoutRegisterBinding(@NonNull RelativeLayout rootView, @NonNull EditText Account,
      @NonNull FutureBoldTextView Cancel, @NonNull View Divider, @NonNull LinearLayout Layout1,
      @NonNull LinearLayout Layout2, @NonNull LinearLayout Layout3, @NonNull EditText Password,
      @NonNull EditText PasswordAgain, @NonNull CheckBox PrivacyCheck,
      @NonNull FutureTextView PrivacyHint, @NonNull FutureBoldTextView Register,
      @NonNull RelativeLayout RegisterLayout) {
    this.rootView = rootView;
    this.Account = Account;
    this.Cancel = Cancel;
    this.Divider = Divider;
    this.Layout1 = Layout1;
    this.Layout2 = Layout2;
    this.Layout3 = Layout3;
    this.Password = Password;
    this.PasswordAgain = PasswordAgain;
    this.PrivacyCheck = PrivacyCheck;
    this.PrivacyHint = PrivacyHint;
    this.Register = Register;
    this.RegisterLayout = RegisterLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true, the code below
    // does, and a null parent there throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Lookups follow field order and stop at the first null; if Layout2 and PasswordAgain are both
    // absent, id is R.id.Layout2 when the block is left, and only that id is reported.
    missingId: {
      id = R.id.Account;
      EditText Account = rootView.findViewById(id);
      if (Account == null) {
        break missingId;
      }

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

      id = R.id.Register;
      FutureBoldTextView Register = rootView.findViewById(id);
      if (Register == null) {
        break missingId;
      }

      // Comes after every lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException only once all eleven ids were found.
      RelativeLayout RegisterLayout = (RelativeLayout) rootView;

      // rootView is cast again for the root field, so both root fields end up as one object.
      return new LayoutRegisterBinding((RelativeLayout) rootView, Account, Cancel, Divider, Layout1,
          Layout2, Layout3, Password, PasswordAgain, PrivacyCheck, PrivacyHint, Register,
          RegisterLayout);
    }
    // id still holds the id of the failed lookup, which is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
