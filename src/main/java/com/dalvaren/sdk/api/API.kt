/*
 * Builds request bodies for the SDK's server endpoints and sends them through HttpTool. Each post
 * method starts from buildBaseParams, which reads the stored token, ID and device IP. It then adds
 * its own fields and hands the JSON to autoRefreshPost, which encodes it with EncryptionTool. On a
 * reply with error_code 0, autoRefreshPost replaces the "data" field with its decoded value. On
 * error_code 10005 it refreshes the token once, saves the new pair in PrefsTool and resends the
 * same params. init registers the process-wide failure handler, and showLoading and hideLoading
 * share the single progressDialog field.
 */
package com.dalvaren.sdk.api

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.text.TextUtils
import com.dalvaren.sdk.BuildConfig
import com.dalvaren.sdk.FutureSDK
import com.dalvaren.sdk.R
import com.dalvaren.sdk.Singleton
import com.dalvaren.sdk.model.SDKSetting
import com.dalvaren.sdk.tool.EncryptionTool
import com.dalvaren.sdk.tool.LogTool
import com.dalvaren.sdk.tool.MetaDataTool
import com.dalvaren.sdk.tool.PrefsTool
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import tw.com.tp6gl4cj86.android_http_tool.HttpTool
import tw.com.tp6gl4cj86.android_http_tool.Listener.HttpListenerAdapter
import java.lang.ref.WeakReference
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

// 所有函数命名规范采用 post + 官方API接口名称
object API {

    /**
     * Resolved on first access. The endpoint URLs below are built from it when API is initialized,
     * so Singleton.isProd() must already give its final answer before API is first touched.
     * Changing the environment afterwards does not change any URL.
     */
    val baseUrl by lazy {
        if (Singleton.isProd()) {
            "https://api.game-sdk.example/api/"
        } else {
            "https://stgapi.game-sdk.example/api/"
        }
    }

    /**
     * Read lazily at the first login or register call and then kept, so it follows
     * Singleton.isProd() as it stands at that moment.
     */
    val tags by lazy {
        if (Singleton.isProd()) {
            BuildConfig.tag
        } else {
            BuildConfig.testtag
        }
    }

    /**
     * Full endpoint URLs, fixed once when the object initializes; each post method below sends to
     * exactly one of them.
     */
    private val FutureLogin = baseUrl + "login/platform"
    private val TouristLogin = baseUrl + "login/tourist"
    private val FBLogin = baseUrl + "login/fb"
    private val GoogleLogin = baseUrl + "login/google"
    private val TokenRefresh = baseUrl + "token/refresh"
    private val TokenExtension = baseUrl + "token/extension"
    private val CheckToken = baseUrl + "token/check"
    private val Retention = baseUrl + "login/retention"
    private val ActiveUser = baseUrl + "login/activeUser"
    private val Register = baseUrl + "user/register"
    private val Logout = baseUrl + "user/logout"
    private val Binding = baseUrl + "user/binding"
    private val UserGetInfo = baseUrl + "user/getinfo"
    private val UserSetInfo = baseUrl + "user/setinfo"
    private val UserRedeem = baseUrl + "user/redeem"
    private val UserDelete = baseUrl + "user/delete"
    private val RoleSet = baseUrl + "role/set"
    private val DepositSet = baseUrl + "deposit/set"
    private val DepositGet = baseUrl + "deposit/get"
    private val GoogleIAP = baseUrl + "deposit/googleIAP"
    private val RedemptionRedeem = baseUrl + "redemption/redeem"
    private val GameSDKGet = baseUrl + "game/getsdk"

    /**
     * The one loading dialog shared by showLoading and hideLoading; null means no dialog is held
     * and the next showLoading creates one.
     */
    var progressDialog: ProgressDialog? = null;

    /**
     * Returns a fresh JSONObject on each call, so callers may add or overwrite keys; a later put
     * with the same key replaces the value set here.
     */
    fun buildBaseParams(): JSONObject {
        val params = JSONObject()

        // An empty stored token is treated as absent, so the "token" key is left out rather than
        // sent empty.
        val storedToken = PrefsTool.token
        val token = if ("" != storedToken) storedToken else null
        token?.let {
            params.put("token", it)
        }

        // -1 is the not-set value for the stored ID: a stored ID of 42 is sent as "id":42, while
        // -1 leaves "id" out entirely.
        val storedId = PrefsTool.ID
        val id = if (-1L != storedId) storedId else null
        id?.let {
            params.put("id", it)
        }

        // company_id and device are fixed constants sent unchanged on every request.
        val company_id = 3
        params.put("company_id", company_id)

        val ip = getLocalIp()
        params.put("ip", ip)

        // source and game_id carry the same value from MetaDataTool.gameId().
        val source = MetaDataTool.gameId()
        params.put("source", source)
        val game_id = MetaDataTool.gameId()
        params.put("game_id", game_id)
        val device = 1
        params.put("device", device)

        return params
    }

