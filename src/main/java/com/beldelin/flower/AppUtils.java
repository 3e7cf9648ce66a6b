/*
 * Holds process-wide launch settings and player, role and device state in static fields, with
 * helpers that read them. init fills them: it builds the share blacklist, keeps the Activity,
 * reads manifest metadata through InitMata, then builds composite ids and logs the result. The
 * area and channel checks compare the strings loaded there. Most device, file and network helpers
 * use the stored Activity, so init must run before them. Game code can later overwrite values
 * through SetGameConfig, SetUserInfo, RequestNewUser and SetFieldValue.
 */
package com.beldelin.flower;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.beldelin.tools.HttpURLConnectionUtils;
import com.beldelin.tools.JavaUtil;
import com.beldelin.tools.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//用于动态设置程序启动参数，注意：AppUtils下的属性名会通过SetFieldValue按名称设置，不允许随意修改。
public class AppUtils {
    public static String version_lyname = "";//老游版本号
    public static String game_appid = "";//应用id=包名.渠道
    /**
     * Filled lazily by GetDeviceId on its first call when no game device id is set, then reused.
     */
    public static String uuid = "";
    /**
     * When non-empty, GetDeviceId returns this instead of the generated uuid.
     */
    public static String game_device_id = "";
    /**
     * Starts as the flower.so_vercode metadata string in InitMata; SetGameConfig may replace it
     * with a non-empty build time.
     */
    public static String game_build_time = "";
    public static String game_lang_id = "";
    /**
     * Default only; InitMata overwrites it with the flower.game_report_url metadata, and
     * SetGameConfig can replace it again with a non-empty URL.
     */
    public static String report_url = "http://report.example/region_report.php";
    /**
     * Target of the form POST in RequestNewUser.
     */
    public static String check_new_user_url = "http://report.example/report_device_launch.php";

    public static String sdk_uid = "";

    public static String google_appid = "";
    public static boolean supportGoogle = false;
    //用户服务器id
    public static String serverId;
    //用户服务器名称
    public static String serverName;

    public static String roleId;
    public static String roleName;
    public static String roleBalance;
    public static String roleLevel;
    public static String rolePower;
    public static String zoneName;

    /**
     * Cached by GetIMEI once read; stays empty outside the CN areas and on Android 10 and later.
     */
    static String imei = "";
    /**
     * is_newdev, is_no_register and new_devtime come from the device launch response, via
     * SetUserInfo or RequestNewUser, and change only when its retcode is "0".
     */
    public static int is_newdev = 0;
    public static int is_no_register = 0;
    public static String new_devtime = "";
    public static String area_id = "";
    public static String ly_name = "";
    public static String lang_id = "";
    public static String app_id_prefix = "";
    public static String local_version = "";
    public static boolean full_app_quality = false;
    public static String server_url = "";
    public static boolean is_auto_lang = false;
    /**
     * Parsed from the same metadata string as game_build_time; stays 0 when that entry is empty.
     */
    public static int so_vercode = 0;
    public static boolean sohotload = false;
    public static boolean is_in_game = false;
    public static boolean is_debug = false;//是否Debug日志模式
    public static boolean sdk_debug = false;//是否sdk日志模式
    /**
     * Set by init and read by SavePic, CheckAppInstalled, GetDeviceId, GetIMEI,
     * GetTargetSDKVersion and the operator helpers, so those calls depend on init having run.
     */
    public static Activity context;
    /**
     * InitMata always replaces this default with the Beldelin.channel metadata value.
     */
    public static String channel = "leyou";
    //sdk媒体信息
    public static String sdk_media_appid = "";
    public static String sdk_media_channel = "";

    public static String username = "";//用户服务器的用户名
    public static String msa_oaid = "";//广告标识
    public static String media_oaid = "";

    /**
     * Keeps this default of true when the flower.is_official metadata is empty.
     */
    public static boolean is_official = true;//是否官方渠道；
    public static String sdk_jar_names = "";

