/*
 * Binds layout_delete_account, whose RelativeLayout root holds Account, ID, Password and Captcha
 * inputs, a CaptchaImageView, Cancel and Delete text views, TitleAccount and TitleID labels, a
 * Divider and four LinearLayout groups. Either inflate overload inflates the layout and ends in
 * bind; bind can also take a view inflated elsewhere. bind resolves the children by id in field
 * order and reuses the root as DeleteAccountLayout. It returns a binding only when every lookup
 * succeeds and otherwise throws naming the first missing id.
 */
package com.dalvaren.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvaren.sdk.R;
import com.dalvaren.sdk.view.CaptchaImageView;
import com.dalvaren.sdk.view.FutureBoldTextView;

public final class LayoutDeleteAccountBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText Account;

  @NonNull
  public final FutureBoldTextView Cancel;

  @NonNull
  public final EditText Captcha;

  @NonNull
  public final CaptchaImageView CaptchaImageView;

  @NonNull
  public final FutureBoldTextView Delete;

  /**
   * Not found by id: bind fills it with the root view, so it is the same object as rootView.
   */
  @NonNull
  public final RelativeLayout DeleteAccountLayout;

  @NonNull
  public final View Divider;

  @NonNull
  public final EditText ID;

  @NonNull
  public final LinearLayout Layout1;

  @NonNull
  public final LinearLayout Layout2;

  @NonNull
  public final LinearLayout Layout3;

  @NonNull
  public final LinearLayout Layout4;

  @NonNull
  public final EditText Password;

  @NonNull
  public final FutureBoldTextView TitleAccount;

  @NonNull
  public final FutureBoldTextView TitleID;

  /**
   * Assigns fields only. The lookups in bind are what make the non-null annotations hold.
   */
  public LayoutDeleteAccountBinding(@NonNull RelativeLayout rootView, @NonNull EditText Account,
      @NonNull FutureBoldTextView Cancel, @NonNull EditText Captcha,
      @NonNull CaptchaImageView CaptchaImageView, @NonNull FutureBoldTextView Delete,
      @NonNull RelativeLayout DeleteAccountLayout, @NonNull View Divider, @NonNull EditText ID,
      @NonNull LinearLayout Layout1, @NonNull LinearLayout Layout2, @NonNull LinearLayout Layout3,
      @NonNull LinearLayout Layout4, @NonNull EditText Password,
      @NonNull FutureBoldTextView TitleAccount, @NonNull FutureBoldTextView TitleID) {
    this.rootView = rootView;
    this.Account = Account;
    this.Cancel = Cancel;
    this.Captcha = Captcha;
    this.CaptchaImageView = CaptchaImageView;
    this.Delete = Delete;
    this.DeleteAccountLayout = DeleteAccountLayout;
    this.Divider = Divider;
    this.ID = ID;
    this.Layout1 = Layout1;
    this.Layout2 = Layout2;
    this.Layout3 = Layout3;
    this.Layout4 = Layout4;
    this.Password = Password;
    this.TitleAccount = TitleAccount;
    this.TitleID = TitleID;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller is responsible for adding the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is non-null it is used only for layout params. Passing false keeps the returned
    // view as the layout's own root, which bind requires.
    View root = inflater.inflate(R.layout.layout_delete_account, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeleteAccountBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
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

      id = R.id.Captcha;
      EditText Captcha = rootView.findViewById(id);
      if (Captcha == null) {
        break missingId;
      }

      id = R.id.CaptchaImageView;
      // The assignment checks the view against the CaptchaImageView type. A view with this id but
      // of another class throws ClassCastException instead of reaching the missing-id path.
      CaptchaImageView CaptchaImageView = rootView.findViewById(id);
      if (CaptchaImageView == null) {
        break missingId;
      }

      id = R.id.Delete;
      FutureBoldTextView Delete = rootView.findViewById(id);
      if (Delete == null) {
        break missingId;
      }

      // The cast comes between the Delete and Divider lookups. A root that is not a RelativeLayout
      // throws ClassCastException here, after the earlier children were already found.
      RelativeLayout DeleteAccountLayout = (RelativeLayout) rootView;

      id = R.id.Divider;
      View Divider = rootView.findViewById(id);
      if (Divider == null) {
        break missingId;
      }

      id = R.id.ID;
      EditText ID = rootView.findViewById(id);
      if (ID == null) {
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

      id = R.id.Layout4;
      LinearLayout Layout4 = rootView.findViewById(id);
      if (Layout4 == null) {
        break missingId;
      }

      id = R.id.Password;
      EditText Password = rootView.findViewById(id);
      if (Password == null) {
        break missingId;
      }

      id = R.id.TitleAccount;
      FutureBoldTextView TitleAccount = rootView.findViewById(id);
      if (TitleAccount == null) {
        break missingId;
      }

      id = R.id.TitleID;
      FutureBoldTextView TitleID = rootView.findViewById(id);
      if (TitleID == null) {
        break missingId;
      }

      // The root object is passed twice, once as rootView and once as DeleteAccountLayout.
      return new LayoutDeleteAccountBinding((RelativeLayout) rootView, Account, Cancel, Captcha,
          CaptchaImageView, Delete, DeleteAccountLayout, Divider, ID, Layout1, Layout2, Layout3,
          Layout4, Password, TitleAccount, TitleID);
    }
    // Only the first absent id is reported, because the lookups after it are never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