    fun getLocalIp(): String {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())

            for (networkInterface in interfaces) {
                val addresses =
                    Collections.list(networkInterface.inetAddresses)

                for (inetAddress in addresses) {
                    if (!inetAddress.isLoopbackAddress) {
                        // Uppercasing leaves dotted IPv4 text unchanged; it only alters hex digits
                        // in IPv6 text.
                        val ip =
                            inetAddress.hostAddress
                                .toUpperCase(Locale.getDefault())
                        val colonIndex = ip.indexOf(":")
                        // 含 ":" 的是 IPv6 位址，跳過
                        val ipv4 = if (colonIndex < 0) {
                            ip
                        } else {
                            // continue resumes the inner loop with this interface's next address;
                            // when an interface's addresses run out, the scan moves on to the next
                            // interface.
                            continue
                        }
                        return ipv4
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return "0.0.0.0"
    }

    /**
     * Dismisses the dialog only if it is showing and ignores any dismiss error. The finally block
     * always clears the field, so the next showLoading creates a new dialog.
     */
    fun hideLoading() {
        try {
            progressDialog?.apply {
                if (isShowing) {
                    progressDialog?.dismiss()
                }
            }
        } catch (e: Exception) {
            // 關閉失敗時忽略
        } finally {
            progressDialog = null
        }
    }

    /**
     * Installs one process-wide HttpTool listener that logs string replies and failures. On
     * failure it also closes the loading dialog and shows a server-disconnect alert. The context
     * is held through a WeakReference, so this long-lived listener does not keep it from being
     * collected. Once the context is gone, the alert is skipped and only logging and hideLoading
     * run.
     */
    fun init(context: Context) {
        val contextRef = WeakReference(context)
        HttpTool.setStaticHttpListenerAdapter(object : HttpListenerAdapter() {
            override fun onSuccess(data: String?, log: String?) {
                super.onSuccess(data, log)

                LogTool.log(log)
            }

            override fun onFailure(statusCode: Int, body: String?, log: String?) {
                super.onFailure(statusCode, body, log)

                LogTool.log(log)

                hideLoading()
                contextRef.get()?.let {
                    AlertDialog.Builder(it)
                        .setMessage(R.string.Error_ServerDisconnect)
                        .setPositiveButton(R.string.Common_Confirm, null)
                        .show()
                }
            }

        }
        )
    }

    /**
     * No listener is passed, so the caller receives no result from this request.
     */
    fun postActiveUser(context: Context) {
        val params = buildBaseParams()
        autoRefreshPost(context, ActiveUser, params)
    }

    /**
     * Sends the stored account as source_account, together with the target account and the SHA-256
     * hash of the target password; the plain password is never put in the body.
     */
    fun postBinding(
        context: Context,
        target_account: String,
        target_password: String,
        listenerAdapter: HttpListenerAdapter? = null
    ) {
        val params = buildBaseParams()
        params.put("source_account", PrefsTool.account)
        params.put("target_account", target_account)
        params.put("target_password", EncryptionTool.sha256(target_password))
        autoRefreshPost(context, Binding, params, listenerAdapter)
    }

    /**
     * Reports through listener.onCheck. It passes the "status" of the reply's data object when
     * error_code is 0, and -1 on an HTTP failure, on a non-zero error_code, or on a 10005 reply
     * passed on after an unsuccessful refresh.
     */
    fun postCheckToken(context: Context, listener: FutureSDK.CheckTokenListener) {
        val params = buildBaseParams()
        // The stored token is sent as access_token, and also as token from buildBaseParams when it
        // is non-empty.
        params.put("access_token", PrefsTool.token)
        autoRefreshPost(context, CheckToken, params, object : HttpListenerAdapter() {

            override fun onFailure(statusCode: Int, body: String?, log: String?) {
                super.onFailure(statusCode, body, log)

                listener.onCheck(-1)
            }

            override fun onSuccess(data: JSONObject?, log: String?) {
                super.onSuccess(data, log)

                val status = data?.let {
                    val code = it.optInt("error_code", -1)
                    if (0 == code) {
                        it
                    } else {
                        null
                    }
                }?.let {
                    // optInt without a default gives 0 when data has no status, so such a reply
                    // reports 0, not -1; only a missing data object or a non-zero error_code leads
                    // to -1.
                    it.optJSONObject("data")?.optInt("status")
                }

                status?.let {
                    listener.onCheck(it)
                }
                    ?: listener.onCheck(-1)
            }

        })
    }

    /**
     * Asks for records between one month ago and now, both formatted as local-time yyyy-MM-dd
     * HH:mm:ss. Calendar clamps the day, so a call on the 31st starts from the last day of a
     * shorter previous month.
     */
    fun postDepositGet(context: Context, listenerAdapter: HttpListenerAdapter? = null) {
        val params = buildBaseParams()
        // Re-puts the stored token even when it is empty, unlike buildBaseParams, so "token" is
        // always present in this body.
        params.put("token", PrefsTool.token)
        params.put("account", PrefsTool.account)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -1)
        params.put(
            "begin_date",
            sdf.format(calendar.time)
        )
        params.put("end_date", sdf.format(Date()))
        params.put("status", 0)
        autoRefreshPost(context, DepositGet, params, listenerAdapter)
    }

    @Throws(JSONException::class)
    fun postDepositSet(
        context: Context,
        third_order_id: String,
        store_order_id: String,
        server_name: String,
        role_name: String,
        amount: Float,
        order_type: Int,
        deposit_time: String,
        item_id: String,
        item_name: String,
        listenerAdapter: HttpListenerAdapter
    ) {
        val params = buildBaseParams()
        params.put("account", PrefsTool.account)
        params.put("third_order_id", third_order_id)
        params.put("store_order_id", store_order_id)
        params.put("server_name", server_name)
        params.put("role_name", role_name)
        params.put("amount", amount)
        params.put("order_type", order_type)
        params.put("deposit_time", deposit_time)
        params.put("item_id", item_id)
        params.put("item_name", item_name)
        autoRefreshPost(context, DepositSet, params, listenerAdapter)
    }

    fun postFBLogin(
        context: Context,
        token: String,
        listenerAdapter: HttpListenerAdapter? = null
    ) {
        val params = buildBaseParams()
        params.put("access_token", token)
        params.put("tags", tags)
        autoRefreshPost(context, FBLogin, params, listenerAdapter)
    }

    /**
     * The password is sent only as its SHA-256 hash, together with the environment tags;
     * postRegister builds the same body for its own endpoint.
     */
    fun postFutureLogin(
        context: Context,
        account: String,
        password: String,
        listenerAdapter: HttpListenerAdapter? = null
    ) {
        val params = buildBaseParams()
        params.put("account", account)
        params.put("password", EncryptionTool.sha256(password))
        params.put("tags", tags)

        autoRefreshPost(context, FutureLogin, params, listenerAdapter)
    }

    /**
     * Acts only when error_code is 0 and the reply has a data key: it parses the data text into
     * SDKSetting with Gson and stores the result in PrefsTool. Any other reply leaves the stored
     * settings unchanged, and nothing is reported to the caller.
     */
    fun postGameSDKGet(context: Context) {
        val params = buildBaseParams()
        autoRefreshPost(context, GameSDKGet, params, object : HttpListenerAdapter() {

            override fun onSuccess(data: JSONObject?, log: String?) {
                super.onSuccess(data, log)

                data?.let {
                    val code = it.optInt("error_code", -1)
                    if (0 == code) {
                        it
                    } else {
                        null
                    }
                }?.let {
                    if (it.has("data")) {
                        it
                    } else {
                        null
                    }
                }?.let {
                    // By this point autoRefreshPost has already replaced data with its decoded
                    // value, so optString reads the text form of the decoded value.
                    val setting = Gson().fromJson(it.optString("data"), SDKSetting::class.java)

                    setting?.let {
                        PrefsTool.SDKSetting = it
                    }
                }

            }

        })
    }

    /**
     * Every purchase field is sent verbatim under its own name, except ext, which travels under
     * the key firm_order_id.
     */
    @Throws(JSONException::class)
    fun postGoogleIAP(
        context: Context,
        server_name: String,
        role_name: String,
        product_id: String,
        price: String,
        order_id: String,
        package_name: String,
        purchase_time: String,
        purchase_state: Int,
        purchase_token: String,
        ext: String,
        listenerAdapter: HttpListenerAdapter
    ) {
        val params = buildBaseParams()
        params.put("account", PrefsTool.account)
        params.put("server_name", server_name)
        params.put("role_name", role_name)
        params.put("product_id", product_id)
        params.put("price", price)
        params.put("order_id", order_id)
        params.put("package_name", package_name)
        params.put("purchase_time", purchase_time)
        params.put("purchase_state", purchase_state)
        params.put("purchase_token", purchase_token)
        params.put("firm_order_id", ext)
        autoRefreshPost(context, GoogleIAP, params, listenerAdapter)
    }

    /**
     * Sends the token under id_token, whereas postFBLogin sends its token under access_token.
     */
    fun postGoogleLogin(
        context: Context,
        token: String,
        listenerAdapter: HttpListenerAdapter? = null
    ) {
        val params = buildBaseParams()
        params.put("id_token", token)
        params.put("tags", tags)
        autoRefreshPost(context, GoogleLogin, params, listenerAdapter)
    }

    fun postLogout(context: Context, listenerAdapter: HttpListenerAdapter? = null) {
        val params = buildBaseParams()
        autoRefreshPost(context, Logout, params, listenerAdapter)
    }

    fun postRedemptionRedeem(
        activity: Activity,
        role_id: String,
        server_id: String,
        serial_number: String
    ) {
        val params = buildBaseParams()
        params.put("role_id", role_id)
        params.put("server_id", server_id)
        params.put("serial_number", serial_number)
        autoRefreshPost(activity, RedemptionRedeem, params, object : HttpListenerAdapter() {

            override fun onSuccess(data: JSONObject?, log: String?) {
                super.onSuccess(data, log)
            }

        })
    }

    fun postRegister(
        context: Context,
        account: String,
        password: String,
        listenerAdapter: HttpListenerAdapter? = null
    ) {
        val params = buildBaseParams()
        params.put("account", account)
        params.put("password", EncryptionTool.sha256(password))
        params.put("tags", tags)
        autoRefreshPost(context, Register, params, listenerAdapter)
    }

    fun postRetention(context: Context) {
        val params = buildBaseParams()
        autoRefreshPost(context, Retention, params)
    }

    fun postRoleSet(
        context: Context,
        role_id: String,
        role_name: String,
        type: String,
        role_level: String,
        server_id: String,
        server_name: String,
        combat: String,
        vip_level: String,
        balance: String,
        guild_id: String,
        guild_name: String,
        listenerAdapter: HttpListenerAdapter
    ) {
        val params = buildBaseParams()
        params.put("account", PrefsTool.account)
        params.put("role_id", role_id)
        params.put("role_name", role_name)
        params.put("type", type)
        params.put("role_level", role_level)
        params.put("server_id", server_id)
        params.put("server_name", server_name)
        params.put("combat", combat)
        params.put("vip_level", vip_level)
        params.put("balance", balance)
        params.put("guild_id", guild_id)
        params.put("guild_name", guild_name)
        autoRefreshPost(context, RoleSet, params, listenerAdapter)
    }

    fun postTokenExtension(context: Context) {
        val params = buildBaseParams()
        params.put("access_token", PrefsTool.token)
        autoRefreshPost(context, TokenExtension, params)
    }

    fun postTokenRefresh(context: Context, listenerAdapter: HttpListenerAdapter? = null) {
        val params = buildBaseParams()
        // The stored refresh token is sent together with the old token from buildBaseParams;
        // callers must save the returned pair themselves, as autoRefreshPost does.
        params.put("refresh_token", PrefsTool.refreshToken)
        // Not through autoRefreshPost: a 10005 reply to the refresh itself reaches the listener
        // and asks for no further refresh.
        HttpTool.post(context, TokenRefresh, EncryptionTool.encode(params), DecodeHttpListenerAdapter(listenerAdapter))
    }

    /**
     * When set, the stored tourist ID overwrites the account ID from buildBaseParams. With ID 42
     * and touristID -1 the body carries "id":42; with touristID 7 it carries "id":7.
     */
    fun postTouristLogin(context: Context, listenerAdapter: HttpListenerAdapter? = null) {
        val params = buildBaseParams()

        val storedTouristId = PrefsTool.touristID
        val touristId = if (-1L != storedTouristId) storedTouristId else null
        touristId?.let {
            params.put("id", it)
        }
        params.put("tags", tags)
        params.put("udid", FutureSDK.getID(context))
        autoRefreshPost(context, TouristLogin, params, listenerAdapter)
    }

    /**
     * id must be a decimal number, since toLong() throws NumberFormatException otherwise, and it
     * overwrites the stored ID. An empty password is omitted, so only a non-empty one is hashed
     * and sent.
     */
    fun postUserDelete(
        context: Context,
        account: String,
        id: String,
        password: String,
        listenerAdapter: HttpListenerAdapter? = null
    ) {
        val params = buildBaseParams()
        params.put("account", account)
        params.put("id", id.toLong())
        if (!TextUtils.isEmpty(password)) {
            params.put("password", EncryptionTool.sha256(password))
        }
        autoRefreshPost(context, UserDelete, params, listenerAdapter)
    }

    fun postUserGetInfo(context: Context, listenerAdapter: HttpListenerAdapter? = null) {
        val params = buildBaseParams()
        autoRefreshPost(context, UserGetInfo, params, listenerAdapter)
    }

    fun postUserRedeem(context: Context, listenerAdapter: HttpListenerAdapter? = null) {
        val params = buildBaseParams()
        autoRefreshPost(context, UserRedeem, params, listenerAdapter)
    }

    fun postUserSetInfo(context: Context) {
        val params = buildBaseParams()
        autoRefreshPost(context, UserSetInfo, params)
    }

    /**
     * Shows a non-cancelable, indeterminate dialog with an empty title. If a dialog is already
     * held, the call does nothing, so the first message stays until hideLoading clears the field.
     */
    fun showLoading(context: Context, loadingMsg: String) {
        if (null == progressDialog) {
            progressDialog = ProgressDialog.show(context, "", loadingMsg, true, false)
        }
    }

    // token 過期 (error_code 10005) 時先刷新 token，再以新 token 重送原請求
    fun autoRefreshPost(
        context: Context,
        url: String,
        params: JSONObject = buildBaseParams(),
        listenerAdapter: HttpListenerAdapter? = null
    ) {
        // The wrapper forwards start, finish, failure and string replies to the caller's listener.
        // A JSON reply is checked first: null data is dropped, 10005 triggers one refresh and
        // retry, error_code 0 has its data decoded, and any other code passes through unchanged.
        HttpTool.post(
            context, url,
            EncryptionTool.encode(params),
            object : HttpListenerAdapter() {

                override fun onFailure(statusCode: Int, body: String?, log: String?) {
                    listenerAdapter?.onFailure(statusCode, body, log)
                }

                override fun onFinished() {
                    listenerAdapter?.onFinished()
                }

                override fun onStart() {
                    listenerAdapter?.onStart()
                }

                override fun onSuccess(data: String?, log: String?) {
                    listenerAdapter?.onSuccess(data, log)
                }

                override fun onSuccess(data: JSONObject?, log: String?) {
                    data?.let {
                        // A reply without error_code counts as -1, so it is forwarded without
                        // decoding.
                        val errorCode = data.optInt("error_code", -1)
                        if (10005 == errorCode) {
                            // Unless the refresh returns error_code 0 with a "data" object, the
                            // caller's listener hears this 10005 reply.
                            val expired = data
                            // The refresh goes through DecodeHttpListenerAdapter, so inside this
                            // listener the refresh reply's data is already decoded when
                            // optJSONObject reads the new tokens.
                            postTokenRefresh(context, object : HttpListenerAdapter() {
                                override fun onSuccess(data: JSONObject?, log: String?) {
                                    super.onSuccess(data, log)
                                    data?.let {
                                        val code = it.optInt("error_code", -1)
                                        if (0 == code) {
                                            it
                                        } else {
                                            null
                                        }
                                    }?.let {
                                        it.optJSONObject("data")
                                    }?.let {
                                        with(PrefsTool) {
                                            // The tokens are saved before the retry, so later
                                            // requests' buildBaseParams also pick up the new
                                            // access token.
                                            token = it.optString("access_token")
                                            refreshToken = it.optString("refresh_token")
                                        }
                                        // Mutates the same params object and replaces only token;
                                        // every other field is resent unchanged.
                                        params.put(
                                            "token",
                                            it.optString("access_token")
                                        )

                                        // The retry uses DecodeHttpListenerAdapter instead of this
                                        // wrapper. A second 10005 therefore reaches the caller as
                                        // it is and cannot start another refresh, which limits
                                        // each request to one retry.
                                        HttpTool.post(
                                            context, url,
                                            EncryptionTool.encode(params),
                                            DecodeHttpListenerAdapter(listenerAdapter)
                                        )
                                    } ?: listenerAdapter?.onSuccess(expired, log)
                                }
                            })
                        } else {
                            // For example, {"error_code":0,"data":<encoded text>} reaches the
                            // listener with data replaced by EncryptionTool.decode of that text.
                            if (0 == errorCode) {
                                val encodedData = data.optString("data")
                                data.put("data", EncryptionTool.decode(encodedData))
                            }
                            listenerAdapter?.onSuccess(data, log)
                        }
                    }
                }

            }
        )
    }

}
