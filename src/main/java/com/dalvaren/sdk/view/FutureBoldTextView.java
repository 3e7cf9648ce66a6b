/*
 * Text view that renders in the bold Noto Sans font from the app assets. Each constructor calls
 * initTypeface, which loads the font once into a static field shared by every instance. It then
 * drops the extra font padding and applies the font. In layout editor edit mode, all of that is
 * skipped.
 */
package com.dalvaren.sdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FutureBoldTextView extends AppCompatTextView {
    public static Typeface mTypeface;

    public FutureBoldTextView(Context context) {
        super(context);
        initTypeface(context);
    }

    public final void initTypeface(Context context) {
        if (!isInEditMode()) {
            setIncludeFontPadding(false);
            if (mTypeface == null) {
                mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSans-Bold.ttf");
            }
            setTypeface(mTypeface);
        }
    }

    public FutureBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context);
    }

    public FutureBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface(context);
    }

}
