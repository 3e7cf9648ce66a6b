/*
 * Binding for the fg_floating_view layout: a RelativeLayout root with one required RelativeLayout
 * child found under the Button id. bind fails with a NullPointerException naming that id when the
 * child is missing.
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

public final class FgFloatingViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Its type is RelativeLayout, so callers get container methods here, not those of a button
   * widget.
   */
  @NonNull
  public final RelativeLayout Button;

  public FgFloatingViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout Button) {
    this.rootView = rootView;
    this.Button = Button;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgFloatingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgFloatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; added to parent only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fg_floating_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgFloatingViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.Button;
      RelativeLayout Button = rootView.findViewById(id);
      if (Button == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws.
      return new FgFloatingViewBinding((RelativeLayout) rootView, Button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
