/*
 * Sends a phase event to AppUtils.report_url as an HTTP POST of a flat string map that joins the
 * event code and message with app, device, channel and user fields read from AppUtils. A static
 * is_open flag, set through SetOpen, can suppress events, but only for callers that pass
 * use_open_flag as true. The POST callback is empty, so the caller never learns whether the send
 * worked.
 */
package com.beldelin.tools;

import android.text.TextUtils;

import com.beldelin.flower.AppUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReportUtils {
    static boolean is_open = false;

    public static void ReportPhase(int eventcode,String retMsg,String beldelinDevid,String client_time,boolean use_open_flag){
        // Skips only when all three hold: reporting is closed, the caller asked to honor the flag,
        // and LogUtils.support is false; with use_open_flag false the event is always sent.
        if(!is_open && use_open_flag && !LogUtils.support){
            return;
        }

        if(LogUtils.support) {
            LogUtils.log(String.format("eventcode=%d  retMsg:%s", eventcode, retMsg));
        }

        HashMap<String, String> params = new HashMap<String, String>();
        // The code is stored under both phase_idx and phase, just as the channel goes under both
        // channel_id and channel below.
        params.put("phase_idx", String.valueOf(eventcode));
        params.put("phase", String.valueOf(eventcode));
        params.put("time", String.valueOf(AppUtils.GetElapsedTime()));

        params.put("gcid",AppUtils.roleId);
        params.put("content", retMsg);
        // client_time and player_id are added only when non-empty, so the map omits them rather
        // than holding blank values.
        if(!TextUtils.isEmpty(client_time)){
            params.put("client_time", client_time);
        }

        try {
            // A failed country lookup is ignored and simply leaves location out of the map.
            params.put("location", Locale.getDefault().getCountry());
        }
        catch (Exception e){
            //ignore
        }
        params.put("use_time", "0");
        params.put("version", AppUtils.version_lyname);
        params.put("is_mlq", "0");
        params.put("appid", AppUtils.game_appid);
        params.put("os", "android");
        params.put("beldelinDevid", beldelinDevid);
        params.put("type","phase");
        params.put("guid", AppUtils.GetDeviceId());
        params.put("app_packname",AppUtils.app_id_prefix);
        params.put("android_id", JavaUtil.GetAndroidID(AppUtils.context));
        params.put("imei",AppUtils.GetIMEI());
        params.put("is_newdev", String.valueOf(AppUtils.is_newdev));
        params.put("is_no_register", String.valueOf(AppUtils.is_no_register));
        params.put("new_devtime", AppUtils.new_devtime);
        params.put("channel_id", AppUtils.channel);
        params.put("channel", AppUtils.channel);
        if(!TextUtils.isEmpty(AppUtils.sdk_uid)){
            params.put("player_id",AppUtils.sdk_uid);
        }
        params.put("version2",AppUtils.game_build_time);
        params.put("lang",AppUtils.lang_id);

        HttpURLConnectionUtils.Post(AppUtils.report_url, params, aResult -> {

        });
    }

    public static void ReportPhase(int eventcode, String retMsg, String beldelinDevid, String client_time) {
        // Both shorter overloads pass use_open_flag false, so SetOpen never gates them.
        ReportPhase(eventcode, retMsg, beldelinDevid, client_time,false);
    }

    public static void ReportPhase(int eventcode, String retMsg){
        ReportPhase(eventcode,retMsg,"","",false);
    }

    public static void SetOpen(boolean open){
        LogUtils.log("Report Open:" + open);

        is_open = open;
    }
}
