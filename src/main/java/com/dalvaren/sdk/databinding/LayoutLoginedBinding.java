/*
 * Holds typed references to the views of layout_logined, a RelativeLayout root with seven children
 * found by id: six FutureBoldTextView and one plain View. The inflate methods end in bind, and
 * bind can also take an existing root. bind either returns a binding with every field set or
 * throws, naming the first id it could not find.
 */
package com.dalvaren.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvaren.sdk.R;
import com.dalvaren.sdk.view.FutureBoldTextView;

public final class LayoutLoginedBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FutureBoldTextView Bind;

  @NonNull
  public final FutureBoldTextView DeleteAccount;

  @NonNull
  public final View Divider;

  @NonNull
  public final FutureBoldTextView LoginInfo;

  /**
   * Refers to the same RelativeLayout as rootView.
   */
  @NonNull
  public final RelativeLayout LoginedLayout;

  @NonNull
  public final FutureBoldTextView OtherLogin;

  @NonNull
  public final FutureBoldTextView StartGame;

  @NonNull
  public final FutureBoldTextView SwitchAccount;

  public LayoutLoginedBinding(@NonNull RelativeLayout rootView, @NonNull FutureBoldTextView Bind,
      @NonNull FutureBoldTextView DeleteAccount, @NonNull View Divider,
      @NonNull FutureBoldTextView LoginInfo, @NonNull RelativeLayout LoginedLayout,
      @NonNull FutureBoldTextView OtherLogin, @NonNull FutureBoldTextView StartGame,
      @NonNull FutureBoldTextView SwitchAccount) {
    this.rootView = rootView;
    this.Bind = Bind;
    this.DeleteAccount = DeleteAccount;
    this.Divider = Divider;
    this.LoginInfo = LoginInfo;
    this.LoginedLayout = LoginedLayout;
    this.OtherLogin = OtherLogin;
    this.StartGame = StartGame;
    this.SwitchAccount = SwitchAccount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginedBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because parent is passed here and attaching happens later, the root gets layout params
    // suited to that parent even when attachToParent is false.
    View root = inflater.inflate(R.layout.layout_logined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Any null lookup breaks here with id still holding that lookup's id; if only StartGame is
    // missing, the first five lookups succeed and the error names R.id.StartGame.
    missingId: {
      id = R.id.Bind;
      FutureBoldTextView Bind = rootView.findViewById(id);
      if (Bind == null) {
        break missingId;
      }

      id = R.id.DeleteAccount;
      FutureBoldTextView DeleteAccount = rootView.findViewById(id);
      if (DeleteAccount == null) {
        break missingId;
      }

      id = R.id.Divider;
      View Divider = rootView.findViewById(id);
      if (Divider == null) {
        break missingId;
      }

      id = R.id.LoginInfo;
      FutureBoldTextView LoginInfo = rootView.findViewById(id);
      if (LoginInfo == null) {
        break missingId;
      }

      // Taken from the root itself, so it cannot be missing; a root of another type fails this
      // cast with ClassCastException.
      RelativeLayout LoginedLayout = (RelativeLayout) rootView;

      id = R.id.OtherLogin;
      FutureBoldTextView OtherLogin = rootView.findViewById(id);
      if (OtherLogin == null) {
        break missingId;
      }

      id = R.id.StartGame;
      FutureBoldTextView StartGame = rootView.findViewById(id);
      if (StartGame == null) {
        break missingId;
      }

      id = R.id.SwitchAccount;
      FutureBoldTextView SwitchAccount = rootView.findViewById(id);
      if (SwitchAccount == null) {
        break missingId;
      }

      return new LayoutLoginedBinding((RelativeLayout) rootView, Bind, DeleteAccount, Divider,
          LoginInfo, LoginedLayout, OtherLogin, StartGame, SwitchAccount);
    }
    // Only reached through a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
