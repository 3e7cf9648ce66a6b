/*
 * Gates logging and debug-only dialogs on the support flag. init stores the Activity and turns
 * support on when either meta-data entry reads "true". OpenLog then also turns it on when a flag
 * file exists in the external files directory, and starts LogcatHelper capture whenever support is
 * on. log and i print only while support is set, logNoHide always prints, and the dialogs can pass
 * the captured log file to FeiShuUtils.SendFile.
 */
package com.beldelin.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.beldelin.flower.AppUtils;
import com.beldelin.flower.LogcatHelper;

import java.io.File;

public class LogUtils {
    /**
     * Only ever set to true in this class; nothing here clears it.
     */
    public static boolean support = false;
    public static String tag_name = "kunlunflower";
    public static Activity context;
    public static void init(Activity activity) {
        context = activity;
        // getMetadata gives "" for a missing key, which fails the equals check, so a missing entry
        // leaves support unchanged.
        String flowerDebugMode = JavaUtil.getMetadata(context, "flower.debugMode");
        String beldelinDebugMode = JavaUtil.getMetadata(context, "Beldelin.debugMode");
        if ((flowerDebugMode != null && flowerDebugMode.equals("true")) || (beldelinDebugMode != null && beldelinDebugMode.equals("true"))) {
            support = true;
            Log.i(tag_name, "flower.debugMode = true");
        } else {
            Log.i(tag_name, "flower.debugMode = false");
        }
        // Runs after the meta-data check, so the flag file can only add support, and capture
        // starts whichever source turned it on.
        OpenLog();
    }

    public static void OpenLog() {
        try {
            // Relies on context having been set by init; errors while resolving the directory are
            // swallowed and leave support as it was.
            String flagPath = AppUtils.ExternalFilesDir(context)+File.separator+"log_flag.txt";
            File file = new File(flagPath);
            if(file.exists()){
                support = true;
                log("local debug mode");
            }
        }
        catch (Exception e)
        {

        }
        if (support)
        {
            log("开启缓存日志");
            LogcatHelper.getInstance(context).start();
        }
    }

    public static void log(String text) {
        if (!support)
            return;
        try {
            Log.i(tag_name, text);
        }
        catch (Exception e) {
        }
    }
    public static void logNoHide(String text) {
        try {
            Log.i(tag_name, text);
        }
        catch (Exception e) {
        }
    }
    public static void i(String text) {
        if(!support)
            return;
        try {
            Log.i(tag_name, text);
        } catch (Exception e) {
        }
    }
    public static void ShowDialog(final String message)
    {
        if(!support)
            return;
        LogUtils.log(message);
        // The support check comes first, so without support the message is not logged at all. With
        // support but no Activity, only the log line is written.
        if (context == null) {
            return;
        }
        context.runOnUiThread(()-> {
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                dialog.dismiss();
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage(message).setPositiveButton("ok", listener);
            builder.setTitle("仅debug包显示");
            if (support)
                builder.setNeutralButton("UploadLog", (dialog, which) ->
                {
                    SendLogFileToGroup();
                });
            builder.create().show();
        });
    }
    public static void SendLogFileToGroup()
    {
        if(!support)
            return;
        FeiShuUtils.SendFile(LogcatHelper.log_file_path);
    }

    public static void ShowSendLogDialog()
    {
        if(!support)
            return;
        // Unlike ShowDialog, this does not check context, so init must already have set it.
        context.runOnUiThread(()-> {new AlertDialog.Builder(context).setCancelable(true).setMessage("是否上传日志").setPositiveButton("上传", (dialog, which) ->
        {
            dialog.dismiss();
            SendLogFileToGroup();
        }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show();});
    }
}
