/*
 * Builds a plain TextView in code from text, colour and size.
 */
package com.beldelin.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class ViewUtil {
	/**
	 * A TextView with the text, a colour such as "#000000" and a size in sp.
	 */
	public static TextView getTextView(Context context, String text, String hexColor, int size) {
		TextView view = new TextView(context);
		view.setText(text);
		// parseColor throws IllegalArgumentException for text it cannot read as a colour.
		view.setTextColor(Color.parseColor(hexColor));
		view.setTextSize(size);
		return view;
	}
}
