// Stand-in for the tp6gl4cj86 OlisNumber library (not served here): scales sizes written for a design
// width to the screen. Layout XML gives sizes in px of that design; init takes the design width and the
// screen's width in portrait terms (its shorter side), and initViewGroupFromXML rescales a view tree.
package tw.com.tp6gl4cj86.olis_number;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class OlisNumber {

    /** Screen px per design px; 1 until init. */
    private static float scale = 1f;

    public static void init(Context context, float designWidth) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        scale = Math.min(dm.widthPixels, dm.heightPixels) / designWidth;
    }

    public static float getPX(float designPx) {
        return designPx * scale;
    }

    public static int getPX(int designPx) {
        return Math.round(designPx * scale);
    }

    public static void initViewGroupFromXML(View root) {
        initViewGroupFromXML(root, 1f);
    }

    /** Rescales sizes, margins, paddings and text sizes of root and all its children by scale * factor. */
    public static void initViewGroupFromXML(View root, float factor) {
        float f = scale * factor;
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = Math.round(lp.width * f);
            if (lp.height > 0) lp.height = Math.round(lp.height * f);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.setMargins(Math.round(m.leftMargin * f), Math.round(m.topMargin * f),
                        Math.round(m.rightMargin * f), Math.round(m.bottomMargin * f));
            }
            root.setLayoutParams(lp);
        }
        root.setPadding(Math.round(root.getPaddingLeft() * f), Math.round(root.getPaddingTop() * f),
                Math.round(root.getPaddingRight() * f), Math.round(root.getPaddingBottom() * f));
        if (root instanceof TextView) {
            TextView tv = (TextView) root;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * f);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) initViewGroupFromXML(group.getChildAt(i), factor);
        }
    }
}
