/*
 * Names integer event codes as public static int fields in three numeric groups: 1001 to 1010,
 * 1030 to 1033, and 122 to 441.
 */
package com.beldelin.tools;

public class ReportType {
    /**
     * The fields are not final, so any code can reassign them at runtime and every reader sees the
     * new value.
     */
    public static int SDKInit = 1001;
    public static int MsaOAIDInit = 1002;
    public static int ToutiaoInit = 1003;
    public static int GetToutiaoOaid = 1004;
    public static int GameNewUser = 1006;
    public static int ReportPayEvent = 1007;
    public static int LoginComplete = 1010;

    public static int CreateRole = 1030;
    public static int EnterGame = 1031;
    public static int Upgrade = 1032;
    public static int CallPurchase = 1033;

    public static int OnCallSDKLogin = 122;
    public static int PlatformLoginComplete = 123;
    public static int OnNewUser = 124;
    public static int OnOldUser = 125;
    public static int SdkPaySuccess = 128;
    public static int ServerPaySuccess = 129;
    public static int SdkLoginFailed = 441;
}
