/*
 * Binding for the fg_floating_close_view layout, holding its RelativeLayout root and a single
 * required Close child; bind throws a NullPointerException that names the id when Close is absent.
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

public final class FgFloatingCloseViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed RelativeLayout, so the layout must declare that class, or a subclass, at this id.
   */
  @NonNull
  public final RelativeLayout Close;

  public FgFloatingCloseViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout Close) {
    this.rootView = rootView;
    this.Close = Close;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgFloatingCloseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgFloatingCloseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, then added to parent only when attachToParent is true;
    // passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fg_floating_close_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgFloatingCloseViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.Close;
      RelativeLayout Close = rootView.findViewById(id);
      if (Close == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws.
      return new FgFloatingCloseViewBinding((RelativeLayout) rootView, Close);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
