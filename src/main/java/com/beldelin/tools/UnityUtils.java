/*
 * Sends messages from Java into Unity through UnityPlayer.UnitySendMessage, always addressed to
 * the GameObject named "Main". The two invoke methods wrap a method name and a JSON payload into
 * one envelope and differ only in which Unity function receives it.
 */
package com.beldelin.tools;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityUtils {
    public static void CallUnitySDKMethod(String functionName,String buffer){
        // UnitySendMessage takes the target object name, the method name on it, and one string
        // argument.
        UnityPlayer.UnitySendMessage("Main",functionName,buffer);
    }

    public static void InvokeSdkControl(String method_name,JSONObject json){
        JSONObject jsonObject = new JSONObject();
        // A null payload becomes an empty object, so the json field is at least "{}".
        if(json == null){
            json = new JSONObject();
        }

        try {
            jsonObject.put("method_name",method_name);
            // The payload is stored as a string, not a nested object; method "Login" with {"a":1}
            // sends {"method_name":"Login","json":"{\"a\":1}"}, so json arrives as escaped text.
            jsonObject.put("json",json.toString());
        } catch (JSONException e) {
            LogUtils.log(e.getMessage());
        }

        // A JSONException is only logged, and the envelope is still sent with whatever fields were
        // set before it.
        CallUnitySDKMethod("InvokeSdkControl",jsonObject.toString());
    }

    public static void InvokeUnitySdkCallBack(String method_name,JSONObject json){
        JSONObject jsonObject = new JSONObject();
        if(json == null){
            json = new JSONObject();
        }

        try {
            jsonObject.put("method_name",method_name);
            jsonObject.put("json",json.toString());
        } catch (JSONException e) {
            LogUtils.log(e.getMessage());
        }

        // Same envelope as InvokeSdkControl, delivered to the InvokeSdkCallBack function instead.
        CallUnitySDKMethod("InvokeSdkCallBack",jsonObject.toString());
    }
}
