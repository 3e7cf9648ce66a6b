/*
 * Wraps the item_ingame_bill layout as a ViewBinding whose final fields hold its root
 * RelativeLayout and the Amount, BG, Date and Order child views. Callers either use an inflate
 * overload, which ends in bind, or pass an already inflated view straight to bind. bind resolves
 * each child by id and throws if any is absent, so a constructed binding never holds a null view.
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
import com.dalvaren.sdk.view.FutureTextView;

public final class ItemIngameBillBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FutureTextView Amount;

  @NonNull
  public final View BG;

  @NonNull
  public final FutureTextView Date;

  @NonNull
  public final FutureTextView Order;

  public ItemIngameBillBinding(@NonNull RelativeLayout rootView, @NonNull FutureTextView Amount,
      @NonNull View BG, @NonNull FutureTextView Date, @NonNull FutureTextView Order) {
    this.rootView = rootView;
    this.Amount = Amount;
    this.BG = BG;
    this.Date = Date;
    this.Order = Order;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIngameBillBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIngameBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attachment is
    // always false here and is done by hand below, so the returned view is the layout's own root
    // and never the parent.
    View root = inflater.inflate(R.layout.item_ingame_bill, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException, so callers
      // must pass a parent whenever they ask for attachment.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIngameBillBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.Amount;
      FutureTextView Amount = rootView.findViewById(id);
      if (Amount == null) {
        break missingId;
      }

      id = R.id.BG;
      View BG = rootView.findViewById(id);
      if (BG == null) {
        break missingId;
      }

      id = R.id.Date;
      FutureTextView Date = rootView.findViewById(id);
      if (Date == null) {
        break missingId;
      }

      id = R.id.Order;
      FutureTextView Order = rootView.findViewById(id);
      if (Order == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout, even when
      // every child was found.
      return new ItemIngameBillBinding((RelativeLayout) rootView, Amount, BG, Date, Order);
    }
    // Reached only through a break, with id still holding the failed lookup. getResourceName turns
    // that id into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
