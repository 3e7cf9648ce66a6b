/*
 * Static helpers used by the other tools: calling methods and setting static fields by name
 * through reflection, reading manifest meta-data and asset files, turning JSON objects into maps
 * or Bundles, MD5 hex digests, toasts posted to the main looper, and a device identifier cached in
 * androidId and uuid. Most helpers catch their own exceptions and return null, "", 0 or an empty
 * container instead, so callers test for those values rather than catching. GetUUID builds on
 * GetAndroidID, which also writes a file under the external files directory if none exists yet.
 */
package com.beldelin.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.beldelin.flower.AppUtils;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaUtil {
    /**
     * Process-wide cache. Empty means the ID has not been read yet or the last read failed, so
     * GetAndroidID tries again on the next call.
     */
    static String androidId = "";
    static String uuid = "";
    public static Object InvokeJavaStaticMethod(String className, String method_name, Object... parms)
    {
        // A null target makes the overload load className and invoke without an instance, which
        // works only for static methods.
        return InvokeJavaMethod(null, className, method_name, parms);
    }
    public static Object InvokeJavaMethod(Object obj, String method_name, Object... parms)
    {
        if (obj == null)
            return null;
        // Passes the runtime class name, which the overload does not use because obj is non-null.
        return InvokeJavaMethod(obj, obj.getClass().getName(), method_name, parms);
    }

    /**
     * Picks the first public method, inherited ones included, whose name and parameter count
     * match; argument types are not compared, so among overloads with the same count the order of
     * getMethods decides. Returns null when the class or method is missing, when invoke throws, or
     * when the method returns void.
     */
    static Object InvokeJavaMethod(Object obj, String className, String method_name, Object... parms) {
        Class clazz = null;
        try {
            if(obj == null)
                clazz = Class.forName(className);
            else
                clazz = obj.getClass();
        } catch (ClassNotFoundException e) {
            LogUtils.log(String.format("%s 反射没找到：%s", className, e.getMessage()));
        }
        if (clazz == null)
            return null;

        // A null varargs array counts as zero arguments, and so does a call such as
        // InvokeJavaStaticMethod(c, "m"), which looks for a no-argument m.
        int length = parms!=null?parms.length:0;
        Method m = null;

        Method[] methods = clazz.getMethods();
        for (Method method : methods)
        {
            if (method.getName().equals(method_name))
            {
                Type[] types = method.getGenericParameterTypes();
                if (types.length != length)
                    continue;
                m = method;
                break;
            }
        }

        if (m == null)
            LogUtils.log(String.format("%s 反射没找到：%s", className, method_name));

        Object obj_ret = null;
        if (m != null)
        {
            try
            {
                // Exceptions thrown by the target method arrive wrapped in
                // InvocationTargetException and are only logged.
                obj_ret = m.invoke(obj, parms);
            }
            catch(Exception e)
            {
                LogUtils.log(String.format("反射调用%s.%s 失败：%s", className, method_name, e.toString()));
            }
        }
        return obj_ret;
    }

    /**
     * Returns the meta-data value as text through String.valueOf, so an integer or boolean entry
     * comes back as "1" or "true". A missing key, missing metaData or unknown package gives "".
     */
    public static String getMetadata(Context context, String key) {
        String value = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key))
                value = String.valueOf(info.metaData.get(key));
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            return value;
        }
    }

    /**
     * Reads as many bytes as available() reports and decodes them as UTF-8. On IOException it
     * prints the trace and returns "".
     */
    public static String GetAssetsFileContent(Activity activity, String fileName) {
        try {
            InputStream is = activity.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            new DataInputStream(is).readFully(buffer);
            is.close();
            return new String(buffer, "utf8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Copies top-level keys only; nested objects and arrays stay as JSONObject or JSONArray
     * values. Invalid JSON gives an empty map.
     */
    public static HashMap<String, Object> JsonToHashMap(String jsonStr) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            Iterator<String> keys = jsonObj.keys();
            String key;
            while(keys.hasNext()) {
                key = keys.next();
                LogUtils.log("key:"+key+" value:"+ jsonObj.get(key));
                map.put(key, jsonObj.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
    /**
     * Stores every top-level value as its toString, so numbers, booleans and nested objects all
     * become strings; for example {"n":1} gives n = "1".
     */
    public static Bundle JsonToBundle(String jsonStr) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            Iterator<String> keys = jsonObj.keys();
            String key;
            while(keys.hasNext()) {
                key = keys.next();
                LogUtils.log("key:"+key+" value:"+ jsonObj.get(key));
                bundle.putString(key, jsonObj.get(key).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }
    /*
        设置类的静态字段
    */
    public static void SetStaticField(String className, String field_name, Object value) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogUtils.log("没有找到该类："+ className);
            return;
        }

        if (clazz != null){
            Field field;
            try {
                // getField sees public fields only, inherited ones included.
                field = clazz.getField(field_name);
            } catch (NoSuchFieldException e) {
                LogUtils.log(className + "没有该字段："+ field_name +" 不设置");
                return;
            }

            try {
                // The null receiver limits this to static fields.
                field.set(null, value);
                if (LogUtils.support)
                    LogUtils.log(className + "." + field_name +" = "+ String.valueOf(value));
            } catch (IllegalAccessException e) {
                LogUtils.log( className + "设置该字段失败："+ field_name + " 错误信息："+ e.getMessage());
            }
        }
    }
    //获取MD5
    public static String GetMD5(String string)
    {
        if (string == null || string.length() == 0)
            return "";

        String result = "";

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which on Android is UTF-8, so non-ASCII
            // text is hashed by its UTF-8 bytes.
            messageDigest.update(string.getBytes());
            byte[] bs = messageDigest.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bs)
            {
                // %02x keeps each byte's leading zero and prints a negative byte as its unsigned
                // two-digit form, so 0x0a becomes "0a" and -1 becomes "ff". The 16-byte digest
                // yields 32 lowercase characters.
                stringBuilder.append(String.format("%02x", b));
            }
            result = stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.log("获取md5失败："+ e.getMessage());
        }

        return result;
    }

    public static void ShowTipsLong(Context context, String tips)
    {
        try {
            LogUtils.log(String.format("Toast:%s",tips));
            // Shown from the main looper, so any thread may call this and return at once.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, tips, Toast.LENGTH_LONG).show());
        }
        catch (Exception e) {
        }
    }

    public static void ShowTipsShort(Context context, String tips)
    {
        try
        {
            LogUtils.log(String.format("Toast:%s", tips));
            // Differs from ShowTipsLong only in using Toast.LENGTH_SHORT.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, tips, Toast.LENGTH_SHORT).show());
        }
        catch (Exception e)
        {
        }
    }
    /**
     * 获取AndroidID
     */
    public static String GetAndroidID(Context context) {
        // The ID is read only while the cache is empty and a context is given; a null context
        // returns the cached value, which is "" before any successful read.
        if(TextUtils.isEmpty(androidId) && context != null) {
            try {
                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                LogUtils.logNoHide("androidId:"+androidId);
                String file_path = AppUtils.ExternalFilesDir(context)+File.separator+"aid_file.txt";
                File file = new File(file_path);
                // The file is written only when it does not exist yet, so it keeps the first
                // area_id and ID recorded, in the form area_id@androidId@md5.
                if(!file.exists())
                {
                    file.createNewFile();
                    FileWriter fileWriter = new FileWriter(file_path);
                    BufferedWriter writer = new BufferedWriter(fileWriter);
                    writer.write(AppUtils.area_id+"@"+androidId+"@"+GetMD5(androidId));
                    writer.close();
                }
            } catch (Exception e) {
                LogUtils.log("获取androidId失败："+ e.toString());
                // Any failure, including one while writing the file, clears the cache; this call
                // then returns "" and the next call reads again.
                androidId = "";
            }
            return androidId;
        } else {
            return androidId;
        }
    }
    public static String GetUUID(Context context) {
        // Cached after the first non-empty result. While the ID is unavailable, uuid stays "" and
        // each call tries again.
        if(!TextUtils.isEmpty(uuid))
            return uuid;
        String id = GetAndroidID(context);
        if(!TextUtils.isEmpty(id)){
            uuid = GetMD5(id);
            LogUtils.logNoHide("uuid:"+uuid);
        }
        return uuid;
    }
    public static int ParseInt(String strValue)
    {
        // Null or empty input gives 0, and so does anything Integer.parseInt rejects, such as
        // "12a" or "3000000000", which is out of int range. A returned 0 therefore cannot be told
        // apart from a failure.
        if (TextUtils.isEmpty(strValue))
            return 0;

        int result = 0;
        try {
            result = Integer.parseInt(strValue);
        }
        catch (Exception e) {
            LogUtils.log("convert int failed:" + e.toString());
        }

        return result;
    }
}
