/*
 * Checks once, by reflection, whether the class named by class_name can be loaded, and caches the
 * answer in isSupport. SendFile and SendMsg run that check on first use and forward their argument
 * to the class's static method of the same name only when it loaded.
 */
package com.beldelin.tools;

public class FeiShuUtils
{
    /**
     * Makes repeat calls to Init return at once; it is set only after the check and its log line
     * have run.
     */
    public static boolean is_init = false;
    public static boolean isSupport = false;
    private static final String class_name = "com.beldelin.kl.FeiShuSupport";

    public static void Init()
    {
        if (is_init)
        {
            return;
        }

        try
        {
            Class<?> clazz = Class.forName(class_name);

            if (clazz != null)
            {
                isSupport = true;
            }
            else
            {
                isSupport = false;
            }
        }
        catch (ClassNotFoundException e)
        {
            isSupport = false;
            // A missing class is logged and reported as unsupported instead of being thrown.
            LogUtils.logNoHide(e.getMessage());
        }

        LogUtils.logNoHide(String.format("import %s libs：%s", class_name, isSupport));

        is_init = true;
    }

    public static void SendFile(String filepath)
    {
        Init();

        if (!isSupport)
            return;

        JavaUtil.InvokeJavaStaticMethod(class_name , "SendFile", filepath);
    }

    public static void SendMsg(String msg)
    {
        Init();

        if (!isSupport)
            return;

        JavaUtil.InvokeJavaStaticMethod(class_name , "SendMsg", msg);
    }
}
