/*
 * Binds the item_ingame_menu layout, exposing its RelativeLayout root together with the Card image
 * and the Title text view as final fields. The inflate overloads inflate the layout and pass it to
 * bind. bind looks up both children by id, casts the root, and throws if either child is missing.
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

public final class ItemIngameMenuBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView Card;

  @NonNull
  public final FutureBoldTextView Title;

  public ItemIngameMenuBinding(@NonNull RelativeLayout rootView, @NonNull ImageView Card,
      @NonNull FutureBoldTextView Title) {
    this.rootView = rootView;
    this.Card = Card;
    this.Title = Title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIngameMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // The caller gets an unattached root with no parent-derived layout params and must place it in
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIngameMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns this layout's own root. The parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.item_ingame_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIngameMenuBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.Card;
      // Card is checked before Title, so when both ids are absent the error names Card.
      ImageView Card = rootView.findViewById(id);
      if (Card == null) {
        break missingId;
      }

      id = R.id.Title;
      FutureBoldTextView Title = rootView.findViewById(id);
      if (Title == null) {
        break missingId;
      }

      return new ItemIngameMenuBinding((RelativeLayout) rootView, Card, Title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A binding is never built partly: any missing child ends in this NullPointerException rather
    // than a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
