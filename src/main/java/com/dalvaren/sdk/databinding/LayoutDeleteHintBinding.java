/*
 * Binds layout_delete_hint, exposing its RelativeLayout root, the Cancel and Delete bold text
 * views, and the Hint and Title text views. The inflate overloads inflate the layout and pass it
 * to bind. bind checks each child by id and either returns a complete binding or throws.
 * DeleteHintLayout is not looked up; it is the root itself.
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
import com.dalvaren.sdk.view.FutureTextView;

public final class LayoutDeleteHintBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FutureBoldTextView Cancel;

  @NonNull
  public final FutureBoldTextView Delete;

  /**
   * Always the same object as rootView, because bind sets it from the root.
   */
  @NonNull
  public final RelativeLayout DeleteHintLayout;

  @NonNull
  public final FutureTextView Hint;

  @NonNull
  public final FutureTextView Title;

  public LayoutDeleteHintBinding(@NonNull RelativeLayout rootView,
      @NonNull FutureBoldTextView Cancel, @NonNull FutureBoldTextView Delete,
      @NonNull RelativeLayout DeleteHintLayout, @NonNull FutureTextView Hint,
      @NonNull FutureTextView Title) {
    this.rootView = rootView;
    this.Cancel = Cancel;
    this.Delete = Delete;
    this.DeleteHintLayout = DeleteHintLayout;
    this.Hint = Hint;
    this.Title = Title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeleteHintBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is unattached; adding it to a container is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeleteHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the returned view is this layout's root, which
    // bind then casts to RelativeLayout.
    View root = inflater.inflate(R.layout.layout_delete_hint, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeleteHintBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.Cancel;
      FutureBoldTextView Cancel = rootView.findViewById(id);
      if (Cancel == null) {
        break missingId;
      }

      id = R.id.Delete;
      FutureBoldTextView Delete = rootView.findViewById(id);
      if (Delete == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after Cancel and
      // Delete were already found.
      RelativeLayout DeleteHintLayout = (RelativeLayout) rootView;

      id = R.id.Hint;
      FutureTextView Hint = rootView.findViewById(id);
      if (Hint == null) {
        break missingId;
      }

      id = R.id.Title;
      FutureTextView Title = rootView.findViewById(id);
      if (Title == null) {
        break missingId;
      }

      return new LayoutDeleteHintBinding((RelativeLayout) rootView, Cancel, Delete, DeleteHintLayout,
          Hint, Title);
    }
    // The message names the resource; for example, a missing Hint gives a resource name ending in
    // id/Hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
