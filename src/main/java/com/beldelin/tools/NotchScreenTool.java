/*
 * Detects whether the screen has a notch and how tall it is, by probing vendor-specific APIs
 * through reflection, system features and system resources. Each per-brand check stands alone and
 * returns false or 0 when its probe is missing or throws, so any of them can run on any device.
 * GetNotchHeight picks one check-and-measure pair by the lowercased Build.BRAND, while GetSafeArea
 * packs rotation, a notch height and the display size into one comma-separated string. No method
 * keeps state, so each call queries the system afresh.
 */
package com.beldelin.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Locale;

public class NotchScreenTool {
    @SuppressLint("ObsoleteSdkInt")
    public static boolean isNotchSupportVersion() {
        // True only above API level O, so a device running exactly O counts as unsupported here.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O;
    }

    /**
     * Returns a Surface.ROTATION_* constant from 0 to 3, not degrees; for example ROTATION_90 is
     * 1.
     */
    public static int getScreenAngle(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();

        return d.getRotation();
    }

    public static boolean isNotch(Context activity) {
        // The checks run left to right and stop at the first true; isNotch_Samsung is not part of
        // this chain.
        return isNotch_VIVO(activity) || isNotch_OPPO(activity) || isNotch_HUAWEI(activity) || isNotch_XIAOMI(activity);
    }

    public static boolean isNotch_VIVO(Context activity) {
        boolean isNotch = false;
        // The inner catch logs ordinary exceptions, and the outer one silently swallows any other
        // Throwable, such as a linkage Error, so the method always returns a boolean; the methods
        // below use the same pair.
        try {
            try {
                // The feature class is loaded by name through the context's class loader, so a
                // device without it throws ClassNotFoundException and the result stays false.
                ClassLoader cl = activity.getClassLoader();
                @SuppressLint("PrivateApi")
                Class ftFeature = cl.loadClass("android.util.FtFeature");
                Method ftGetFeature = ftFeature.getMethod("isFeatureSupport", int.class);
                // isFeatureSupport is static, so invoke ignores its first argument; the integer is
                // a fixed flag passed as is.
                isNotch = (boolean) ftGetFeature.invoke(ftFeature, 0x00000020);
            } catch (Exception e) {
                Log.i("zyx", "isNotch_VIVO:" + e.toString());
            }
        } catch (Throwable ignored) {
        }

        return isNotch;
    }

    public static boolean isNotch_OPPO(Context activity) {
        boolean isNotch = false;
        try {
            try {
                // Asks PackageManager.hasSystemFeature for a vendor feature name, so no reflection
                // is needed and an unknown feature simply gives false.
                isNotch = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            } catch (Exception e) {
                Log.i("zyx", "isNotch_OPPO:" + e.toString());
            }
        } catch (Throwable ignored) {
        }

        return isNotch;
    }

    public static boolean isNotch_HUAWEI(Context activity) {
        boolean isNotch = false;
        try {
            try {

                ClassLoader cl = activity.getClassLoader();
                @SuppressLint("PrivateApi")
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                // hasNotchInScreen is looked up as a public no-argument method and invoked
                // statically; a missing class or method throws and leaves the result false.
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                isNotch = (boolean) get.invoke(HwNotchSizeUtil);
            } catch (Exception e) {
                Log.i("zyx", "isNotch_HUAWEI:" + e.toString());
            }
        } catch (Throwable ignored) {
        }

        return isNotch;
    }

    public static boolean isNotch_XIAOMI(Context activity) {
        boolean isNotch;

        try {
            try {
                ClassLoader cl = activity.getClassLoader();
                @SuppressLint("PrivateApi")
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
                // getInt returns the default 0 when the property is unset, so only a value of
                // exactly 1 means a notch; 0, 2 or unset all give false.
                isNotch = (1 == (int) getInt.invoke(null, "ro.miui.notch", 0));
                return isNotch;

            } catch (Exception e) {
                Log.i("zyx", "isNotch_XIAOMI:" + e.toString());
            }
        } catch (Throwable ignored) {
        }


        // Reached only when reflection threw.
        return false;
    }

    public static int getNotchSize_HUAWEI(Context activity) {
        int[] ret = new int[]{0, 0};
        try {
            try {

                ClassLoader cl = activity.getClassLoader();
                @SuppressLint("PrivateApi")
                Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = hwNotchSizeUtil.getMethod("getNotchSize");
                // getNotchSize is invoked statically and yields an int array that replaces the
                // preset {0, 0}.
                ret = (int[]) get.invoke(hwNotchSizeUtil);

            } catch (Exception e) {
                Log.i("zyx", "getNotchSize_HUAWEI:" + e.toString());
            }
        } catch (Throwable ignored) {

        }

        // Index 1 is taken as the height; for example {120, 80} returns 80, and a failed lookup
        // keeps the preset and returns 0.
        return ret[1];
    }

    public static int getNotchSize_XIAOMI(Context activity) {
        int[] ret = new int[]{0, 0};
        // Measures only after isNotch_XIAOMI passes, so a device without the property returns 0
        // without reading any resource.
        if (isNotch_XIAOMI(activity)) {
            // getIdentifier returns 0 for a name the framework does not define, which the > 0
            // guard skips and leaves that slot at 0.
            int resourceId = activity.getResources().getIdentifier("notch_width", "dimen", "android");
            if (resourceId > 0) {
                ret[0] = activity.getResources().getDimensionPixelSize(resourceId);
            }

            resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0) {
                ret[1] = activity.getResources().getDimensionPixelSize(resourceId);
            }
        }

