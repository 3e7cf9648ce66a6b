/*
 * Typed holder for the activity_future_service layout: bind requires a navigation RelativeLayout
 * and a WebView under a ConstraintLayout root, and throws naming the first of the two that is
 * missing.
 */
package com.dalvaren.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalvaren.sdk.R;

public final class ActivityFutureServiceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout NavBar;

  @NonNull
  public final WebView WebView;

  public ActivityFutureServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout NavBar, @NonNull WebView WebView) {
    this.rootView = rootView;
    this.NavBar = NavBar;
    this.WebView = WebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFutureServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFutureServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent only when asked, so the returned binding always wraps
    // the newly inflated root.
    View root = inflater.inflate(R.layout.activity_future_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFutureServiceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.NavBar;
      // The result's type comes from the declared local, so a view at this id that is not a
      // RelativeLayout throws ClassCastException at the assignment rather than breaking out.
      RelativeLayout NavBar = rootView.findViewById(id);
      if (NavBar == null) {
        break missingId;
      }

      id = R.id.WebView;
      WebView WebView = rootView.findViewById(id);
      if (WebView == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a root of another type throws ClassCastException.
      return new ActivityFutureServiceBinding((ConstraintLayout) rootView, NavBar, WebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
