/*
 * Hosts the Unity player as the app's only activity and bridges Unity script calls to an SDK proxy
 * for login, payment, push and achievements, to analytics and crash SDKs, and to sharing, dialogs
 * and device queries. onCreate loads the native libraries, builds the Unity view and then starts
 * the proxy. The proxy's init callback sets is_init_complete, which gates login in the TW area,
 * focus forwarding on the JingYou channel and receiver registration in the CN area. Results go
 * back to Unity as string messages through UnityUtils.CallUnitySDKMethod, usually a JSON object
 * with retCode and retMsg. Lifecycle and input callbacks are forwarded to the Unity player once it
 * exists and to the proxy.
 */
package com.beldelin.flower;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beldelin.kl.ICallBack;
import com.beldelin.kl.MyKlProxy;
import com.beldelin.mypatch.MypatchHelper;
import com.beldelin.platform.android.questionnair.QuestionnairSdk;
import com.beldelin.sdk.AppsflyerUtil;
import com.beldelin.sdk.BuglyUtil;
import com.beldelin.sdk.FirebaseUtil;
import com.beldelin.share.FileUtil;
import com.beldelin.share.Share2;
import com.beldelin.tools.JavaUtil;
import com.beldelin.tools.LogUtils;
import com.beldelin.tools.NotchScreenTool;
import com.beldelin.tools.ReportType;
import com.beldelin.tools.ReportUtils;
import com.beldelin.tools.ToutiaoReport;
import com.beldelin.tools.Unity3dHelper;
import com.beldelin.tools.UnityUtils;
import com.beldelin.tools.crashhandler.CrashHandler;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements IUnityPlayerLifecycleEvents, ActivityCompat.OnRequestPermissionsResultCallback
{
    /**
     * Static handle to the activity, set in onCreate; each new onCreate replaces it with the
     * newest instance.
     */
    public static MainActivity instance;
    /**
     * Last language applied by setLocale; null until then, and onResume passes it back to
     * setLocale so the locale survives resumes.
     */
    String m_lang;
    /**
     * Static string overrides filled by SetSdkLangs and checked by getStringByName before app
     * resources; Hashtable rejects null keys and values.
     */
    static Map<String, String> langs = new Hashtable<>();
	/**
	 * Prefix for manifest metadata keys, so getConfigValueWithPrefix("area_id") reads
	 * "flower.area_id".
	 */
	static final String PRODUCT_NAME = "flower"; // 产品ID
	private static final int MICROPHONE = 1001;
	/**
	 * Request code passed to startActivityForResult when sharing; the result arrives in
	 * onActivityResult, which hands it to the proxy and to PermissionRequestHandle.
	 */
	private static  final int share_code = 1996;
    
    /**
     * One proxy instance for the activity's whole life; every lifecycle override below forwards to
     * it.
     */
    MyKlProxy klProxy = new MyKlProxy();
	
	/**
	 * Built during field initialization with this activity, so it exists before onCreate runs.
	 */
	Xunfei xunfei = new Xunfei(this);

    /**
     * Bundle from the most recent SubmitRoleInfo; null until the first call, which ShowHelp
     * checks.
     */
    Bundle roleInfo;
	
	/**
	 * Initialized in onCreate after the native libraries load; IsAssertExit and GetFileOffset
	 * delegate to it.
	 */
	Unity3dHelper m_helper = new Unity3dHelper();
	
	/**
	 * Set true only in the success branch of the SDK init callback, and nothing shown here resets
	 * it.
	 */
	boolean is_init_complete = false;
	
	MyKlProxy.LoginListener loginListener;
	{
		// Routes results to HandleLoginEvent so that success reaches Unity as OnLoginSuccess;
		// Login, Relogin outside CN and ShowBindAccount use it.
		loginListener = (retCode, retMsg, token, uname, uid) -> HandleLoginEvent(retCode, retMsg, token, uname, uid, "OnLoginSuccess");
	}
	
	MyKlProxy.LoginListener reloginListener;
	{
		// Used only by Relogin in the CN area, so success there reaches Unity as
		// OnChangeAccountLoginSuccess.
		reloginListener = (retCode, retMsg, token, uname, uid) -> HandleLoginEvent(retCode, retMsg, token, uname, uid, "OnChangeAccountLoginSuccess");
    }

	/**
	 * Turns an SDK login result into one Unity message, or none: success sends the account fields
	 * to callUnityMethodName, and failures either send OnLoginFailed through ClearAccountCache or
	 * are only reported, depending on code, area and SDK type.
	 */
	void HandleLoginEvent(int retCode, String retMsg, String token, String uname, String uid, String callUnityMethodName)
	{
		LogUtils.log(String.format("login %d %s", retCode, retMsg));
		if (retCode == 0)
		{
			// A success code with an empty token or uid is dropped here, and Unity receives no
			// message at all for this login.
			if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid))
			{
				LogUtils.log("token为空");
				return;
			}
			LogUtils.log(callUnityMethodName);
			LogUtils.i(String.format("klsso:%s username:%s userid:%s", "***", uname, uid));
			// Fields are joined with commas, e.g. token "t1", uname "bob", uid "42" gives
			// "t1,bob,42"; a comma inside uname would shift the fields the receiver splits.
			UnityUtils.CallUnitySDKMethod(callUnityMethodName, token + "," + uname + "," + uid);
		}
		else
		{
			// m starts as the bare code and becomes JSON only if building succeeds, e.g. -5 and
			// "x" give {"retCode":"-5","retMsg":"x"}; on JSONException the bare "-5" is what gets
			// sent.
			String m = String.valueOf(retCode);
			JSONObject json = new JSONObject();
			try
			{
				json.put("retCode", m);
				json.put("retMsg", retMsg);
				m = json.toString();
				LogUtils.log(m);
			}
			catch (JSONException e)
			{
				LogUtils.log(e.getMessage());
			}

			// Code 2 always sends OnLoginFailed; outside CN it also shows a one-button dialog
			// whose OK exits the process.
			if(retCode == 2)
			{
				if(!AppUtils.IsCnArea())
				{
					LogUtils.i("beldelin need restart");
					ShowQuitDialog(getStringByName("kl_restart"));
					ClearAccountCache(m);
				}
				else
				{
					ClearAccountCache(m);
				}
			}
			else
			{
				// Codes -1 and -101 skip this failure log but are still handled below.
				if(retCode!= -1 &&
						retCode != -101)
					LogUtils.log("登录失败，code："+retCode+ " msg:"+retMsg);
				// Without the swift SDK every other failure reaches Unity as OnLoginFailed; with
				// it only -1001 does, and other codes are reported but Unity hears nothing.
				if(!AppUtils.IsSwiftSDK())
				{
					ClearAccountCache(m);
				}
				else
				{
					if (retCode == -1001)
					{
						ClearAccountCache(m);
					}
					else
					{
						//需要上报一次登录失败
						ReportUtils.ReportPhase(ReportType.SdkLoginFailed,retCode+retMsg,"","");
					}
				}
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Must run first, because the AppUtils flags read below (area, channel, sohotload) depend
		// on it.
		AppUtils.init(this);
		
		LogUtils.log("onCreate");
		
		instance = this;
		
		// Battery and wifi actions for the receiver; the filter must exist before onResume or the
		// init callback calls RegisterWifiReceiver.
		wifiIntent = new IntentFilter();
		wifiIntent.addAction(Intent.ACTION_BATTERY_CHANGED);
		wifiIntent.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		
		// Make game fullscreen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features and flags are set before UnityInit calls setContentView, because
		// requestWindowFeature fails once content has been added.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN ,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
		
		
		// Deletes every file under the external files "il2cpp" folder before the native libraries
		// load; directories stay, and any exception is swallowed so startup continues.
		try {
			File externalFilesDir = getExternalFilesDir("");
			if(externalFilesDir != null)
			{
				String pkgfiles = externalFilesDir.getAbsolutePath() + "/il2cpp";
				deleteFile(new File(pkgfiles));
			}
			else
			{
				LogUtils.log("getExternalFilesDir 接口获取的是空指针！！");
			}
		}
		catch (Exception e)
		{
		}
		
		// Both native libraries must be loaded before MypatchHelper, the helper and the
		// UnityPlayer are created below.
		System.loadLibrary("main");
        System.loadLibrary("unity");

		// When hot loading is on, the "flower.so_vercode" metadata value is passed to the patch
		// helper before Unity is created.
		if(AppUtils.sohotload)
		{
			String so_vercode = getConfigValueWithPrefix("so_vercode");
			LogUtils.log("load bootsrap:"+ so_vercode);
			new MypatchHelper().Init(so_vercode, this);
		}

		m_helper.init(this);
		
		UnityInit();
		
		// Outside CN, analytics start here at once; in CN, InitThirdSDKs waits for the SDK init
		// success callback.
		if(!AppUtils.IsCnArea())
		{
			InitThirdSDKs();
		}
		SDKInit();
		// Proxy logout events reach Unity as OnLogout, which OnLogout itself suppresses for the
		// swift SDK.
		klProxy.setLogoutListener(json ->
		{
			LogUtils.i("beldelin logout");
			OnLogout(json.toString());
		});
		// Builds the same retCode/retMsg envelope as PurchaseWithName, so Unity gets
		// OnPurchaseResult from both paths in one format.
		klProxy.setPurchaseSuccessListener((code, msg) ->
		{
			LogUtils.log("PurchaseSuccessCallBack");
			String m = String.valueOf(code);
			JSONObject json = new JSONObject();
			try {
				json.put("retCode", m);
				json.put("retMsg", msg);
				m = json.toString();
				LogUtils.log(m);
			} catch (JSONException e) {
				LogUtils.log(e.getMessage());
			}
			UnityUtils.CallUnitySDKMethod("OnPurchaseResult", m);
		});

		// A push received while running is reported as opened and then closed straight away, with
		// no user interaction.
		klProxy.setOnGogglePushRecivedListener((batchId, ext, appEvent) -> {
			LogUtils.log(String.format("收到推送 batchid :%s ext :%s appEvent :%s ", batchId, ext, appEvent));
			klProxy.reportMsgOpened(batchId);
			klProxy.reportMsgClosed(batchId);
		});

		// Checks the launch intent for push extras; onNewIntent repeats this for later intents.
		HandlePushIntent();

		// Redemption uses whatever AppUtils.roleId and serverId hold when the code arrives.
		klProxy.setSerialNumberListener(serialNumber ->
		{
			LogUtils.log(String.format("兑换码功能：role_id:{0} server_id:{1}", AppUtils.roleId, AppUtils.serverId));
			klProxy.redeemSerialNumber(AppUtils.roleId, AppUtils.serverId, serialNumber);
		});


	}
	
	/**
	 * Until this runs mUnityPlayer is null, which is why every forwarding method checks for null;
	 * focus is requested so key events reach the player.
	 */
	void UnityInit()
	{
		LogUtils.log("实例化unity");
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}
	
	public boolean IsSDKInitComplete()
	{
		return is_init_complete;
	}
	
	/**
	 * Starts the proxy; success runs a fixed sequence of setup steps and ends with
	 * OnSDKInitComplete, and failure sends OnInitFailed with the code.
	 */
	void SDKInit()
	{
		klProxy.init(this, (code, msg) ->
		{
			if (code == 0)
			{
				LogUtils.logNoHide("klProxy.init 初始化成功");
				// Set before anything below, so the JingYou focus replay and RegisterWifiReceiver
				// see a finished init.
				is_init_complete = true;
				
				if (AppUtils.IsEAArea())
				{
					FirebaseUtil.SetConsent();
				}
				
				if (AppUtils.IsJingYou())
				{
					LogUtils.i("京游渠道初始化完成调用onWindowFocusChanged");
					// onWindowFocusChanged ignores JingYou focus events before init, so focus=true
					// is replayed here now that the flag lets it through.
					onWindowFocusChanged(true);
				}
				
				if(AppUtils.IsCnArea())
				{
					InitThirdSDKs();
				}
				// Fills m_appconfig with CPU and build properties; GetCpuName returns "" until
				// this has run.
				GetPropInfo();
				
				LogUtils.log("是否是模拟器："+IsEmulator());
				JavaUtil.GetUUID(this);

				if(AppUtils.supportGoogle)
				{
					connectGoogle();
				}

				// The proxy's log id is set to the AppsFlyer uid only when AppsFlyer is supported.
				if(AppsflyerUtil.isSupport)
				{
					klProxy.setLogId(GetAfUid());
				}

				// In CN, onResume's earlier registration was skipped because init was unfinished,
				// so the receiver is registered here.
				if(AppUtils.IsCnArea())
				{
					RegisterWifiReceiver();
				}

				// Sent last, so Unity sees completion only after every step above.
				UnityUtils.CallUnitySDKMethod("OnSDKInitComplete", "0");
			}
			else
			{
				LogUtils.log("初始化失败，code = " + code);
				
				if (AppUtils.IsJingYou())
				{
					LogUtils.i("京游渠道初始化失败，重新调用一次onWindowFocusChanged");
					// Calls super and the player directly, because the override would return early
					// while is_init_complete is still false.
					super.onWindowFocusChanged(true);
					if (mUnityPlayer != null)
					{
						mUnityPlayer.windowFocusChanged(true);
					}
					else
					{
						if (LogUtils.support)
							LogUtils.log("初始化未完成，不调用unity接口：windowFocusChanged");
					}
				}

				
				UnityUtils.CallUnitySDKMethod("OnInitFailed", String.valueOf(code));
			}
		});
	}

	/**
	 * Reads the batchId, appEvent and ext extras and reports the push as opened and closed only
	 * when both batchId and appEvent are non-empty; a key present with a null value becomes the
	 * string "null", which counts as non-empty.
	 */
	void HandlePushIntent()
	{
		if (getIntent().getExtras() != null)
		{
			String batchId = "";
			String  appEvent ="";
			String  ext = "";
			if (getIntent().getExtras().containsKey("batchId"))
				batchId = String.valueOf(getIntent().getExtras().get("batchId"));
			else
				LogUtils.log("没有batchId参数");

			if (getIntent().getExtras().containsKey("appEvent"))
				appEvent = String.valueOf(getIntent().getExtras().get("appEvent"));
			else
				LogUtils.log("没有appEvent参数");

			if (getIntent().getExtras().containsKey("ext"))
				ext = getIntent().getExtras().get("ext").toString();

			if(!batchId.isEmpty() &&!appEvent.isEmpty())
			{
				LogUtils.log(String.format("google推送batchId:%s appEvent:%s", batchId, appEvent));
				klProxy.reportMsgOpened(batchId);
				klProxy.reportMsgClosed(batchId);
			}
			else
			{
				LogUtils.log("没有推送数据");
			}

		}
		else
		{
			LogUtils.log("没有notice透传参数");
		}
	}

	/**
	 * Recursively deletes files only, leaving every directory in place; null input or an
	 * unlistable directory ends early, and exceptions are swallowed.
	 */
	void deleteFile(File dir)
	{
		if (dir == null)
			return;
		try {
			if (dir.isDirectory())
			{
				File files[] = dir.listFiles();
				if(files == null)
					return;
				for (int i = 0; i < files.length; i++)
				{
					deleteFile(files[i]);
				}
			}
			else
			{
				LogUtils.i("delete file:"+dir.getAbsolutePath());
				dir.delete();
			}
		} catch (Exception e)
		{
		}
	}
	
	/**
	 * Only the TW area is gated: before init it sends OnLoginFailed with "-10" and returns false;
	 * every other area returns true at once.
	 */
	boolean CheckSDKIsInitComplete()
	{
		if (AppUtils.IsTwArea())
		{
			if (!is_init_complete)
			{
				LogUtils.log("初始化未完成不能调用登录");
				UnityUtils.CallUnitySDKMethod("OnLoginFailed", String.valueOf(-10));
				return false;
			}
		}
		return true;
	}
	
	public void Login()
	{
		if (!CheckSDKIsInitComplete())
			return;
			
		LogUtils.i("Login");

		ReportUtils.ReportPhase(ReportType.OnCallSDKLogin,"","","");

		klProxy.doLogin(loginListener);
	}
	
	/**
	 * In CN the change-account listener is used and Unity is sent OnLogout("") right after the
	 * call, before any result arrives; elsewhere success arrives as an ordinary OnLoginSuccess.
	 */
	public void Relogin()
	{
		if (!CheckSDKIsInitComplete())
			return;
		
		LogUtils.i("Relogin");

		ReportUtils.ReportPhase(ReportType.OnCallSDKLogin,"","","");
		
		if (AppUtils.IsCnArea())
		{
			klProxy.reLogin(reloginListener);
			OnLogout("");
		}
		else
		{
			klProxy.reLogin(loginListener);
		}
	}
	
	public void SetBeldelinServerId(String server_id)
	{
		LogUtils.i("SetBeldelinServerId:"+server_id);
		klProxy.setBeldelinServerId(server_id);
	}
	
	/**
	 * Forwards the order to the proxy with a fixed "3" as the third argument; the callback sends
	 * OnPurchaseResult except for the VN-area -100 case, which logs the player out instead.
	 */
	public void PurchaseWithName(String productId, String productName, int price, int appRate, String partnersOrderId)
	{
		LogUtils.i(String.format("itemName:%s goodsId:%s price:%d appRate:%d partnersOrderId:%s", productId, productName, price, appRate, partnersOrderId));
		klProxy.purchase(productId, productName, "3", price, appRate, partnersOrderId, (retCode, retMsg) ->
	    {
			LogUtils.i("Purchase.onComplete:retCode:" + retCode + ", retMsg:" + retMsg);
			if(AppUtils.IsVnArea())
            {
                // In the VN area code -100 means the SDK session dropped: Unity gets OnLogout and
                // no purchase result.
                if (retCode == -100)
				{
					LogUtils.log("sdk 会话断开，需要重新登录");
					OnLogout("");
					return;
				}
            }
			String m = String.valueOf(retCode);
			JSONObject json = new JSONObject();
			try {
				json.put("retCode", m);
				json.put("retMsg", retMsg);
				m = json.toString();
				LogUtils.log(m);
			} catch (JSONException e) {
				LogUtils.log(e.getMessage());
			}
			UnityUtils.CallUnitySDKMethod("OnPurchaseResult", m);

			if (retCode == 0)
			{
				try
				{
					// Price is divided by 100 with integer division, e.g. 699 gives "6"; when
					// LogUtils.support is off an empty amount is reported.
					ReportUtils.ReportPhase(
							ReportType.SdkPaySuccess,
							LogUtils.support ? String.valueOf(price / 100) : "",
							"",
							"");
				}catch (Exception e){
					LogUtils.log("上报支付事件失败："+e.toString());
				}
			}
			// Failed purchases show a details dialog only in debug builds on a CN third channel
			// test server.
			if(retCode!= 0 && LogUtils.support && AppUtils.IsCnThirdChannel() && AppUtils.IsTestServer())
			{
				LogUtils.ShowDialog("product_id："+productName+" retCode："+retCode+" msg："+retMsg);
			}
	    });
	}

	/**
	 * Uses productId as the product name too.
	 */
	public void Purchase(String productId, int price, int appRate, String partnersOrderId)
	{
		PurchaseWithName(productId, productId, price, appRate, partnersOrderId);
	}
	
	// 第三方统计
	void InitThirdSDKs()
	{	
		LogUtils.log("开始初始化第三方sdk");
		AppsflyerUtil.initAndStart(this, getApplication());
		FirebaseUtil.init(this);
		BuglyUtil.initCrashReport(this, AppUtils.ly_name, AppUtils.local_version);
	}
	
	/**
	 * Parses "key,value|key,value" into roleInfo, e.g. "roleId,42|submitType,upgrade|roleLevel,10"
	 * gives three entries. Only the first two comma parts are used, so "name,a,b" stores "a". A
	 * key with no comma stores "" in the bundle and crash data but is not passed to
	 * AppUtils.SetFieldValue.
	 */
	public void SubmitRoleInfo(String json)
	{
		LogUtils.i(json);
		roleInfo = new Bundle();
		
		String[] infos = json.split("\\|");
		for (String r : infos)
		{
			String[] entry = r.split(",");
			String k = entry[0];
			String v;
			if (entry.length > 1)
				v = entry[1];
			else
				v = "";
			roleInfo.putString(k, v);
			setBugglyData(k, v);
			if (!v.isEmpty())
			{
				AppUtils.SetFieldValue(k, v);
			}
		}
		
		
		klProxy.submitRoleInfo(roleInfo);
		
		LogUtils.log(roleInfo.toString());

		// The submitType key must be present, since equals is called on its value.
		String submittype = roleInfo.getString("submitType");
		if (submittype.equals("createRole"))
		{
			LogUtils.i("appsflyer create role");
			sendAFEvent("character");
			FirebaseUtil.logEvent("character", null);
		}
		else if (submittype.equals("upgrade"))
		{
			// roleLevel must parse as an int; an event fires only for levels in trackLevels, e.g.
			// level 10 sends "level10" to AppsFlyer and Firebase.
			if (AppUtils.trackLevels != null && !AppUtils.trackLevels.isEmpty())
			{
				int level = Integer.parseInt(roleInfo.getString("roleLevel"));
				if (AppUtils.trackLevels.contains(level))
				{
					String track_name = "level"+level;
					sendAFEvent(track_name);
					FirebaseUtil.logEvent(track_name, null);
				}
			}
		}
		else if(submittype.equals("enterServer"))
		{
			// Runs on every enterServer submission, not just the first.
			OnFirstEnterScene();
		}
	}

	/**
	 * WiFi is checked by network type before any mobile subtype; LTE and any subtype not listed
	 * also return "none", so "none" covers both no network and unknown mobile types.
	 */
	public String GetNetType()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// 无可用网络
		if (activeNetInfo == null)
		{
			return "none";
		}
		if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
		{
			return "wifi";
		}
		else if (activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA)
		{
			return "sTwoG";
		}
		else if (activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0
				|| activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A
				|| activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B)
		{

			return "sThreeG";
		}
		else if (activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
				|| activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE)
		{
			return "TwoG";
		}
		else if (activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS
				|| activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA)
		{
			return "lThreeG";
		}

		return "none";

	}

    /**
     * Sizes the buffer from available() and fills it with one read call; returns null when there
     * is no AssetManager, the asset is missing or reading throws.
     */
    public byte[] getBytes(String filename)
    {
        byte[] bytes=null;
        AssetManager assets =getAssets();
        if(assets!=null)
        {
            try
            {
                InputStream is = assets.open(filename);
                int length =is.available();
                bytes = new byte[length];
                is.read(bytes);
                is.close();
                if(LogUtils.support)
                	LogUtils.log("getBytes:length:"+length);
            }catch (Exception e)
            {
                LogUtils.i("Exception:"+e.toString());
            }
        }
        return bytes;
    }

    public void SetSdkLangs(String k, String v)
    {
    	LogUtils.log(String.format("set %s = %s", k,v));
    	// Overrides take priority over resources in getStringByName for the rest of the process,
    	// since langs is static.
    	langs.put(k, v);
    }
    
    public void copyToClipboard(String value)
    {
    	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    	ClipData clip = ClipData.newPlainText("data", value);
    	clipboard.setPrimaryClip(clip);
    }

	public void testNativeCrash()
	{
		BuglyUtil.testNativeCrash();
	}
	

	public void testJavaCrash()
	{
		BuglyUtil.testJavaCrash();
	}

	/**
	 * Each key goes to both the crash reporter and Firebase; SubmitRoleInfo calls this once per
	 * role entry.
	 */
	public void setBugglyData(String key, String value)
    {
        BuglyUtil.putUserData(key,value);
		MyKlProxy.SetFirebaseData(key,value);
    }
    
    public void ShowWeb(String url)
    {
    	klProxy.ShowCustomWeb(url);
    }

    public void ShowWj(int vote_id)
	{
		LogUtils.log("vote_id："+vote_id);
		// The questionnaire result callback is empty, so Unity gets no result.
		QuestionnairSdk.getInstance(this).showQuestionnaire(this,vote_id,null,(retcode,retmsg)->{
		});
	}

	public void SetWjArgs(String role_id, String ser_host, String server_id)
	{
		LogUtils.log(String.format("SetWjArgs：%s %s %s",role_id,ser_host,server_id));
		QuestionnairSdk.setExt1(role_id);
		QuestionnairSdk.setExt2(ser_host);
		QuestionnairSdk.setExt3(server_id);
	}

    public void CrashTest()
    {
        // Crashes through CrashHandler, a separate path from testNativeCrash, which goes through
        // BuglyUtil.
        CrashHandler.makeNativeCrash();
    }

	public void sendAFEvent(String eventName)
	{
		AppsflyerUtil.trackEvent(eventName, null);
	}
	
	/**
	 * The same revenue string goes to AppsFlyer and Firebase; an exception from either is logged
	 * and not rethrown.
	 */
	public void SendAFPurchaseEvent(String af_revenue,String af_currency)
    {
		try
		{
			LogUtils.log("af_revenue:"+af_revenue);
			AppsflyerUtil.LogPurchaseEvent(af_revenue, af_currency);
			FirebaseUtil.LogPurchaseEvent(af_revenue);
		}
		catch (Exception e)
		{
			LogUtils.log("af error："+e.toString());
		}
    }
	
	/**
	 * Lets the proxy show its own exit flow; if it completes the process exits, and if it has no
	 * dialog the activity's own three-button Quit dialog is shown instead.
	 */
	void ShowCnQuitDialog()
	{
		klProxy.exit(new MyKlProxy.ExitCallback()
		{
			@Override
			public void onComplete()
			{
				Exit();
			}

			@Override
			public void onNodialog()
			{
				Quit(getStringByName("kl_quit"), getStringByName("kl_ok"), getStringByName("kl_cancel"));
			}
		});
	}
	
	/**
	 * CN debug builds on a third channel first offer log upload; both upload and plain paths then
	 * reach the proxy exit flow, while the device-info button only reports and dismisses. Non-CN
	 * areas go straight to Quit.
	 */
	public void ShowQuitDialog()
	{
		LogUtils.log("ShowQuitDialog");
		if (AppUtils.IsCnArea())
		{
			if(LogUtils.support)
			{
				if(AppUtils.IsCnThirdChannel())
				{
					runOnUiThread(() ->
					{
						new AlertDialog.Builder(this)
								.setCancelable(true)
								.setMessage("是否上传日志")
								.setPositiveButton("上传", (dialog, which) ->
								{
									dialog.dismiss();
									LogUtils.SendLogFileToGroup();
									ShowCnQuitDialog();
								})
								.setNegativeButton("显示sdk退出框", (dialog, which) ->
								{
									dialog.dismiss();
									ShowCnQuitDialog();
								})
								.setNeutralButton("上传设备信息", (dialog, which) -> 
								{
									ToutiaoReport.onEventRegister();
									ToutiaoReport.SendInfoToGroup(this);
									dialog.dismiss();
								}).create()
								.show();
					});
				}
				else
				{
					ShowCnQuitDialog();
				}
				
			}
			else
			{
				ShowCnQuitDialog();
			}
		}
		else
		{
			Quit(getStringByName("kl_quit"), getStringByName("kl_ok"), getStringByName("kl_cancel"));
		}
	}

	/**
	 * An empty cancel name gives a single-button dialog that cannot be cancelled and whose OK
	 * exits the process.
	 */
	public void ShowQuitDialog(String msg)
	{
		LogUtils.log("ShowQuitDialogNoHide");
		Quit(msg, getStringByName("kl_ok"), "");
	}

	/**
	 * Cannot be cancelled; the optional callback runs on the UI thread after the dialog is
	 * dismissed, and null is allowed.
	 */
	public void ShowDialogWithCallBack(final String msg,final String ok_name, final ICallBack.Func ifunc)
	{
		runOnUiThread(() ->
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setCancelable(false);

			builder.setMessage(msg)
					.setPositiveButton(ok_name, (dialog, which) ->
					{
						dialog.dismiss();
						if(ifunc!=null)
						{
							ifunc.function();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		});
	}
    
	/**
	 * OK always exits the process. With a null or empty cancel_name the dialog cannot be dismissed
	 * any other way; otherwise it is cancellable and gains a Cancel button, plus in debug builds a
	 * button opening a log and device-info upload dialog.
	 */
	public void Quit(final String msg,final String ok_name,final String cancel_name)
	{
		LogUtils.logNoHide("Quit");
		runOnUiThread(() ->
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setCancelable(false);
			
			builder.setMessage(msg)
			.setPositiveButton(ok_name, (dialog, which) ->
			{
				dialog.dismiss();
				Exit();
			});

			if(cancel_name != null && !cancel_name.equals(""))
			{
				builder.setNegativeButton(cancel_name, (dialog, which) ->
				{
					dialog.dismiss();
				});
				// Called after the negative button is added, so only dialogs with a cancel option
				// can be closed with back or an outside tap.
				builder.setCancelable(true);


				if(LogUtils.support)
				{
					builder.setNeutralButton("UploadLog", (dialog, which) ->
					{
						AlertDialog.Builder uploadDialog = new AlertDialog.Builder(MainActivity.this);
						uploadDialog.setMessage("信息")
								.setPositiveButton("上传日志", (dialog1, which1) ->
								{
									dialog.dismiss();
									LogUtils.SendLogFileToGroup();
								})
								.setNegativeButton("关闭", (dialog1, which1) ->
								{
									dialog.dismiss();

								})
								.setNeutralButton("上传设备信息", (dialog1, which1) ->
								{
									ToutiaoReport.onEventRegister();
									ToutiaoReport.SendInfoToGroup(this);
								}).create().show();
					});
				}
			}
			
			AlertDialog dialog = builder.create();
			dialog.show();
		});
	}
	
	/**
	 * langs entries win; otherwise the name is looked up as a string resource, and a name found in
	 * neither gives id 0, for which getString throws Resources.NotFoundException.
	 */
	String getStringByName(String name)
    {
		if(langs.containsKey(name))
		{
			return langs.get(name);
		}
		return getString(getResources().getIdentifier(name, "string", getPackageName()));

    }

	/**
	 * Needs READ_EXTERNAL_STORAGE already granted; without it the call only logs and returns,
	 * without asking for the permission.
	 */
	public void shareLocalImg(final String title, final String localImgPath)
	{
		int checkResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		if(checkResult != PackageManager.PERMISSION_GRANTED)
		{
			LogUtils.i("未授权：android.permission.READ_EXTERNAL_STORAGE");
			return;
		}

		LogUtils.i("shareLocalImg:"+localImgPath+","+ new File(localImgPath).exists());
		new Share2.Builder(this).setContentType("image/*")
				.setShareFileUri(FileUtil.getFileUri(this,"*/*", new File(localImgPath)))
				.setTitle(title)
				.build()
				.shareBySystem();
	}

	/**
	 * Maps an AppUtils app constant to a fixed package and activity for ShareMsg; an unknown id or
	 * an app that is not installed returns false, and title fills both title arguments.
	 */
	public boolean ShareToApp(final String title,final String msg,final String localImgPath,final int appId)
	{
		LogUtils.log("share to "+ appId);
		if (appId == AppUtils.facebook)
		{
			return ShareMsg(title, title,msg, localImgPath, "com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
		}
		else if (appId == AppUtils.instagram)
		{
			return ShareMsg(title, title,msg, localImgPath, "com.instagram.android", "com.instagram.share.handleractivity.ShareHandlerActivity");
		}
		else if (appId == AppUtils.kakao)
		{
			return ShareMsg(title, title,msg, localImgPath, "com.kakao.talk", "com.kakao.talk.activity.IntentFilterActivity");
		}
		else if (appId == AppUtils.weibo)
		{
			return ShareMsg(title, title,msg, localImgPath, "com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
		}
		else if (appId == AppUtils.wechat)
		{
			return ShareMsg(title, title,msg, localImgPath, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
		}
		else if (appId == AppUtils.mobileqq)
		{
			return ShareMsg(title, title,msg, localImgPath, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
		}
		else if (appId == AppUtils.twitter)
		{
			return ShareMsg(title, title,msg, localImgPath, "com.twitter.android", "com.twitter.composer.ComposerActivity");
		}
		else if (appId == AppUtils.vkontakte)
		{
			return ShareMsg(title, title,msg, localImgPath, "com.vkontakte.android", "com.vk.stories.StoryShareActivity");
		}
		else if (appId == AppUtils.whatsapp)
		{
			return ShareMsg(title, title,msg, localImgPath, "com.whatsapp", "com.whatsapp.contact.picker.ContactPicker");
		}
		else if (appId == AppUtils.line)
		{
            return ShareMsg(title, title,msg, localImgPath, "jp.naver.line.android", "com.linecorp.line.share.common.view.FullPickerLaunchActivity");
		}
		return false;
	}

	/**
	 * Same permission rule as shareLocalImg; an empty path shares text only, otherwise the image
	 * and text are shared together through the system chooser.
	 */
	public void ShareImageAndContent(final String title,final String msg,final String localImgPath)
	{
		int checkResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		if(checkResult != PackageManager.PERMISSION_GRANTED)
		{
			LogUtils.i("未授权：android.permission.READ_EXTERNAL_STORAGE");
			return;
		}

		if(TextUtils.isEmpty(localImgPath))
		{
			LogUtils.i("share text content");
			new Share2.Builder(this)
					.setContentType("text/plain")
					.setTextContent(msg)
					.setTitle(title)
					.build()
					.shareBySystem();
		}
		else
		{
			LogUtils.i("shareFile:"+localImgPath+","+ new File(localImgPath).exists());
			new Share2.Builder(this).setContentType("image/*")
					.setShareFileUri(FileUtil.getFileUri(this,"*/*", new File(localImgPath)))
					.setTextContent(msg)
					.setTitle(title)
					.build()
					.shareBySystem();
		}
	}

	/**
	 * Returns true once the app is installed and a launch has been attempted, even if the launch
	 * itself fails later.
	 */
	public boolean ShareMsg(String act_title, String msg_title, String msg, String filePath, String pkname, String actname)
	{
		if (!AppUtils.CheckAppInstalled(pkname))
		{
			LogUtils.log("not install app："+pkname);
			return false;
		}
		ShareMsgToApp(act_title, msg, filePath, pkname, actname);
		return true;
	}
	
	public void ShareMsgToApp(String title,String msg,String filePath,String pkname,String actname)
	{
		LogUtils.log(pkname + " " + actname);
		// 1. 创建一个发送消息的意图
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (filePath == null || filePath.equals(""))
		{
			intent.setType("text/plain");
		}
		else
		{
			// 检查路径是否存在
			 File file = new File(filePath);
			 // The image is attached only when the path is an existing regular file; otherwise the
			 // intent goes out without it.
			 if(file.exists() && file.isFile())
			 {
				Uri imageUri = FileUtil.getFileUri(MainActivity.this,"image/*", new File(filePath));
				intent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);

				// 2. 设置图片和内容
				intent.setDataAndType(imageUri, "image/*");
				intent.putExtra("Kdescription", msg);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			 }
			 else
			 {
				 LogUtils.log("img is null："+filePath);
			 }
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// An explicit component is set only when both names are non-empty; with either empty the
		// intent stays implicit.
		if (!pkname.isEmpty() && !actname.isEmpty())
		{
			// 设置包名
			intent.setPackage(pkname);
			intent.setClassName(pkname, actname);
		}
		// When an activity resolves, it is started for a result with share_code; otherwise a plain
		// start is tried and any failure is only logged.
		if (getPackageManager().resolveActivity(intent, 0) != null)
		{startActivityForResult(intent,share_code);
			LogUtils.log("startActivityForResult: "+pkname);
		}
		else
		{
			try
			{
				startActivity(intent);
				LogUtils.log("startActivity: "+pkname);
			}
			catch (Exception e)
			{
				LogUtils.log("startActivity failed: "+e);
			}
		}
		LogUtils.log("ShareMsg："+filePath);

	}

	/**
	 * Prefers the public DCIM folder and creates it if missing; the app's external files path is
	 * used when DCIM is null or creating it throws.
	 */
	public String GetCameraPhotoPath()
	{
	   String path;
	   File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
	   if(file !=null)
        {
            if(!file.exists())
            {
                LogUtils.log("不存在相册路径"+ file.getAbsolutePath());
                try{
                    file.mkdir();
                    LogUtils.log("创建相册目录成功");
                }
                catch (Exception e)
                {
                    LogUtils.log("创建相册目录失败："+e.toString());
                    path = AppUtils.ExternalFilesDir(this);
                    return path;
                }
            }
			path = file.getAbsolutePath();
        }
        else
        {
            path = AppUtils.ExternalFilesDir(this);

        }
		return path;
	}
	
	/**
	 * Asks the media scanner to index the file so it appears in the gallery.
	 */
	public void BroadCastPhoto(String img_path)
	{
    	File file = new File(img_path);
    	
	    // 通知图库更新
	    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    Uri contentUri = Uri.fromFile(file);
	    scannerIntent.setData(contentUri);
	    this.getApplicationContext().sendBroadcast(scannerIntent);
	}
    
    /**
     * Sets brightness for this window only, in 0 to 1; a negative value lets the system brightness
     * apply again.
     */
    public void SetScreenBrightness(final float val)
    {
    	LogUtils.i("SetScreenBrightness:"+val);
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Window window = getWindow();
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				layoutParams.screenBrightness = val;
				window.setAttributes(layoutParams);
			}
		});
    }
    
	/**
	 * Both buttons share one listener. Unity object "Main" gets "1" for the negative button and "0"
	 * for the positive. title and neg must be non-null; "" leaves them out. The UploadLog button
	 * sends no result.
	 */
	public void ShowDialog(final String title, final String message, final String pos, final String neg)
	{
		LogUtils.i("ShowDialog");
		runOnUiThread(() ->
		{
			DialogInterface.OnClickListener listener = (dialog, which) -> {
				UnityPlayer.UnitySendMessage("Main", "OnDialogResult", "" + (which == DialogInterface.BUTTON_NEGATIVE ? 1 : 0));
				dialog.dismiss();
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setCancelable(false);
			
			builder.setMessage(message).setPositiveButton(pos, listener);
			
			if (!title.equals(""))
			{
				builder.setTitle(title);
			}
			
			if (!neg.equals(""))
			{
				builder.setNegativeButton(neg, listener);
			}

			if(LogUtils.support)
			{
				builder.setNeutralButton("UploadLog", (dialog, which) ->
				{
					LogUtils.SendLogFileToGroup();
				});
			}
			
			AlertDialog dialog = builder.create();
			dialog.show();
		});
	}
	
	public void ShowCenterInfo()
	{
		// Only code 0 reaches Unity, with a fixed payload; other codes send nothing.
		klProxy.ShowCenter((code, msg) ->
		{
			if(code == 0)
			{
				UnityUtils.CallUnitySDKMethod("CenterInfo", "aaa");
			}
		});
	}
	
	public String GetEmail()
	{
		return klProxy.getEmail();
	}

	public String GetPhone()
	{
		return klProxy.getMobile();
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus)
	{
		// On the JingYou channel focus changes before init are dropped; the init callback replays
		// focus=true afterwards.
		if(AppUtils.IsJingYou() && is_init_complete == false)
		{
			LogUtils.i("京游渠道初始化未完成，不调用onWindowFocusChanged " + hasFocus );
			return;
		}

		LogUtils.i("onWindowFocusChanged " + hasFocus);
		super.onWindowFocusChanged(hasFocus);
		if (mUnityPlayer != null)
		{
			mUnityPlayer.windowFocusChanged(hasFocus);
		}
		else
		{
			if(LogUtils.support)
				LogUtils.log("初始化未完成，不调用unity接口：windowFocusChanged");
		}
	}

	/**
	 * Metadata keys that are missing or empty are left out of the JSON. In the CN area ly_name
	 * comes from "Beldelin.media_union", falls back to "flower.ly_name", and is written even when
	 * empty.
	 */
	public String GetBuilderConfig()
	{
		JSONObject config_json = new JSONObject();
		try
		{
			putJson("area_id",config_json);
			putJson("lang_id",config_json);
			config_json.put("app_id_prefix", getApplication().getPackageName());
			if(AppUtils.IsCnArea())
			{
				String ly_name = JavaUtil.getMetadata(this, "Beldelin.media_union");
				if(TextUtils.isEmpty(ly_name))
					ly_name = JavaUtil.getMetadata(this, PRODUCT_NAME+".ly_name");
				config_json.put("ly_name", ly_name);
			}
			else {
					putJson("ly_name",config_json);
				}
			config_json.put("channel", AppUtils.channel);
			putJson("local_version",config_json);
			putJsonInt("full_app_quality",config_json);
			putJson("server_url",config_json);
			putJson("server_ip",config_json);
			putJsonInt("is_auto_lang",config_json);
			putJson("so_vercode",config_json);
			putJson("debugMode",config_json);
			putJson("is_show_water_mark",config_json);
			putJson("is_global",config_json);
			putJson("is_use_third_recharge",config_json);
			putJson("is_hd",config_json);
			AppUtils.is_official = MyKlProxy.IsOfficial();
			config_json.put("is_official", AppUtils.is_official);
			putJson("is_onestore",config_json);
			putJson("is_samsungstore",config_json);
			putJson("is_huawei",config_json);
			putJson("is_xiaomi",config_json);
			putJson("is_c_ver",config_json);
			putJson("is_hide_logo",config_json);
			putJson("is_aab",config_json);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		LogUtils.i(config_json.toString());
		return config_json.toString();
	}

	/**
	 * Missing or empty metadata is skipped, so the key is simply absent from the JSON.
	 */
	void putJson(String key,JSONObject jobj) throws JSONException
	{
		String  value = getConfigValueWithPrefix(key);
		if(value!=null && !value.isEmpty())
		{
			jobj.put(key, value);
		}
	}

	/**
	 * Same as putJson but stores an int, e.g. "2" becomes 2.
	 */
	void putJsonInt(String key,JSONObject jobj) throws JSONException
	{
		String  value = getConfigValueWithPrefix(key);
		if(value!=null && !value.isEmpty())
		{
			jobj.put(key, Integer.parseInt(value));
		}
	}

	public String getConfigValueWithPrefix(String key)
	{
		return JavaUtil.getMetadata(this, PRODUCT_NAME+"."+key);
	}

	public void ShowToast(String msg)
	{
		klProxy.showMessage(msg);
	}
	
	/**
	 * Returns the text of the first clip item only when the clip is plain text; any other clip, or
	 * none, gives "".
	 */
	public String GetTextFromClipboard()
	{
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		if(clipboard != null && clipboard.hasPrimaryClip())
		{
			if(clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
			{
				return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
			}
		}
		return "";
	}

	// 是否支持录音
	public boolean isSupportRecordAudio()
	{
		boolean ret = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
		LogUtils.i("isSupportRecordAudio:"+ret);

		if(!ret)
		{
			LogUtils.log("申请录音权限");
			JSONObject json = new JSONObject();
			try
			{
				json.put("permission", Manifest.permission.RECORD_AUDIO);
			}
			catch (JSONException e)
			{
				LogUtils.log(e.getMessage());
			}
			UnityUtils.InvokeSdkControl("OnRequestPermission", json);
		}

		return ret;
	}

	/**
	 * Metadata "achievement_<unique_id>" holds "key,count"; unlocking uses only the key part.
	 */
	void unlockAchievements(String unique_id)
	{
		String keys = JavaUtil.getMetadata(this, "achievement_"+unique_id);
		if(keys != null && keys !="")
		{
			String key = keys.split("\\,")[0];
			LogUtils.i("unlock achievement id:"+key);
			klProxy.unlockAchievements(key, (retCode, retMsg) ->
			{
				LogUtils.i("unlock achievement complete, retCode:"+retCode+"|retMsg:"+ retMsg);
			});
		}

	}

	/**
	 * The value needs a second comma part that parses as an int, e.g. "abc,5" increments
	 * achievement abc by 5.
	 */
	void incrementAchievements(String unique_id)
	{
		String keys = JavaUtil.getMetadata(this, "achievement_"+unique_id);
		if(keys != null && keys !="")
		{
			String[] strs = keys.split("\\,");
			String key = strs[0];
			LogUtils.i("increment achievement id:"+key);
			klProxy.incrementAchievements(key, Integer.parseInt(strs[1]), (retCode, retMsg) ->
			{
				LogUtils.i("increment complete, retCode:"+retCode+"|retMsg:"+ retMsg);
			});
		}
	}

	void showAchievements()
	{
		LogUtils.i("showAchievements");
		klProxy.showAchievements();
	}

	// 连接google play 并接受结果
	void connectGoogle()
	{
		// The result is only logged; Unity is not told.
		klProxy.connectGoogle(true, (retCode, retMsg) ->
		{
			if(retCode == 0)
			{
				LogUtils.i("connect google success");
			}
			else
			{
				LogUtils.i("connect google failed");
			}
		});
	}

	// 获取指定充值订单的交易详情，通过回调返回数据和结果
	public void GetOrderDetail(String orderid)
	{
		ArrayList<String> list = new ArrayList<String>();
		list.add(orderid);
		klProxy.getSkuDetails(list, (retCode, sku_list) ->
		{
			if(retCode == 0)
			{
				for (String detail: sku_list)
				{
					UnityUtils.CallUnitySDKMethod("OrderDetail", detail);
					LogUtils.i("google price "+ detail);
				}
			}
			else
			{
				LogUtils.i("connect google failed");
			}
		});
	}

	public String GetSystemLocation()
	{
		String location = klProxy.getSystemLocation();
		LogUtils.log("location :"+location);
		return location;
	}

	public String GetSystemLanguage()
	{
		String lang = klProxy.getSystemLang();
		LogUtils.log("lang:"+lang);
		return lang;
	}

	public void SetBeldelinLocation(String location)
	{
		klProxy.setLocation(location);
	}

	/**
	 * Updates the proxy's language and the activity's resource locale, which onResume then keeps
	 * reapplying.
	 */
	public void SetBeldelinLang(String lang)
	{
		LogUtils.i("SetBeldelinLang:"+lang);
		klProxy.setLang(lang);
		setLocale(lang);
	}

	/**
	 * Finishes the activity and then terminates the process; Quit, the exit callback and Restart
	 * all end here.
	 */
	public void Exit()
	{
		LogUtils.logNoHide("Exit");
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Starts a fresh task for this activity and then exits the JVM.
	 */
	public void Restart2()
	{
		startActivity(Intent.makeRestartActivityTask(new Intent(this, this.getClass()).getComponent()));
		System.exit(0);
	}

	/**
	 * Schedules the launch intent 200 ms ahead on the wall clock and then exits; Android 12 and
	 * later require a mutability flag, so FLAG_IMMUTABLE is used there and FLAG_ONE_SHOT before.
	 */
	public void Restart()
	{
		Intent intent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
		PendingIntent restartIntent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			restartIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			restartIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		}
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent);

		Exit();
	}
	
	public void ShowHelp()
	{
		LogUtils.log("ShowHelp");
		Bundle extInfo = new Bundle();
		// Role fields are copied only after SubmitRoleInfo has stored roleInfo.
		if (roleInfo != null)
		{
			extInfo.putString("roleId", roleInfo.getString("roleId"));
			extInfo.putString("roleName", roleInfo.getString("roleName"));
			extInfo.putString("roleLevel", roleInfo.getString("roleLevel"));
			extInfo.putString("rolePower", roleInfo.getString("rolePower"));
			extInfo.putString("zoneName", roleInfo.getString("zoneName"));
		}
	}
	
    // 当前系统语言
	Locale getLocale()
	{
	    Locale sysLocale;
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
	    {
	        sysLocale = getResources().getConfiguration().getLocales().get(0);
	    } 
	    else
	    {
	        sysLocale = getResources().getConfiguration().locale;
	    }
	    return sysLocale;
	}
 
	/**
	 * "cn" and "cn1" both map to "zh". The value is kept in m_lang so onResume reapplies it; null
	 * and "" are skipped.
	 */
	void setLocale(String lang_str)
	{
		if(lang_str != null && !lang_str.isEmpty())
		{
			if(lang_str.equals("cn") || lang_str.equals("cn1"))
			{
				lang_str = "zh";
			}

			LogUtils.log("设置系统语言："+ lang_str);
			m_lang = lang_str;
	        // For example "cn1" has become "zh" above and gives Locale("zh"); updateConfiguration
	        // changes the resources of this activity only.
	        Locale locale = new Locale(lang_str);
	        Resources resources = getResources();
	        Configuration config = resources.getConfiguration();
	        config.locale = locale;
	        resources.updateConfiguration(config, resources.getDisplayMetrics());
			if(LogUtils.support) {
				LogUtils.log("当前系统语言："+ getResources().getConfiguration().locale.getDisplayName());
			}
		}

    }

	boolean getMobileBindState()
	{
		return klProxy.getMobileBindState();
	}

	boolean getEmailBindState()
	{
		return klProxy.getEmailBindState();
	}

	public boolean IsNotchScreen()
	{
		boolean isNotch = NotchScreenTool.isNotch(this);
		LogUtils.i("IsNotchScreen:"+isNotch);
		return isNotch;
	}

	// 绑定账户
	public void ShowBindAccount()
	{
		LogUtils.log("ShowBindAccount");
		klProxy.showBind(loginListener);
	}


	public String GetAfUid()
	{
		return AppsflyerUtil.GetUID();
	}

	public boolean IsAssertExit(String filepath)
	{
		return m_helper.isFileExists(filepath);
	}

	public String GetFileOffset(String filepath)
	{
		return m_helper.GetFileOffset(filepath);
	}

	public int GetIndulgeTime()
	{
		return klProxy.getIndulgeTime();
	}

	public boolean CheckUid(String uid)
	{
		return klProxy.CheckUid(uid);
	}

	/**
	 * Null or empty input is returned unchanged without asking the proxy.
	 */
	public String getHttpDnsIp(String url)
	{
		if(TextUtils.isEmpty(url))
			return url;

		String ip = klProxy.getHttpDnsIp(url);
		if(LogUtils.support)
			LogUtils.log(url+" ->to ip:"+ip);

		return ip;
	}

	public String GetAgeRank() throws JSONException {
		String res =  klProxy.GetAgeRank();
		if(LogUtils.support)
			LogUtils.log("age_rank："+res);
		return res;
	}

	/**
	 * Marks the player as in game for both the proxy and AppUtils.is_in_game.
	 */
	void OnFirstEnterScene()
	{
		LogUtils.log("第一次进入场景");
		klProxy.alreadyInGame();
		AppUtils.is_in_game = true;
	}

	int GetAppId()
	{
		return klProxy.GetAppId();
	}

	String GetSdkOpenID()
	{
		String str = klProxy.GetSdkOpenID();
		LogUtils.log("sdk_open_id："+str);
		return str;
	}

	/**
	 * Finds the interface named wlan0 in any case and formats its bytes as colon-separated
	 * upper-case hex, e.g. 0x0A, 0xFF becomes "0A:FF"; it returns "" when there is no hardware
	 * address and null when there is no wlan0 or an exception occurs.
	 */
	String GetMacAddress()
	{
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder mac = new StringBuilder();
				for (byte b : macBytes) {
					mac.append(String.format("%02X:", b));
				}

				if (mac.length() > 0) {
					mac.deleteCharAt(mac.length() - 1);
				}
				return mac.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void LogEvent(String json)
	{
		MyKlProxy.LogEvent(json);
	}
	void LogOut()
	{
		LogUtils.log("退出当前账号");
		klProxy.LogOut();
	}

	/**
	 * With the swift SDK this returns without telling Unity, which affects the logout listener,
	 * Relogin and the VN purchase path alike.
	 */
	void OnLogout(String json)
	{
		//swiftSdk 不需要登出
		if(AppUtils.IsSwiftSDK())
			return;

		LogUtils.log("回调unity清除账号缓存并回到登录界面");
		UnityUtils.CallUnitySDKMethod("OnLogout", json);
	}

	/**
	 * Clearing happens on the Unity side: this only sends OnLoginFailed with the code or JSON it
	 * is given.
	 */
	void ClearAccountCache(String code)
	{
		LogUtils.log("清除缓存账号数据");
		UnityUtils.CallUnitySDKMethod("OnLoginFailed", code);
	}

	// 获取电池信息
	static int m_battery_vol = 0;
	static int m_battery_status = 0;
	static int m_battery_tmp = 0;

	/**
	 * Only on Android 5.0 and later: current is read live from BatteryManager, while voltage,
	 * status and temperature come from the last broadcast; older versions or an exception give "".
	 */
	String GetBatterInfo()
	{
		JSONObject object = new JSONObject();
		String batteryInfo  = "";
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				BatteryManager batteryManager = (BatteryManager) getSystemService(BATTERY_SERVICE);
				int current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
                object.put("current", current);
				object.put("voltage", m_battery_vol);

				object.put("status", m_battery_status);

				object.put("temperature", m_battery_tmp);
				batteryInfo  = object.toString();
				LogUtils.log(String.format("current:%s m_battery_vol:%s m_battery_status:%s m_battery_tmp:%s",current,m_battery_vol,m_battery_status,m_battery_tmp));
			}
		}
		catch(Exception e)
		{
			LogUtils.log("getbatter info err");
		}
		return batteryInfo;
	}

	/**
	 * Stores the /proc/cpuinfo name and then runs getprop, keeping only four properties with their
	 * values normalized, e.g. "[ro.soc.model]: [SM 8550]" stores "sm-8550".
	 */
	public void GetPropInfo()
	{
		try
		{
			m_appconfig.putString("cpu_name",GetSystemCpuName());
			java.lang.Process process = Runtime.getRuntime().exec("getprop");
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = bufferedReader.readLine()) != null)
			{
				// Splits at the first "]: [" with any spacing around the colon; lines without it
				// are skipped.
				String[] parts = line.split("\\]\\s*:\\s*\\[", 2);
				if (parts.length < 2)
				{
					continue;
				}

				String key = parts[0].replaceAll("[\\[\\]]", "").trim();
				String value = parts[1].replaceAll("[\\[\\]]", "").trim();
				if(key.equals("ro.board.platform") || key.equals("ro.soc.model") ||
						key.equals("ro.config.cpu_info_display")||key.equals("ro.product.vendor.device"))
				{
					String newval =  value.replaceAll("[\\s,]+","-");
					newval =newval.toLowerCase();
					m_appconfig.putString(key,newval);
				}
			}
			LogUtils.i("info:"+m_appconfig.toString());
			bufferedReader.close();
		}
		catch (Exception e)
		{
			LogUtils.log("GetPropInfo err"+ e.toString());
		}
	}

	/**
	 * Returns "" for an empty key or a key not in m_appconfig.
	 */
	public String getConfigValue(String key)
	{
		if(TextUtils.isEmpty(key))
			return "";
		if(m_appconfig.containsKey(key))
		{
			return  m_appconfig.getString(key);
		}
		LogUtils.log("没有key："+key);
		return "";
	}
	
	/**
	 * Filled by GetPropInfo from the SDK init success callback; empty before that.
	 */
	Bundle m_appconfig = new Bundle();

	/**
	 * Returns the first non-empty value in a fixed order: cpuinfo name, cpu_info_display,
	 * soc.model, board.platform, vendor.device.
	 */
	public String GetCpuName()
	{
		try
		{
			String cpu_name = getConfigValue("cpu_name");
			String cpuInfoDisplay = getConfigValue("ro.config.cpu_info_display");
			String socModel = getConfigValue("ro.soc.model");
			String boardPlatform = getConfigValue("ro.board.platform");
			String vendorDevice = getConfigValue("ro.product.vendor.device");
			if(!cpu_name.equals(""))
			{
				return cpu_name;
			}
			if(!cpuInfoDisplay.equals(""))
			{
				return cpuInfoDisplay;
			}
			if(!socModel.equals(""))
			{
				return socModel;
			}
			if(!boardPlatform.equals(""))
			{
				return boardPlatform;
			}
			if(!vendorDevice.equals(""))
			{
				return vendorDevice;
			}
		}
		catch (Exception e)
		{
			LogUtils.log("getCpuName err"+ e.toString());
		}
		return "";
	}

	/**
	 * Takes the first "Hardware" line, where the colon must have whitespace on both sides; e.g.
	 * "Board X, Rev 2" gives "board-x-rev-2", and no match gives "".
	 */
	String GetSystemCpuName()
	{
		try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo")))
		{
			String text;
			while ((text = br.readLine()) != null)
			{
				String[] array = text.split("\\s+:\\s+", 2);
				if (array.length < 2)
				{
					continue;
				}
				String key = array[0].trim();
				String value = array[1].trim();
				if(key.equals("Hardware"))
				{
					String newval =  value.replaceAll("[\\s,]+","-");
					newval =newval.toLowerCase();
					LogUtils.log(key+":"+newval);
					return newval;
				}
			}
		}
		catch (Exception e)
		{
			LogUtils.log("getCpuName err"+ e.toString());
		}
		return "";
	}

	/**
	 * Bytes free on the data partition; any Throwable returns 1024 instead.
	 */
	public static long GetFreeDiskSpace()
	{
		try
		{
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
            return stat.getAvailableBytes();
		}catch (Throwable e)
		{
			LogUtils.log(e.getMessage());
		}
		return 1024;
	}

	public String GetCrtLogFilePath()
	{
		return LogcatHelper.log_file_path;
	}

	// 监听电池和wifi变化
    public BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()))
            {
            	int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                battery = (level * 100 / scale);
                m_battery_status = intent.getIntExtra("status", 0);
                m_battery_vol = intent.getIntExtra("voltage", 0);
                m_battery_tmp = intent.getIntExtra("temperature",0);
            }
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()))
			{
				wifiStrength =0;
				WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null && wifiInfo.getBSSID() != null)
				{
					int strength = WifiManager.calculateSignalLevel(
							wifiInfo.getRssi(), 5);
					wifiStrength = strength;
					LogUtils.log("wifi强度："+ strength);
				}
			}
        }
    };

    /**
     * Called from onResume and from the init success callback; in CN registration waits until init
     * is complete, and failures are logged, not thrown.
     */
    void RegisterWifiReceiver()
	{
		try
		{
			if(AppUtils.IsCnArea())
			{
				if(is_init_complete)
				{
					registerReceiver(receiver, wifiIntent);
					LogUtils.log("注册wifi接收器成功");
				}
				else
				{
					LogUtils.log("初始化未完成，不执行注册wifi接收器");
				}
			}
			else
			{
				registerReceiver(receiver, wifiIntent);
				LogUtils.log("注册wifi接收器成功");
			}
		}
		catch (Exception e)
		{
			LogUtils.log("注册wifi接收器失败："+e.toString());
		}
	}

	/**
	 * Mirrors RegisterWifiReceiver from onPause; unregistering a receiver that is not registered
	 * throws IllegalArgumentException, which is caught and logged here.
	 */
	void UnRegisterWifiReceiver()
	{
		try
		{
			if(AppUtils.IsCnArea())
			{
				if(is_init_complete)
				{
					unregisterReceiver(receiver);
					LogUtils.log("取消注册wifi接收器");
				}
				else
				{
					LogUtils.log("初始化未完成，不执行取消注册wifi接收器");
				}
			}
			else
			{
				unregisterReceiver(receiver);
				LogUtils.log("取消注册wifi接收器");
			}
		}
		catch (Exception e)
		{
			LogUtils.log("取消注册wifi接收器失败："+e.toString());
		}
	}

    /**
     * Null until UnityInit runs in onCreate.
     */
    protected UnityPlayer mUnityPlayer;

	/**
	 * Percentage from 0 to 100, written by the receiver.
	 */
	int battery;
	/**
	 * Signal bucket from 0 to 4, or 0 when not connected.
	 */
	int wifiStrength;
	IntentFilter wifiIntent;

	/**
	 * Appends key_2 to a fixed deep link and returns false when no installed activity handles it
	 * and startActivity throws.
	 */
	public boolean JoinQQGroup(String key_1, String key_2)
	{
		Intent intent = new Intent();
		String link = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"+key_2;
		LogUtils.log("qq群官方配置链接："+link);
		Uri data = Uri.parse(link);
		intent.setData(data);

		try
		{
			startActivity(intent);
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}


	@Override
	protected void onNewIntent(Intent intent)
	{
		LogUtils.logNoHide("onNewIntent");
		// Replaces the stored intent so that HandlePushIntent below reads the new extras through
		// getIntent.
		setIntent(intent);
		if (mUnityPlayer != null)
		{
			mUnityPlayer.newIntent(intent);
		}
		else
		{
			if(LogUtils.support)
				LogUtils.log("初始化未完成，不调用unity接口：newIntent");
		}
		klProxy.onNewIntent(intent);
		HandlePushIntent();
	}

	@Override public void onStart()
	{
		LogUtils.logNoHide("onStart");
		super.onStart();
		// The proxy starts after super here and stops before super in onStop, so it runs inside
		// the activity's started state.
		klProxy.onStart();
	}
	
	@Override public void onStop()
	{
		LogUtils.logNoHide("onStop");
		klProxy.onStop();
		super.onStop();
	}

	@Override public void onResume()
	{
		LogUtils.logNoHide("onResume");
		super.onResume();
		klProxy.onResume();
		// Pairs with the unregister in onPause; setLocale ignores the null m_lang before any
		// language has been set.
		RegisterWifiReceiver();
		setLocale(m_lang);

		if (mUnityPlayer != null)
		{
			mUnityPlayer.resume();
		}
		else
		{
			if(LogUtils.support)
			LogUtils.log("初始化未完成，不调用unity接口：resume");
		}
	}

	@Override
    public void onLowMemory() {
		LogUtils.logNoHide("onLowMemory");
        super.onLowMemory();

		if (mUnityPlayer != null)
		{
			mUnityPlayer.lowMemory();
		}
		else
		{
			if(LogUtils.support)
			LogUtils.log("初始化未完成，不调用unity接口：lowMemory");
		}
    }

	@Override
    public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		LogUtils.logNoHide("onTrimMemory");

        // Only RUNNING_CRITICAL is passed to the player, as a low-memory signal; other trim levels
        // are ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
            if (mUnityPlayer != null) {
                mUnityPlayer.lowMemory();
            } else {
                if(LogUtils.support)
                LogUtils.log("初始化未完成，不调用unity接口：lowMemory");
            }
        }
    }

	private void fullScreen()
	{
		//设置全屏时：
		View decorView = this.getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	@Override public void onPause()
	{
		LogUtils.logNoHide("onPause");
		// The proxy pauses before super, the player after, and the receiver is unregistered last
		// to match onResume.
		klProxy.onPause();

		super.onPause();
		if (mUnityPlayer != null)
		{
			mUnityPlayer.pause();
		}
		else
		{
			if(LogUtils.support)
			LogUtils.log("初始化未完成，不调用unity接口：pause");
		}
		UnRegisterWifiReceiver();
	}
	
	@Override public void onRestart()
	{
		LogUtils.logNoHide("onRestart");
		super.onRestart();
		klProxy.onRestart();
	}

	@Override public void onDestroy()
	{
		LogUtils.logNoHide("onDestroy");
		// The player is destroyed before the proxy.
		if (mUnityPlayer != null)
		{
			mUnityPlayer.destroy();
		}
		else
		{
			if(LogUtils.support)
				LogUtils.log("初始化未完成，不调用unity接口：destroy");
		}
		klProxy.onDestroy();
		super.onDestroy();
		
	}
	
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		LogUtils.logNoHide("onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		if(LogUtils.support)
			LogUtils.log("requestCode:"+requestCode+" resultCode:"+ resultCode);
		// Every result, including share_code, goes to both the proxy and PermissionRequestHandle.
		klProxy.onActivityResult(requestCode, resultCode, data);
		PermissionRequestHandle.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		LogUtils.logNoHide("onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		if (mUnityPlayer != null)
		{
			mUnityPlayer.configurationChanged(newConfig);
		}
		else
		{
			if(LogUtils.support)
				LogUtils.log("初始化未完成，不调用unity接口：configurationChanged");
		}

		klProxy.onConfigurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		LogUtils.logNoHide("onRequestPermissionsResult");
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		klProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionRequestHandle.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		LogUtils.logNoHide("dispatchKeyEvent");
		// Only ACTION_MULTIPLE events go straight to the player; other actions, or a null player,
		// fall through to super, which routes them to onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			if (mUnityPlayer != null) {
				return mUnityPlayer.injectEvent(event);
			}

		return super.dispatchKeyEvent(event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Without a player, key, touch and motion events are reported as unhandled.
		if (mUnityPlayer == null) return false;
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (mUnityPlayer == null) return false;
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		if (mUnityPlayer == null) return false;
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onGenericMotionEvent(MotionEvent event)
	{
		if (mUnityPlayer == null) return false;
		return mUnityPlayer.injectEvent(event);
	}

	boolean IsEmulator()
	{
		return  false;
	}

	@Override
	public void onUnityPlayerUnloaded() {
		// Unloading Unity sends the task to the background instead of finishing the activity.
		moveTaskToBack(true);
	}

	@Override
	public void onUnityPlayerQuitted()
	{
		LogUtils.logNoHide("onUnityPlayerQuitted");
		// When Unity quits, the whole process is killed.
		android.os.Process.killProcess(android.os.Process.myPid());
	}


}
