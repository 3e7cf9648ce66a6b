/*
 * Shows text in the system font with Android's extra font padding turned off; all three
 * constructors apply this after the superclass sets up the view.
 */
package com.dalvaren.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Regular-weight counterpart of FutureBoldTextView: the system font without extra font padding.
 */
public class FutureTextView extends AppCompatTextView {

    public FutureTextView(Context context) {
        super(context);
        // Runs after super so the padding setting replaces whatever the constructor or layout
        // attributes set; the same call ends each constructor.
        setIncludeFontPadding(false);
    }

    public FutureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }

    public FutureTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIncludeFontPadding(false);
    }
}
