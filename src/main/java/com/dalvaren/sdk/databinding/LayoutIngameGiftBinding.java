/*
 * Binds layout_ingame_gift, exposing its RelativeLayout root, the BG and Line images, a Back view,
 * Clear and Confirm bold texts, a Hint text and an Input field. Either inflate overload inflates
 * the layout and hands the root to bind. bind resolves each child by id and reuses the root as
 * InGameGiftLayout. If any lookup fails, it throws naming the first absent id. The binding holds
 * references only and adds no behaviour to the views.
 */
package com.dalvaren.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvaren.sdk.R;
import com.dalvaren.sdk.view.FutureBoldTextView;
import com.dalvaren.sdk.view.FutureTextView;

public final class LayoutIngameGiftBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView BG;

  @NonNull
  public final View Back;

  @NonNull
  public final FutureBoldTextView Clear;

  @NonNull
  public final FutureBoldTextView Confirm;

  @NonNull
  public final FutureTextView Hint;

  /**
   * Not a child: bind assigns the root itself, so this field and rootView refer to one view.
   */
  @NonNull
  public final RelativeLayout InGameGiftLayout;

  @NonNull
  public final EditText Input;

  @NonNull
  public final ImageView Line;

  /**
   * Assigns without checking. bind is what makes the non-null annotations true.
   */
  public LayoutIngameGiftBinding(@NonNull RelativeLayout rootView, @NonNull ImageView BG,
      @NonNull View Back, @NonNull FutureBoldTextView Clear,
      @NonNull FutureBoldTextView Confirm, @NonNull FutureTextView Hint,
      @NonNull RelativeLayout InGameGiftLayout, @NonNull EditText Input,
      @NonNull ImageView Line) {
    this.rootView = rootView;
    this.BG = BG;
    this.Back = Back;
    this.Clear = Clear;
    this.Confirm = Confirm;
    this.Hint = Hint;
    this.InGameGiftLayout = InGameGiftLayout;
    this.Input = Input;
    this.Line = Line;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIngameGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIngameGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Passing false makes inflate return this
    // layout's root, which is the view bind expects.
    View root = inflater.inflate(R.layout.layout_ingame_gift, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIngameGiftBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.BG;
      ImageView BG = rootView.findViewById(id);
      if (BG == null) {
        break missingId;
      }

      id = R.id.Back;
      View Back = rootView.findViewById(id);
      if (Back == null) {
        break missingId;
      }

      id = R.id.Clear;
      FutureBoldTextView Clear = rootView.findViewById(id);
      if (Clear == null) {
        break missingId;
      }

      id = R.id.Confirm;
      FutureBoldTextView Confirm = rootView.findViewById(id);
      if (Confirm == null) {
        break missingId;
      }

      id = R.id.Hint;
      FutureTextView Hint = rootView.findViewById(id);
      if (Hint == null) {
        break missingId;
      }

      // The root is cast after Hint and before Input. A root that is not a RelativeLayout throws
      // ClassCastException here, and Input and Line are never checked.
      RelativeLayout InGameGiftLayout = (RelativeLayout) rootView;

      id = R.id.Input;
      EditText Input = rootView.findViewById(id);
      if (Input == null) {
        break missingId;
      }

      id = R.id.Line;
      ImageView Line = rootView.findViewById(id);
      if (Line == null) {
        break missingId;
      }

      // The root is passed twice: as rootView and as InGameGiftLayout.
      return new LayoutIngameGiftBinding((RelativeLayout) rootView, BG, Back, Clear, Confirm, Hint,
          InGameGiftLayout, Input, Line);
    }
    // For example, if Input is absent, id still holds R.id.Input and the message ends with that
    // id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
