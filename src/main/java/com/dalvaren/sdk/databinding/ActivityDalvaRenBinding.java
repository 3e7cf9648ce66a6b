/*
 * Typed holder for the activity_future_game layout. inflate builds the view tree, and bind finds
 * five required children by id, wrapping the four included layouts in their own bindings so
 * callers reach their inner views without more lookups. Every field is fixed when bind succeeds,
 * and nothing is looked up again later.
 */
package com.dalvaren.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalvaren.sdk.R;

public final class ActivityDalvaRenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the included layout's binding rather than a View; that layout's root is reached through
   * its getRoot().
   */
  @NonNull
  public final LayoutIngameBillBinding InGameBillLayout;

  @NonNull
  public final LayoutIngameGiftBinding InGameGiftLayout;

  @NonNull
  public final LayoutIngameMenuBinding InGameMenuLayout;

  @NonNull
  public final LayoutIngamePersonBinding InGamePersonLayout;

  @NonNull
  public final View Mask;

  public ActivityDalvaRenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutIngameBillBinding InGameBillLayout,
      @NonNull LayoutIngameGiftBinding InGameGiftLayout,
      @NonNull LayoutIngameMenuBinding InGameMenuLayout,
      @NonNull LayoutIngamePersonBinding InGamePersonLayout, @NonNull View Mask) {
    this.rootView = rootView;
    this.InGameBillLayout = InGameBillLayout;
    this.InGameGiftLayout = InGameGiftLayout;
    this.InGameMenuLayout = InGameMenuLayout;
    this.InGamePersonLayout = InGamePersonLayout;
    this.Mask = Mask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDalvaRenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to take layout parameters for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDalvaRenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the call returns the new root itself; when
    // attachToParent is true it is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_future_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDalvaRenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.InGameBillLayout;
      View InGameBillLayout = rootView.findViewById(id);
      if (InGameBillLayout == null) {
        break missingId;
      }
      // Each included layout is bound as soon as it is found, so a view missing inside it throws
      // from that nested bind before the later ids here are checked.
      LayoutIngameBillBinding binding_InGameBillLayout = LayoutIngameBillBinding.bind(InGameBillLayout);

      id = R.id.InGameGiftLayout;
      View InGameGiftLayout = rootView.findViewById(id);
      if (InGameGiftLayout == null) {
        break missingId;
      }
      LayoutIngameGiftBinding binding_InGameGiftLayout = LayoutIngameGiftBinding.bind(InGameGiftLayout);

      id = R.id.InGameMenuLayout;
      View InGameMenuLayout = rootView.findViewById(id);
      if (InGameMenuLayout == null) {
        break missingId;
      }
      LayoutIngameMenuBinding binding_InGameMenuLayout = LayoutIngameMenuBinding.bind(InGameMenuLayout);

      id = R.id.InGamePersonLayout;
      View InGamePersonLayout = rootView.findViewById(id);
      if (InGamePersonLayout == null) {
        break missingId;
      }
      LayoutIngamePersonBinding binding_InGamePersonLayout = LayoutIngamePersonBinding.bind(InGamePersonLayout);

      id = R.id.Mask;
      View Mask = rootView.findViewById(id);
      if (Mask == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // even after every id was found.
      return new ActivityDalvaRenBinding((ConstraintLayout) rootView, binding_InGameBillLayout,
          binding_InGameGiftLayout, binding_InGameMenuLayout, binding_InGamePersonLayout, Mask);
    }
    // getResourceName gives the package:type/name form, so the message names the view instead of
    // showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