    //角色信息参数
    public static String professionid = "";//职业ID
    public static String profession = "";//职业名称
    public static String gender = "";//性别
    public static String partyid = "";//公会ID
    public static String partyname = "";//公会名
    public static String partyroleid = "";//公会职务ID
    public static String partyrolename = "";//公会职务名
    public static String chapter = "";
    public static String silver_id = "";
    public static String silver = "";
    public static String gold_id = "";
    public static String gold = "";
    public static String region_gold_id = "";
    public static String region_gold = "";

    //分享渠道类型
    public static int facebook = 0;//Facebook
    public static int instagram = 1;//Instagram
    public static int kakao = 2;//KakaoTalk
    public static int weibo = 3;//微博(Sina Weibo)
    public static int wechat = 4;//微信(WeChat)
    public static int mobileqq = 5;//QQ(QQ Mobile)
    public static int twitter = 6;//Twitter
    public static int vkontakte = 7;//VKontakte
    public static int whatsapp = 8;//WhatsApp
    public static int line = 9;//LINE
    /**
     * Stays null unless the trackLevels metadata is present and non-empty; it then holds that
     * entry's comma-separated integers in order.
     */
    public static List<Integer> trackLevels;//上报点等级
    /**
     * Starts true, and only SetUnityPause changes it, which it does only in CN areas.
     */
    public static boolean onPause = true;

    //各平台分享功能需过滤的Activity
    public static HashMap<String, List<String>> filterPackageNames = new HashMap<>();

    /**
     * Reads each setting from application metadata through JavaUtil.getMetadata. Strings are
     * stored as returned, and flags are parsed from text. Empty vercode, debugMode, is_official
     * and trackLevels entries leave the existing values in place.
     */
    public static void InitMata(Context context) {
        area_id = JavaUtil.getMetadata(context, "flower.area_id");
        ly_name = JavaUtil.getMetadata(context, "flower.ly_name");
        lang_id = JavaUtil.getMetadata(context, "flower.lang_id");
        report_url = JavaUtil.getMetadata(context, "flower.game_report_url");

        game_lang_id = lang_id;
        app_id_prefix = context.getPackageName();
        local_version = JavaUtil.getMetadata(context, "flower.local_version");
        // Only the exact text "1" turns this on, so "true" leaves it false; sohotload instead
        // needs "true".
        full_app_quality = JavaUtil.getMetadata(context, "flower.full_app_quality").equals("1");
        server_url = JavaUtil.getMetadata(context, "flower.server_url");
        is_auto_lang = (JavaUtil.getMetadata(context, "flower.is_auto_lang").equals("1"));
        String vercode = JavaUtil.getMetadata(context, "flower.so_vercode");
        game_build_time = vercode;
        sohotload = JavaUtil.getMetadata(context, "flower.sohotload").equals("true");
        sdk_jar_names = JavaUtil.getMetadata(context, "flower.sdk_jar_names");
        channel = JavaUtil.getMetadata(context, "Beldelin.channel");
        sdk_media_appid = JavaUtil.getMetadata(context, "flower.sdk_media_appid");
        sdk_media_channel = JavaUtil.getMetadata(context, "flower.sdk_media_channel");
        // This parse runs after channel and the media ids are stored. A non-numeric so_vercode
        // therefore throws NumberFormatException before sdk_debug, is_official and trackLevels are
        // read. When called from init, init catches it and skips the rest of its setup.
        if (!vercode.isEmpty())
            so_vercode = Integer.parseInt(vercode);

        String enableLog = JavaUtil.getMetadata(context, "Beldelin.debugMode");
        // Boolean.parseBoolean ignores case and gives false for any text other than "true".
        if (!enableLog.isEmpty())
            sdk_debug = Boolean.parseBoolean(enableLog);

        String is_official_s = JavaUtil.getMetadata(context, "flower.is_official");
        if (!is_official_s.isEmpty())
            is_official = Boolean.parseBoolean(is_official_s);

        String trackLevelsMeta = JavaUtil.getMetadata(context, "trackLevels");
        // For example, "10,20,30" gives [10, 20, 30], in a new list that replaces any earlier one.
        // Items are not trimmed, so with "10, 20" parseInt throws on " 20".
        if (trackLevelsMeta != null && trackLevelsMeta.length() != 0) {
            trackLevels = new ArrayList<>();
            String[] levelItems = trackLevelsMeta.split(",");
            for (String levelItem : levelItems) {
                trackLevels.add(Integer.parseInt(levelItem));
            }
        }
    }

