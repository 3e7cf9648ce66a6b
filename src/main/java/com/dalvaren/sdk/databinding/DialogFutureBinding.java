/*
 * Typed holder for the dialog_future layout: bind checks five required views in a fixed order and
 * keeps each one as its concrete widget type under a RelativeLayout root. Any missing id ends bind
 * with a NullPointerException that names it.
 */
package com.dalvaren.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dalvaren.sdk.R;
import com.dalvaren.sdk.view.FutureBoldTextView;
import com.dalvaren.sdk.view.FutureTextView;

public final class DialogFutureBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout ActionLayout;

  /**
   * Cancel and Confirm use the bold text type while Message uses the plain one, so the layout must
   * declare those exact classes, or subclasses, at these ids.
   */
  @NonNull
  public final FutureBoldTextView Cancel;

  @NonNull
  public final CardView CardView;

  @NonNull
  public final FutureBoldTextView Confirm;

  @NonNull
  public final FutureTextView Message;

  public DialogFutureBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout ActionLayout, @NonNull FutureBoldTextView Cancel,
      @NonNull CardView CardView, @NonNull FutureBoldTextView Confirm,
      @NonNull FutureTextView Message) {
    this.rootView = rootView;
    this.ActionLayout = ActionLayout;
    this.Cancel = Cancel;
    this.CardView = CardView;
    this.Confirm = Confirm;
    this.Message = Message;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFutureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFutureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching; the root is added to parent afterwards, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_future, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFutureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ActionLayout;
      // findViewById is typed by the local variable, so a mismatched widget class at this id
      // throws ClassCastException instead of reaching the missing-id path.
      LinearLayout ActionLayout = rootView.findViewById(id);
      if (ActionLayout == null) {
        break missingId;
      }

      id = R.id.Cancel;
      FutureBoldTextView Cancel = rootView.findViewById(id);
      if (Cancel == null) {
        break missingId;
      }

      id = R.id.CardView;
      CardView CardView = rootView.findViewById(id);
      if (CardView == null) {
        break missingId;
      }

      id = R.id.Confirm;
      FutureBoldTextView Confirm = rootView.findViewById(id);
      if (Confirm == null) {
        break missingId;
      }

      id = R.id.Message;
      FutureTextView Message = rootView.findViewById(id);
      if (Message == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException.
      return new DialogFutureBinding((RelativeLayout) rootView, ActionLayout, Cancel, CardView,
          Confirm, Message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
