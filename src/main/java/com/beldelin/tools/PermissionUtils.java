/*
 * Forwards permission requests and checks to an optional handler class looked up by name, using a
 * lazy, run-once probe: Init sets isSupport, and each public call returns early when the class is
 * absent.
 */
package com.beldelin.tools;

public class PermissionUtils {
    private static final String class_name = "com.beldelin.flower.PermissionRequestHandle";
    public static boolean isSupport = false;
    public static boolean is_init = false;

    public static void Init(){
        // is_init is set on both outcomes, so a missing class is probed once and then treated as
        // absent for the rest of the process.
        if(is_init){
            return;
        }

        try{
            Class<?> cls = Class.forName(class_name);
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

    public static void RequestPermission(String permission,
                                         String denyTitleName,
                                         String btnContinueName,
                                         String btnSettingName,
                                         String btnAskAgainName,
                                         String denyContent1,
                                         String denyContent2) {
        Init();

        if(!isSupport){
            return;
        }

        // The seven strings go positionally to the handler's static RequestPermission; when the
        // handler is absent nothing happens and nothing is reported back.
        JavaUtil.InvokeJavaStaticMethod(class_name,"RequestPermission",
                permission,denyTitleName,
                btnContinueName,btnSettingName,btnAskAgainName,
                denyContent1,denyContent2);
    }

    public static boolean CheckPermissionIsGranted(String permission) {
        Init();

        if(!isSupport){
            return false;
        }

        // The reflected result is turned into text and parsed, so only text equal to "true" in any
        // letter case gives true; an absent handler gives false.
        return Boolean.parseBoolean(
                JavaUtil.InvokeJavaStaticMethod(class_name,"CheckPermissionIsGranted",permission).toString());
    }
}