        // The width in ret[0] is read but only the height in pixels is returned.
        return ret[1];
    }

    public static int getNotchHeight(Context activity) {
        int notchHeight = 0;
        // Uses the framework status bar height as the notch height when either of the two checks
        // passes; it does not look at the brand itself, and otherwise returns 0.
        if (isNotch_VIVO(activity) || isNotch_OPPO(activity)) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");

            if (resourceId > 0) {
                notchHeight = activity.getResources().getDimensionPixelSize(resourceId);
            }

        }

        return notchHeight;
    }

    public static boolean isNotch_Samsung(Context activity) {
        boolean isNotch = false;
        String displayCutout = "";
        try {
            try {
                // Looks only on API level exactly O; every other level returns false without
                // reading anything.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    Resources res = activity.getResources();
                    @SuppressLint("DiscouragedApi")
                    int resourceId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
                    if (resourceId > 0) {
                        displayCutout = res.getString(resourceId);
                    }

                    // A non-empty cutout config string counts as a notch; a missing resource
                    // leaves the string empty and the result false.
                    isNotch = !displayCutout.equals("");
                }
            } catch (Exception e) {
                Log.i("zyx", "isNotch_Samsung:" + e.toString());
            }
        } catch (Throwable ignored) {
        }

        return isNotch;
    }

    public static int getSamsung_NotchHeight(Context activity) {
        int notchHeight = 0;
        try {
            try {

                // Also limited to API level exactly O, so other levels return 0.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    // The context must be an Activity whose decor view already has insets;
                    // otherwise the cast fails or invoke gets a null target and throws, the inner
                    // catch logs, and 0 is returned.
                    WindowInsets windowInsets = ((Activity) activity).getWindow().getDecorView().getRootWindowInsets();
                    @SuppressLint("PrivateApi")
                    Method getDisplayCutout = WindowInsets.class.getDeclaredMethod("getDisplayCutout");
                    Object displayCutout = getDisplayCutout.invoke(windowInsets);
                    Class<?> cls = displayCutout.getClass();
                    @SuppressLint("DiscouragedPrivateApi")
                    Method getSafeInsetTop = cls.getDeclaredMethod("getSafeInsetTop");
                    int top = (int) getSafeInsetTop.invoke(displayCutout);

                    @SuppressLint("DiscouragedPrivateApi")
                    Method getSafeInsetBottom = cls.getDeclaredMethod("getSafeInsetBottom");
                    int bottom = (int) getSafeInsetBottom.invoke(displayCutout);

                    @SuppressLint("DiscouragedPrivateApi")
                    Method getSafeInsetLeft = cls.getDeclaredMethod("getSafeInsetLeft");
                    int left = (int) getSafeInsetLeft.invoke(displayCutout);

                    @SuppressLint("DiscouragedPrivateApi")
                    Method getSafeInsetRight = cls.getDeclaredMethod("getSafeInsetRight");
                    int right = (int) getSafeInsetRight.invoke(displayCutout);

                    // Chooses one inset by rotation: ROTATION_0 uses top, ROTATION_90 uses left,
                    // ROTATION_180 uses bottom, and the else branch, ROTATION_270, uses right.
                    int angle = getScreenAngle(activity);
                    if (angle == Surface.ROTATION_0) {
                        notchHeight = top;
                    } else if (angle == Surface.ROTATION_90) {
                        notchHeight = left;
                    } else if (angle == Surface.ROTATION_180) {
                        notchHeight = bottom;
                    } else {
                        notchHeight = right;
                    }
                }
            } catch (Exception e) {
                Log.i("zyx", "isNotch_Samsung:" + e.toString());
            }
        } catch (Throwable ignored) {
        }

        return notchHeight;
    }

    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int GetNotchHeight(Context activity) {
        // Locale.ROOT keeps the lowercasing independent of the device language, so only the brand
        // text decides the match.
        String brand = Build.BRAND.toLowerCase(Locale.ROOT);
        int notchHeight = 0;

        // Each branch confirms the notch before measuring it, and a brand matching none of the
        // five strings leaves the height at 0.
        if ("huawei".equals(brand)) {
            notchHeight = NotchScreenTool.isNotch_HUAWEI(activity) ? NotchScreenTool.getNotchSize_HUAWEI(activity) : 0;
        } else if ("xiaomi".equals(brand)) {
            notchHeight = NotchScreenTool.isNotch_XIAOMI(activity) ? NotchScreenTool.getNotchSize_XIAOMI(activity) : 0;
        } else if ("vivo".equals(brand)) {
            notchHeight = NotchScreenTool.isNotch_VIVO(activity) ? getNotchHeight(activity) : 0;
        } else if ("oppo".equals(brand)) {
            notchHeight = NotchScreenTool.isNotch_OPPO(activity) ? getNotchHeight(activity) : 0;
        } else if ("samsung".equals(brand)) {
            notchHeight = NotchScreenTool.isNotch_Samsung(activity) ? getSamsung_NotchHeight(activity) : 0;
        }

        return notchHeight;
    }

    public static String GetSafeArea(Context context) {
        int angle = NotchScreenTool.getScreenAngle(context);
        // The height comes from getNotchHeight, which is non-zero only when one of the two checks
        // it makes passes.
        int height = NotchScreenTool.getNotchHeight(context);

        int full_width = context.getResources().getDisplayMetrics().widthPixels;
        int full_height = context.getResources().getDisplayMetrics().heightPixels;

        Log.i("zyx", "angle:" + angle + " heigt:" + height + " full_width:" + full_width + " full_height:" + full_height);

        // For example rotation 1, height 80 and a 1080x2340 display give "1,80,1080,2340".
        return String.format("%d,%d,%d,%d", angle, height, full_width, full_height);
    }
}
