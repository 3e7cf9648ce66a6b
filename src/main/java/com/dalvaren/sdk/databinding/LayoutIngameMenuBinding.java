/*
 * Binds layout_ingame_menu, exposing its RelativeLayout root, the ArrowLeft and ArrowRight views,
 * and a RecyclerView. The inflate overloads inflate the layout and pass it to bind. bind looks up
 * the children by id, reuses the root as InGameMenuLayout, and returns the binding only when all
 * of them are present. ArrowLeft and ArrowRight are typed as plain View, so only View members are
 * reachable through them without a cast.
 */
package com.dalvaren.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalvaren.sdk.R;

public final class LayoutIngameMenuBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View ArrowLeft;

  @NonNull
  public final View ArrowRight;

  /**
   * The same object as rootView; bind sets it from the root, not by id.
   */
  @NonNull
  public final RelativeLayout InGameMenuLayout;

  @NonNull
  public final RecyclerView RecyclerView;

  public LayoutIngameMenuBinding(@NonNull RelativeLayout rootView, @NonNull View ArrowLeft,
      @NonNull View ArrowRight, @NonNull RelativeLayout InGameMenuLayout,
      @NonNull RecyclerView RecyclerView) {
    this.rootView = rootView;
    this.ArrowLeft = ArrowLeft;
    this.ArrowRight = ArrowRight;
    this.InGameMenuLayout = InGameMenuLayout;
    this.RecyclerView = RecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIngameMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIngameMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the return value is this layout's root even when a parent is
    // supplied.
    View root = inflater.inflate(R.layout.layout_ingame_menu, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIngameMenuBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ArrowLeft;
      View ArrowLeft = rootView.findViewById(id);
      if (ArrowLeft == null) {
        break missingId;
      }

      id = R.id.ArrowRight;
      View ArrowRight = rootView.findViewById(id);
      if (ArrowRight == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a RelativeLayout, after both arrows were
      // already found.
      RelativeLayout InGameMenuLayout = (RelativeLayout) rootView;

      id = R.id.RecyclerView;
      RecyclerView RecyclerView = rootView.findViewById(id);
      if (RecyclerView == null) {
        break missingId;
      }

      return new LayoutIngameMenuBinding((RelativeLayout) rootView, ArrowLeft, ArrowRight,
          InGameMenuLayout, RecyclerView);
    }
    // Reached only by a break, so id is the first absent one. The RecyclerView id is reported only
    // when both arrows exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
