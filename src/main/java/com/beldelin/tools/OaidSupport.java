/*
 * Wraps an optional helper class that may be absent from the build: Init probes for it by name
 * once and records the result in isSupport, and the other methods call Init first and forward to
 * that class by reflection only when it was found.
 */
package com.beldelin.tools;

import android.content.Context;

import com.beldelin.flower.AppUtils;

public class OaidSupport {
    private static final String class_name = "com.beldelin.kl.OaidUtils";
    public static boolean isSupport = false;
    public static boolean is_init = false;

    public static void Init(){
        // The probe runs once; is_init is set even when the class is missing, so later calls reuse
        // the false result.
        if(is_init){
            return;
        }

        try{
            Class<?> cls = Class.forName(class_name);
            // Class.forName never returns null on success, so reaching this line means the class
            // exists.
            if(cls != null){
                isSupport = true;
            }
        }
        catch (ClassNotFoundException e){
            isSupport = false;
            LogUtils.logNoHide(e.getMessage());
        }

        LogUtils.logNoHide(String.format("import %s libs：%s", class_name, isSupport));
        is_init = true;
    }

    public static void LoadLibrary(){
        Init();

        if(!isSupport){
            return;
        }

        JavaUtil.InvokeJavaStaticMethod(class_name,"LoadLibrary");
    }

    public static void Init(Context context,String apikey){
        Init();

        if(!isSupport){
            return;
        }

        JavaUtil.InvokeJavaStaticMethod(class_name,"Init",context,apikey);
    }

    public static String GetOaid(){
        Init();

        // Init runs only for detection here; the stored AppUtils.msa_oaid is returned whatever
        // isSupport holds.
        return AppUtils.msa_oaid;
    }
}