    /**
     * The steps run in a fixed order. The share blacklist comes first, and the Activity is stored
     * before InitMata and LogUtils.init use it. Only then are the composite ids built from the
     * loaded values. Any exception stops the remaining steps and is logged, and the settings are
     * logged whatever happened.
     */
    public static void init(Activity context) {
        try {
            InitPackageNames();//初始化各平台分享功能黑名单
            AppUtils.context = context;
            InitMata(context);
            LogUtils.init(context);
            // is_debug is copied from LogUtils.support only after LogUtils.init has run; sdk_debug
            // is set separately from the Beldelin.debugMode metadata.
            is_debug = LogUtils.support;
            // For example, ly_name "abc" and local_version "1.2" give "abc-v1.2", and with package
            // "com.x.y" game_appid becomes "com.x.y.abc".
            version_lyname = String.format("%s-v%s", ly_name, local_version);
            game_appid = String.format("%s.%s", app_id_prefix, ly_name);
            google_appid = JavaUtil.getMetadata(context, "com.google.android.gms.games.APP_ID");
            // Google support depends only on whether the games APP_ID metadata is non-empty.
            if (!TextUtils.isEmpty(google_appid)) {
                supportGoogle = true;
            }
            LogUtils.i(String.format("supportGoogle:%b,%s", supportGoogle, google_appid));
        } catch (Exception ex) {
            LogUtils.log(ex.toString());
        }
        LogUtils.log("area_id：" + area_id);
        LogUtils.log("ly_name：" + ly_name);
        LogUtils.log("lang_id：" + lang_id);
        LogUtils.log("app_id_prefix：" + app_id_prefix);
        LogUtils.log("local_version：" + local_version);
        LogUtils.log("full_app_quality：" + full_app_quality);
        LogUtils.log("server_url：" + server_url);
        LogUtils.log("is_auto_lang：" + is_auto_lang);
        LogUtils.log("so_vercode：" + so_vercode);
        LogUtils.log("sohotload：" + sohotload);
        LogUtils.log("sdk_jar_names：" + sdk_jar_names);
        LogUtils.log("channel：" + channel);
        LogUtils.log("is_official：" + is_official);
        LogUtils.log("report_url：" + report_url);
    }

    /**
     * The class is named by a string literal, so renaming or moving AppUtils must update it, and
     * so must renaming any field that callers set by name.
     */
    public static void SetFieldValue(String fieldName, Object value) {
        JavaUtil.SetStaticField("com.beldelin.flower.AppUtils", fieldName, value);
    }

