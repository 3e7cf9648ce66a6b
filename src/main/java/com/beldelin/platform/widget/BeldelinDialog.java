/*
 * A Dialog that drops its title bar at construction, which comes before any setContentView, as
 * requestWindowFeature needs.
 */
package com.beldelin.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A plain dialog without a title bar.
 */
public class BeldelinDialog extends Dialog {
	public BeldelinDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
