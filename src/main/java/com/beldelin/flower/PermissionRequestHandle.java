/*
 * Requests Android runtime permissions for the Unity side and reacts to the user's answers with
 * explanation dialogs. RequestPermission accepts one permission or a "|"-separated list, with
 * matching "|"-separated dialog texts. myRequetPermission stores those texts in static maps and
 * then asks only for the permissions not yet granted. The activity must forward its permission
 * results to onRequestPermissionsResult, which reads those maps, shows an ask-again or settings
 * dialog for each denial, and reports every result to Unity through UnityUtils.InvokeSdkControl.
 * CheckPermissionIsGranted answers synchronously for one or several permissions.
 */
package com.beldelin.flower;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beldelin.tools.LogUtils;
import com.beldelin.tools.UnityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionRequestHandle
{

    /**
     * Records permissions already denied once in the current request, so a second denial gets the
     * settings dialog instead of another ask-again offer.
     */
    static Map<String,Boolean> permissionMaps = new Hashtable<>();

    /**
     * Tags the requests made by this class; results carrying any other code are ignored.
     */
    static int my_requestCode = 10086;

    //显示详细说明
    public static String denyTitleName;

    public static String btnContinueName;
    public static String btnSettingName;
    public static String btnAskAgainName;

    /**
     * Per-permission dialog texts: denyContent1 for the ask-again dialog and denyContent2 for the
     * go-to-settings dialog.
     */
    public static Map<String,String> denyContent1;
    public static Map<String,String> denyContent2;

    /**
     * Request code for the app settings screen opened from the dialogs.
     */
    private static final int NOT_NOTICE = 2;//如果勾选了不再询问

    public static void RequestPermission(String permission, String mdenyTitleName,
                                         String mbtnContinueName,String mbtnSettingName,String mbtnAskAgainName,
                                         String mdenyContent1, String mdenyContent2){
        LogUtils.log("RequestPermission："+permission);
        if (!permission.contains("|"))
        {
            myRequetPermission(MainActivity.instance ,new String[]{permission},mdenyTitleName, mbtnContinueName,mbtnSettingName,mbtnAskAgainName,
               new String[]{ mdenyContent1},new String[]{mdenyContent2});
        }
        else
        {
            String[] permissions = permission.split("\\|");
            // Texts are matched by position, so each content string needs at least as many "|"
            // pieces as the permission string. For "A|B" with content "x|y", A gets x and B gets
            // y.
            String[] arrayContent1 = mdenyContent1.split("\\|");
            String[] arrayContent2 = mdenyContent2.split("\\|");
            myRequetPermission(MainActivity.instance ,permissions,mdenyTitleName, mbtnContinueName,mbtnSettingName,
                    mbtnAskAgainName,arrayContent1,arrayContent2);
        }
    }

    public static void myRequetPermission(Activity activity, String[] permissions, String mdenyTitleName,
                                          String mbtnContinueName,String mbtnSettingName,String mbtnAskAgainName,
                                          String[] mdenyContent1, String[] mdenyContent2){
        denyTitleName = mdenyTitleName;
        btnContinueName = mbtnContinueName;
        btnSettingName = mbtnSettingName;
        btnAskAgainName = mbtnAskAgainName;
        denyContent1 = new HashMap<>();
        denyContent2 = new HashMap<>();
        // Resetting here means the denial history spans only one RequestPermission call.
        permissionMaps = new Hashtable<>();
        List<String>  permissionList = new ArrayList<>();
        for (int i=0;i<permissions.length;i++){
            String permission = permissions[i];
            denyContent1.put(permission,mdenyContent1[i]);
            denyContent2.put(permission, mdenyContent2[i]);
            int check = ContextCompat.checkSelfPermission(activity, permission);
            if(check != PackageManager.PERMISSION_GRANTED){
               permissionList.add(permission);
            }else
                {
                    LogUtils.log("已有权限"+ permission);
                }

            }
        String[] permissionsNeed = new String[permissionList.size()];
        // When every permission is already granted no request is made, so no result callback and
        // no Unity message follow.
        if (permissionList.size() > 0) {
            permissionList.toArray(permissionsNeed);
            ActivityCompat.requestPermissions(activity, permissionsNeed, my_requestCode);
        }
    }

    public static void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode != my_requestCode)
            return;
        for(int i=0;i<permissions.length;i++){
            String permission = permissions[i];
            int state = grantResults[i];
            // Effectively final copy of i so the ask-again lambda can capture it.
            int index=i;

          if(state== PackageManager.PERMISSION_GRANTED){
              LogUtils.log("权限"+ permission + "申请成功");
             OnPermissionSuccess();
          }else if(state== PackageManager.PERMISSION_DENIED){
                // After a denial, a false rationale flag means the system will not show the prompt
                // again, so only the settings screen can grant it.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // 被禁止授权，禁止后不再询问，跳转到应用设置
                LogUtils.log("用户选择了禁止不再询问");
                Dialog dialog =  new AlertDialog.Builder(activity)
                        .setTitle(denyTitleName)
                        .setMessage(denyContent2.get(permission))
                        .setPositiveButton(btnSettingName, (dialogInterface, id) -> {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package URI makes the settings intent open this app's own
                            // details page.
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivityForResult(intent, NOT_NOTICE);
                        })
                        .setNegativeButton(btnContinueName, (dialogInterface, which) -> {
                        }).create();
                dialog.setCanceledOnTouchOutside(false);//点击对话框外不关闭
                dialog.show();
            } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // The first denial in this request offers to ask again; a repeat denial falls
                    // through to the settings dialog.
                    if(!permissionMaps.containsKey(permission))
                    {
                        Dialog dialog =  builder
                            .setTitle(denyTitleName)
                            .setMessage(denyContent1.get(permission))
                            .setPositiveButton(btnAskAgainName, (dialogInterface, id) -> {
                                // Re-requests only this permission with the same code, so its
                                // answer comes back through this method.
                                ActivityCompat.requestPermissions(activity, new String[]{permissions[index]}, my_requestCode);
               } )
                .setNegativeButton(btnContinueName, (dialogInterface, which) -> {
                }).create();
                        dialog.setCanceledOnTouchOutside(false);//点击对话框外不关闭
                        dialog.show();
                    }else {
                        Dialog dialog =  builder
                                .setTitle(denyTitleName)
                                .setMessage(denyContent2.get(permission))
                                .setPositiveButton(btnSettingName, (dialogInterface, id) -> {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                    activity.startActivityForResult(intent, NOT_NOTICE);
                                })
                                .setNegativeButton(btnContinueName, (dialogInterface, which) -> {
                                }).create();
                        dialog.setCanceledOnTouchOutside(false);//点击对话框外不关闭
                        dialog.show();
                    }
                    // Marked after either rationale branch, but not in the no-rationale branch.
                    permissionMaps.put(permission, true);
                }
            }
            // Runs for every permission, granted or not, so Unity gets one OnPermissionReact per
            // result, after any OnPermissionSuccess.
            ClearPermissionPanel(state);
        }
    }

    static void ClearPermissionPanel(int state){
        JSONObject jo = new JSONObject();
        try {
            // state is the raw grant result: 0 for granted, -1 for denied.
            jo.put("grantResult", state);
        } catch (JSONException e) {
            LogUtils.log(e.getMessage());
        }
        UnityUtils.InvokeSdkControl("OnPermissionReact", jo );
    }

    static void OnPermissionSuccess(){
        JSONObject jo = new JSONObject();
        UnityUtils.InvokeSdkControl("OnPermissionSuccess", jo );
    }

    public static boolean CheckPermissionIsGranted(String permission){

        LogUtils.log("CheckPermissionIsGranted："+permission);
        // Without the main activity nothing can be checked, so the answer is false.
        if (MainActivity.instance==null) {
            return false;
        }
        if (!permission.contains("|"))
        {
            int state = ContextCompat.checkSelfPermission(MainActivity.instance,permission);
            boolean isgranted = state== PackageManager.PERMISSION_GRANTED;
            LogUtils.log(permission+":"+isgranted);
            return isgranted;
        }
        else
        {
            // All listed permissions must be granted. For "A|B" with B denied, the loop returns
            // false at B.
            String[] permissions = permission.split("\\|");
            for(int i=0;i<permissions.length;i++)
            {
                String mypermission = permissions[i];
                int state = ContextCompat.checkSelfPermission(MainActivity.instance,mypermission);
                if (state != PackageManager.PERMISSION_GRANTED)
                {
                    return false;
                }
            }
        }
        return true;
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
    }



    public static void Log(String str){
       // Logs under the tag "permission" at info level.
       Log.i("permission", str);
    }

}