    //设置防止分享功能显示的不可用平台的检测黑名单
    public static void InitPackageNames() {
        // Keys are app package names and values are the activity class names listed for that app.
        // put replaces an existing entry, so repeated init calls leave the same contents. The
        // lists from Arrays.asList are fixed-size, so add or remove on them throws
        // UnsupportedOperationException.
        filterPackageNames.put("com.facebook.katana", Arrays.asList(
                "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias",
                "com.facebook.composer.shareintent.ShareToGroupsAlias",
                "com.facebook.inspiration.platformsharing.activity.InpirationCameraShareDefaultAlias"));

        filterPackageNames.put("com.instagram.android", Arrays.asList(
                "com.instagram.share.handleractivity.ShareHandlerActivity",
                "com.instagram.share.handleractivity.StoryShareHandlerActivity"));

        filterPackageNames.put("com.kakao.talk", Arrays.asList(
                "com.kakao.talk.activity.IntentFilterActivity"));

        filterPackageNames.put("com.sina.weibo", Arrays.asList(
                "com.sina.weibo.composerinde.ComposerDispatchActivity",
                "com.sina.weibo.weiyou.share.WeiyouShareDispatcher"));

        filterPackageNames.put("com.tencent.mm", Arrays.asList(
                "com.tencent.mm.ui.tools.ShareImgUI",
                "com.tencent.mm.ui.tools.AddFavoriteUI",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI"));

        filterPackageNames.put("com.tencent.mobileqq", Arrays.asList(
                "com.tencent.mobileqq.activity.JumpActivity",
                "com.tencent.mobileqq.activity.qfileJumpActivity",
                "cooperation.qlink.QlinkShareJumpActivity",
                "cooperation.qqfav.widget.QfavJumpActivity"));

        filterPackageNames.put("com.twitter.android", Arrays.asList(
                "com.twitter.app.dm.DMActivity",
                "com.twitter.composer.ComposerActivity"));

        filterPackageNames.put("com.vkontakte.android", Arrays.asList(
                "com.vk.stories.StoryShareActivity",
                "com.vkontakte.android.sharing.SharingExternalActivity"));

        filterPackageNames.put("com.whatsapp", Arrays.asList(
                "com.whatsapp.contact.picker.ContactPicker"));

        filterPackageNames.put("jp.naver.line.android", Arrays.asList(
                "com.linecorp.line.share.common.view.FullPickerLaunchActivity",
                "com.linecorp.linekeep.ui.KeepSaveActivity"));
    }

    /**
     * The area checks compare area_id exactly and case-sensitively, so "SGP" or a value with
     * spaces matches none of them.
     */
    public static boolean IsSgpArea() {
        return area_id.equals("sgp") || area_id.equals("sgp2");
    }

    public static boolean IsRuArea() {
        return area_id.equals("ru") || area_id.equals("ru1");
    }

    public static boolean IsEAArea() {
        // Includes both Russian area ids through IsRuArea.
        return area_id.equals("na") || area_id.equals("sa") || area_id.equals("sa2") || area_id.equals("eu") || IsRuArea();
    }

    public static boolean IsTwArea() {
        return area_id.equals("tw");
    }

    public static boolean IsCnBanShu() {
        // IsCnArea also accepts "cn2", so this check is a subset of it.
        return area_id.equals("cn2");
    }

    public static boolean IsCnArea() {
        return area_id.equals("cn") || area_id.equals("cn2") || area_id.equals("cn3");
    }

    public static boolean IsJingYou() {
        // Calling equals on the literal keeps a null channel from throwing.
        return IsCnArea() && "jingyou".equals(channel);
    }
    public static boolean IsVnArea(){ return area_id.equals("vn");}
    public static boolean IsJpArea(){return area_id.equals("jp");}
    public static boolean IsKrArea(){return area_id.equals("kr");}

    public static boolean IsTestServer() {
        // Matches substrings, so "9510" or "s952" count as well as "951". serverId starts null and
        // must be set before this is called.
        return (serverId.contains("951")
                || serverId.contains("952")
                || serverId.contains("947")
        );
    }

    public static boolean IsSwiftSDK() {
        // True for sgp, sgp2, na, sa, sa2, eu, ru, ru1, jp and kr.
        return IsSgpArea()
                || IsEAArea()
                || IsJpArea()
                || IsKrArea();
    }

    /**
     * Prefers the app's external files directory when storage is mounted, and otherwise the
     * internal files directory. getExternalFilesDir can still return null while mounted; the
     * second check covers that, so the result comes from one of the two directories.
     */
    public static String ExternalFilesDir(Context context) {
        //獲取外部存储状态   存储是否可读可写
        File rootDir;
        String state = Environment.getExternalStorageState();
        LogUtils.log("getExternalStorageState:" + state);
        if (Environment.MEDIA_MOUNTED.equals(state)) {//判断外部内存存储空间是否可以正常使用
            //若可读可写，则使用		/storage/emulated/0/Android/data/包名/files/
            LogUtils.log("可以读写外部存储！");
            rootDir = context.getExternalFilesDir(null);
        } else {
            //若不可读可写，则使用内部存储，
            LogUtils.log("不可读写外部存储！！！返回内部存储路径");
            rootDir = context.getFilesDir();
        }
        if (rootDir == null) {
            LogUtils.log("获取异常，未知原因！！！返回内部存储路径");
            rootDir = context.getFilesDir();
        }
        LogUtils.log("实际存储路径：" + rootDir.getAbsolutePath());
        return rootDir.getAbsolutePath();
    }

    /**
     * Writes the bitmap as PNG into the external files directory of the stored Activity, so init
     * must have run. The quality argument is ignored because PNG is lossless. The built path is
     * returned even when an IOException was caught and printed; only a null bitmap gives "".
     */
    public static String SavePic(String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            LogUtils.i("bitmap is null");
            return "";
        }
        FileOutputStream fos = null;
        // 保存图片到 /storage/emulated/0/Android/data/包名/files/” 目录中
        //这个目录中的文件会在apk卸载时删除
        String fullPath = context.getExternalFilesDir(null) + "/" + fileName;
        LogUtils.i("save pic path:" + fullPath);
        try {
            fos = new FileOutputStream(fullPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fullPath;
    }

    /**
     * Returns false for a null or empty name and when getPackageInfo throws NameNotFoundException.
     * Flags 0 asks only whether the package exists.
     */
    public static boolean CheckAppInstalled(String pkgname) {
        LogUtils.log("CheckAPpInstalled :" + pkgname);
        if (pkgname == null || pkgname.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtils.log("CheckAPpInstalled Failed:" + e.toString());
            return false;
        }
        if (packageInfo == null) {
            LogUtils.log("CheckAPpInstalled : false");
            return false;
        } else {
            LogUtils.log("CheckAPpInstalled : true");
            return true;
        }
    }

    /**
     * Reads the asset line by line and rejoins the lines with '\n', so CRLF endings become LF and
     * the text ends with a newline unless the asset is empty. A missing or unreadable asset gives
     * "", the same as an empty one; try-with-resources closes the reader either way.
     */
    public static String loadPemFromAssetFile(Context context, String assetName) {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName)))) {
            String line;

            StringBuilder buffer = new StringBuilder();

            while ((line = br.readLine()) != null) {
                buffer.append(line).append('\n');
            }

            return buffer.toString();
        } catch (IOException e) {
            LogUtils.log("loadPemFromAssetFile failed：" + assetName);
            return "";
        }
    }

    public static boolean IsCnOfficial() {
        // is_official defaults to true, so a CN area counts as official unless the
        // flower.is_official metadata says otherwise.
        return IsCnArea() && is_official;
    }

    public static boolean IsCnThirdChannel() {
        // This is a plain negation, so it is also true for every non-CN area; for example, area
        // "tw" gives true.
        return !IsCnOfficial();
    }

    public static void SetUnityPause(boolean paused) {
        // Outside CN areas, onPause keeps its initial value of true.
        if (!IsCnArea())
            return;

        onPause = paused;
    }

    /**
     * Captured when the class is first initialized, not at process start. GetElapsedTime returns
     * the milliseconds since then by wall clock, so a change to the system clock shifts it.
     */
    private static final long startedTime = System.currentTimeMillis();

    public static long GetElapsedTime() {
        return System.currentTimeMillis() - startedTime;
    }

    /**
     * Null or empty arguments keep the current value, so callers can update only some fields.
     * lang_id here sets game_lang_id, not the lang_id field read from metadata.
     */
    public static void SetGameConfig(String device_id, String build_time, String lang_id, String game_report_url) {
        LogUtils.log(String.format("SetGameConfig:%s %s %s %s", device_id, build_time, lang_id, game_report_url));
        if (!TextUtils.isEmpty(device_id))
            AppUtils.game_device_id = device_id;
        if (!TextUtils.isEmpty(build_time))
            AppUtils.game_build_time = build_time;
        if (!TextUtils.isEmpty(lang_id))
            AppUtils.game_lang_id = lang_id;
        if (!TextUtils.isEmpty(game_report_url))
            AppUtils.report_url = game_report_url;
    }

    /**
     * Expects JSON such as {"retcode":"0","is_newdev":1,"is_no_register":0,"new_devtime":"t"}; any
     * other retcode leaves the fields unchanged. A missing key throws JSONException, which is
     * logged, and fields set before that key keep their new values.
     */
    public static void SetUserInfo(String content) {
        LogUtils.logNoHide("新用户信息：" + content);
        try {
            JSONObject js = new JSONObject(content);
            String retcode = js.getString("retcode");
            if (retcode.equals("0")) {
                is_newdev = js.getInt("is_newdev");
                is_no_register = js.getInt("is_no_register");
                new_devtime = js.getString("new_devtime");
            }
        } catch (JSONException ex) {
            LogUtils.log("解析失败：" + ex.toString());
        }
    }

    /**
     * Prefers the id set through SetGameConfig. Otherwise it generates a uuid through
     * JavaUtil.GetUUID on the first call and returns the cached value afterwards.
     */
    public static String GetDeviceId() {
        if (android.text.TextUtils.isEmpty(game_device_id)) {
            if (android.text.TextUtils.isEmpty(uuid))
                uuid = JavaUtil.GetUUID(context);
            return uuid;
        } else {
            LogUtils.logNoHide("uuid:" + game_device_id);
            return game_device_id;

        }
    }

    public static String GetIMEI() {
        // The lookup runs only while nothing is cached, an Activity is stored and the area is cn,
        // cn2 or cn3; otherwise the cached or empty value is returned.
        if (TextUtils.isEmpty(imei) && context != null && IsCnArea()) {
            // From Android 10 (API 29) on, the result is "" and nothing is cached, so each call
            // repeats this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (LogUtils.support)
                    LogUtils.log("android10以上已无法获取IMEI");
                return "";
            } else {
                try {
                    // Without the READ_PHONE_STATE permission granted, imei stays empty and a
                    // later call tries again.
                    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        imei = ((TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE))).getImei();
                    } else {
                        if (LogUtils.support)
                            LogUtils.log("获取IMEI失败:未授权READ_PHONE_STATE权限");
                    }
                } catch (Exception ex) {
                    if (LogUtils.support)
                        LogUtils.log("获取IMEI失败:" + ex.toString());
                }
                if (LogUtils.support)
                    LogUtils.log("IMEI:" + imei);
            }
        }
        return imei;
    }

    /**
     * Posts the package, ly_name, channel, device id and version_lyname to check_new_user_url, so
     * init should run first; GetDeviceId may create the uuid here. The response is parsed like
     * SetUserInfo, but only when the request reports success, and a failed request leaves the
     * flags as they were.
     */
    public static void RequestNewUser() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app_packname", app_id_prefix);
        map.put("ly_name", ly_name);
        map.put("channel_id", channel);
        map.put("guid", AppUtils.GetDeviceId());
        map.put("version", version_lyname);
        HttpURLConnectionUtils.Post(check_new_user_url, map, result -> {
            if (result.is_success) {
                try {
                    JSONObject js = new JSONObject(result.content);
                    String retcode = js.getString("retcode");
                    if (retcode.equals("0")) {
                        is_newdev = js.getInt("is_newdev");
                        is_no_register = js.getInt("is_no_register");
                        new_devtime = js.getString("new_devtime");
                    }
                } catch (JSONException ex) {
                    LogUtils.log("解析失败：" + ex.toString());
                }
            }
        });

    }

    /**
     * Returns 0 instead of throwing, for example when no Activity has been stored yet.
     */
    public static int GetTargetSDKVersion() {
        try {
            return context.getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int GetSystemVersion() {
        try {
            return android.os.Build.VERSION.SDK_INT;
        } catch (Exception e) {
            return 0;
        }
    }

    //获取当前网络运营商名称：
    public static String GetOperatorName() {
        // Dereferences the stored Activity, so before init this throws NullPointerException;
        // GetOperator catches it.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            return manager.getNetworkOperatorName();
        }
        return "Unable to get operator information";
    }

    //获取SIM卡的运营商名称：
    public static String GetSimOperatorName() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            return manager.getSimOperatorName();
        }
        return "Unable to get SIM operator information";
    }

    //获取运营商名称，失败时返回"未知"
    public static String GetOperator() {
        // Callers can get three kinds of text: the operator name, the English fallback from
        // GetOperatorName, or "未知" when that call throws, for example before init.
        String operator = "未知";
        try {
            operator = GetOperatorName();
        } catch (Exception ex) {
            LogUtils.log("获取运营商失败：" + ex.toString());
        }
        LogUtils.log("运营商信息：" + operator);
        return operator;
    }

}
