/*
 * Holds typed references to the views of layout_ingame_person, whose RelativeLayout root contains
 * seven children found by id. Both inflate methods end in bind, and bind can also take a root that
 * is already inflated. bind resolves every child once, so callers read the public fields instead
 * of searching the tree again. A layout lacking any of the ids makes bind throw instead of
 * returning a partial object.
 */
package com.dalvaren.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalvaren.sdk.R;
import com.dalvaren.sdk.view.FutureBoldTextView;
import com.dalvaren.sdk.view.FutureTextView;

public final class LayoutIngamePersonBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView BG;

  @NonNull
  public final View Back;

  @NonNull
  public final FutureBoldTextView Get;

  @NonNull
  public final FutureTextView Hint;

  /**
   * Same object as rootView, since bind fills it by casting the root instead of looking up an id.
   */
  @NonNull
  public final RelativeLayout InGamePersonLayout;

  @NonNull
  public final FutureTextView Info;

  @NonNull
  public final ImageView Line;

  @NonNull
  public final FutureTextView SerialNumber;

  public LayoutIngamePersonBinding(@NonNull RelativeLayout rootView, @NonNull ImageView BG,
      @NonNull View Back, @NonNull FutureBoldTextView Get, @NonNull FutureTextView Hint,
      @NonNull RelativeLayout InGamePersonLayout, @NonNull FutureTextView Info,
      @NonNull ImageView Line, @NonNull FutureTextView SerialNumber) {
    this.rootView = rootView;
    this.BG = BG;
    this.Back = Back;
    this.Get = Get;
    this.Hint = Hint;
    this.InGamePersonLayout = InGamePersonLayout;
    this.Info = Info;
    this.Line = Line;
    this.SerialNumber = SerialNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIngamePersonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is attached nowhere and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIngamePersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the next step, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_ingame_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIngamePersonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Each failed lookup breaks out with id still set to the id that failed; if Hint is absent,
    // BG, Back and Get are found, id is R.id.Hint, and the message names that resource.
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

      id = R.id.Get;
      FutureBoldTextView Get = rootView.findViewById(id);
      if (Get == null) {
        break missingId;
      }

      id = R.id.Hint;
      FutureTextView Hint = rootView.findViewById(id);
      if (Hint == null) {
        break missingId;
      }

      // No lookup can fail here; the cast throws ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout InGamePersonLayout = (RelativeLayout) rootView;

      id = R.id.Info;
      FutureTextView Info = rootView.findViewById(id);
      if (Info == null) {
        break missingId;
      }

      id = R.id.Line;
      ImageView Line = rootView.findViewById(id);
      if (Line == null) {
        break missingId;
      }

      id = R.id.SerialNumber;
      FutureTextView SerialNumber = rootView.findViewById(id);
      if (SerialNumber == null) {
        break missingId;
      }

      return new LayoutIngamePersonBinding((RelativeLayout) rootView, BG, Back, Get, Hint,
          InGamePersonLayout, Info, Line, SerialNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
