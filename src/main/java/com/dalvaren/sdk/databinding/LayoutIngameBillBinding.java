/*
 * Binds layout_ingame_bill, whose RelativeLayout root carries the BG and Line images, a Back view,
 * a Hint text, a More bold text and a RecyclerView. The inflate overloads inflate the layout and
 * pass its root to bind. bind looks up each child by id in field order, treats the root as
 * InGameBillLayout, and builds the binding only when all lookups succeed. The binding only holds
 * references; it sets no adapter, text or listener on the views.
 */
package com.dalvaren.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalvaren.sdk.R;
import com.dalvaren.sdk.view.FutureBoldTextView;
import com.dalvaren.sdk.view.FutureTextView;

public final class LayoutIngameBillBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView BG;

  @NonNull
  public final View Back;

  @NonNull
  public final FutureTextView Hint;

  @NonNull
  public final RelativeLayout InGameBillLayout;

  @NonNull
  public final ImageView Line;

  @NonNull
  public final FutureBoldTextView More;

  /**
   * Found by the id named RecyclerView. The assignment's type check throws ClassCastException if
   * that id belongs to a different view class.
   */
  @NonNull
  public final RecyclerView RecyclerView;

  public LayoutIngameBillBinding(@NonNull RelativeLayout rootView, @NonNull ImageView BG,
      @NonNull View Back, @NonNull FutureTextView Hint,
      @NonNull RelativeLayout InGameBillLayout, @NonNull ImageView Line,
      @NonNull FutureBoldTextView More, @NonNull RecyclerView RecyclerView) {
    this.rootView = rootView;
    this.BG = BG;
    this.Back = Back;
    this.Hint = Hint;
    this.InGameBillLayout = InGameBillLayout;
    this.Line = Line;
    this.More = More;
    this.RecyclerView = RecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIngameBillBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller gets the root alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIngameBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops inflate from returning the parent, so bind always receives this layout's
    // root.
    View root = inflater.inflate(R.layout.layout_ingame_bill, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIngameBillBinding bind(@NonNull View rootView) {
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

      id = R.id.Hint;
      FutureTextView Hint = rootView.findViewById(id);
      if (Hint == null) {
        break missingId;
      }

      // InGameBillLayout is the root itself and needs no lookup. If the root is not a
      // RelativeLayout, the cast throws ClassCastException here, after BG, Back and Hint were
      // already found.
      RelativeLayout InGameBillLayout = (RelativeLayout) rootView;

      id = R.id.Line;
      ImageView Line = rootView.findViewById(id);
      if (Line == null) {
        break missingId;
      }

      id = R.id.More;
      FutureBoldTextView More = rootView.findViewById(id);
      if (More == null) {
        break missingId;
      }

      id = R.id.RecyclerView;
      RecyclerView RecyclerView = rootView.findViewById(id);
      if (RecyclerView == null) {
        break missingId;
      }

      // rootView and InGameBillLayout are the same view.
      return new LayoutIngameBillBinding((RelativeLayout) rootView, BG, Back, Hint, InGameBillLayout,
          Line, More, RecyclerView);
    }
    // id holds the first lookup that returned null. The root cast never changes id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
