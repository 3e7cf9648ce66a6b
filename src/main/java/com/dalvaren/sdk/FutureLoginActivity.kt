/*
 * Runs the SDK's login screen as one activity that shows one of six sub-layouts at a time through
 * showState, driven by the State enum. Button listeners and the per-provider methods (account and
 * password, tourist, Facebook, Google, register, binding, account deletion) check their input and
 * then call API with an HTTP listener. On success the listener stores the returned login data
 * through PrefsTool and switches to State.Logined; most failures end in logout(), which returns to
 * State.Login. When stored login data exists at start, onCreate refreshes the token first and
 * decides between the logged-in view and logout. Singleton's loading indicator is shown before
 * each request and hidden in each listener's onFinished.
 */
package com.dalvaren.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.viewbinding.ViewBinding

import com.dalvaren.sdk.api.API
import com.dalvaren.sdk.databinding.ActivityFutureLoginBinding
import com.dalvaren.sdk.dialog.FutureDialog
import com.dalvaren.sdk.tool.FBTool
import com.dalvaren.sdk.tool.GoogleTool
import com.dalvaren.sdk.tool.LogTool
import com.dalvaren.sdk.tool.MetaDataTool
import com.dalvaren.sdk.tool.PrefsTool

import java.util.Date

import org.json.JSONObject

import tw.com.tp6gl4cj86.android_http_tool.Listener.HttpListenerAdapter
import tw.com.tp6gl4cj86.olis_number.OlisNumber

class FutureLoginActivity : FutureActivity() {
    /**
     * Login, Register, Forget, BindLogin and Logined each choose which sub-layout showState makes
     * visible, and DeleteHint and DeleteAccount lead to the account-deletion layouts.
     */
    enum class State { Login, Register, Forget, BindLogin, Logined, DeleteHint, DeleteAccount }

    object WhitespaceFilter : InputFilter {
        /**
         * Returns the source with every whitespace character removed, so a typed or pasted "ab c1
         * 23" becomes "abc123". Because a non-null value is always returned, Android inserts that
         * filtered text in place of the original input.
         */
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
            return source.toString().filterNot(Char::isWhitespace)
        }
    }

    /**
     * Shared result handler for the password, tourist, Facebook, Google and binding requests;
     * isTourist is true only for the tourist request.
     */
    private class LoginHttpListenerAdapter(val activity: FutureLoginActivity, val isTourist: Boolean): HttpListenerAdapter() {
        override fun onFinished() {
            super.onFinished()
            Singleton.hideLoading()
        }

        override fun onSuccess(data: JSONObject?, log: String?) {
            super.onSuccess(data, log)
            // A null body does nothing here. A reply that isSuccess accepts but that has no "data"
            // object also leaves the screen as it is, while any rejected reply logs out.
            data?.run {
                if(isSuccess(this, activity)) {
                    optJSONObject("data")?.let {
                        PrefsTool.setLoginData(activity, it)
                        if(isTourist) {
                            // Only tourist logins record their id as touristID, and optLong stores
                            // 0 if the reply has no "id".
                            PrefsTool.touristID = it.optLong("id")
                        }
                        activity.showState(State.Logined)
                    }
                } else {
                    activity.logout()
                }
            }
        }
    }

    /**
     * Turns a Facebook access token into an SDK login. The loading indicator was already shown by
     * loginByFB, and showing it again here covers the server request.
     */
    private class FbLoginListener(val activity: FutureLoginActivity): FBTool.LoginListener {
        override fun onSuccess(accessToken: String) {
            Singleton.showLoading(activity)
            API.postFBLogin(activity, accessToken, LoginHttpListenerAdapter(activity, false))
        }

        /**
         * Hides the loading indicator that loginByFB showed, because no HTTP listener will run to
         * hide it.
         */
        override fun onError(retMsg: String) {
            LogTool.log("Facebook login : failed = $retMsg")
            Singleton.hideLoading()
        }
    }

    /**
     * Does the same as the Facebook listener but sends a Google ID token to postGoogleLogin.
     */
    private class GoogleLoginListener(val activity: FutureLoginActivity): GoogleTool.LoginListener {
        override fun onSuccess(idToken: String) {
            Singleton.showLoading(activity)
            API.postGoogleLogin(activity, idToken, LoginHttpListenerAdapter(activity, false))
        }

        override fun onError(retMsg: String) {
            LogTool.log("Google login : failed code = $retMsg")
            Singleton.hideLoading()
        }
    }

    /**
     * Unlike LoginHttpListenerAdapter, a rejected registration does not log out, so the register
     * form stays on screen.
     */
    private class RegisterHttpListener(val activity: FutureLoginActivity): HttpListenerAdapter() {
        override fun onFinished() {
            super.onFinished()
            Singleton.hideLoading()
        }

        override fun onSuccess(data: JSONObject?, log: String?) {
            super.onSuccess(data, log)
            data?.takeIf { isSuccess(it, activity) }?.run {
                optJSONObject("data")?.let {
                    PrefsTool.setLoginData(activity, it)
                    activity.showState(State.Logined)
                }
            }
        }
    }

    /**
     * Assigned in onCreate before any other method reads it; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityFutureLoginBinding
    /**
     * The result is forwarded to both FBTool and GoogleTool without filtering, and each helper
     * receives every request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        FBTool.onActivityResult(requestCode, resultCode, data)
        GoogleTool.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFutureLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A scale of 0.6 is passed on tablets and 1 elsewhere.
        OlisNumber.initViewGroupFromXML(binding.root, if(isTablet(this)) 0.6f else 1f)
        bindPrivacyAgreement(binding.LoginLayout.PrivacyCheck, binding.LoginLayout.PrivacyHint)
        bindPrivacyAgreement(binding.RegisterLayout.PrivacyCheck, binding.RegisterLayout.PrivacyHint)
        bindPrivacyAgreement(binding.BindLoginLayout.PrivacyCheck, binding.BindLoginLayout.PrivacyHint)

        // Non-production builds show an extra trailing dot after the version label.
        binding.Version.text = "v1.1.40" + if(!Singleton.isProd()) "." else ""

        binding.Mask.setOnClickListener(MaskClickListener(this))
        updateLanguageSelection()
        binding.LangZH.setOnClickListener(LangZHListener(this))
        binding.LangEN.setOnClickListener(LangENListener(this))

        binding.LoginLayout.run {
            applyInputFilter(Account)
            applyInputFilter(Password)
            Register.setOnClickListener(RegisterClickListener(this@FutureLoginActivity))
            LoginButton.setOnClickListener(LoginClickListener(this, this@FutureLoginActivity))
            // The tourist, Facebook and Google buttons appear only when the matching
            // PrefsTool.SDKSetting flag is on. Their listeners are attached either way.
            TouristLogin.visibility = if(PrefsTool.SDKSetting.isTouristLogin) View.VISIBLE else View.GONE
            TouristLogin.setOnClickListener(TouristLoginClickListener(this, this@FutureLoginActivity))
            FBLogin.visibility = if(PrefsTool.SDKSetting.isFBLogin) View.VISIBLE else View.GONE
            FBLogin.setOnClickListener(FacebookLoginClickListener(this, this@FutureLoginActivity))
            GoogleLogin.visibility = if(PrefsTool.SDKSetting.isGoogleLogin) View.VISIBLE else View.GONE
            GoogleLogin.setOnClickListener(GoogleLoginClickListener(this, this@FutureLoginActivity))
            Forget.setOnClickListener(ForgetPasswordListener(this@FutureLoginActivity))
        }

        binding.RegisterLayout.run {
            applyInputFilter(Account)
            applyInputFilter(Password)
            applyInputFilter(PasswordAgain)
            Cancel.setOnClickListener(RegisterCancelListener(this@FutureLoginActivity))
            Register.setOnClickListener(RegisterSubmitClickListener(this, this@FutureLoginActivity))
        }

        binding.LoginedLayout.run {
            SwitchAccount.setOnClickListener(SwitchAccountListener.INSTANCE)
            Bind.setOnClickListener(BindListener(this@FutureLoginActivity))
            OtherLogin.setOnClickListener {
                // Leaving a tourist session asks for confirmation first, and logout only runs on
                // confirm. Any other login type logs out at once.
                if(PrefsTool.loginType == "tourist") {
                    FutureDialog.showInstance(this@FutureLoginActivity, getString(R.string.Logined_TouristLogoutHint), true, object: FutureDialog.OnButtonListenerAdapter() {
                        override fun onConfirm() {
                            logout()
                        }
                    })
                } else {
                    logout()
                }
            }
            StartGame.setOnClickListener(EnterClickListener(this@FutureLoginActivity))
            DeleteAccount.setOnClickListener(DeleteHintClickListener(this@FutureLoginActivity))
        }

        binding.BindLoginLayout.run {
            Cancel.setOnClickListener(BindLoginCancelListener(this@FutureLoginActivity))
            Login.setOnClickListener(BindLoginClickListener(this, this@FutureLoginActivity))
        }

        binding.DeleteHintLayout.run {
            Delete.setOnClickListener(DeleteHintConfirmListener(this@FutureLoginActivity))
            Cancel.setOnClickListener(DeleteHintCancelListener(this@FutureLoginActivity))
        }

        binding.DeleteAccountLayout.run {
            Delete.setOnClickListener {
                // Account and ID are required for every login type.
                if(TextUtils.isEmpty(Account.text) || TextUtils.isEmpty(ID.text)) {
                    FutureDialog.showInstance(this@FutureLoginActivity, getString(R.string.Register_EmptyHint))
                    return@setOnClickListener
                }
                // A password is required only when loginType is "platform"; other login types may
                // leave it empty.
                if(PrefsTool.loginType == "platform" && TextUtils.isEmpty(Password.text)) {
                    FutureDialog.showInstance(this@FutureLoginActivity, getString(R.string.Register_EmptyHint))
                    return@setOnClickListener
                }

                // The typed ID is compared as text with PrefsTool.ID's string form, so extra
                // leading zeros or spaces cause a mismatch.
                if(ID.text.toString() != PrefsTool.ID.toString()) {
                    FutureDialog.showInstance(this@FutureLoginActivity, "ID 輸入錯誤")
                    return@setOnClickListener
                }

                // The typed captcha must match the drawn code, in either case.
                if(!Captcha.text.toString().equals(CaptchaImageView.code, true)) {
                    FutureDialog.showInstance(this@FutureLoginActivity, "驗證碼輸入錯誤")
                    return@setOnClickListener
                }

                Singleton.showLoading(this@FutureLoginActivity)
                // The password text is sent even when empty, which happens for non-platform
                // accounts.
                API.postUserDelete(this@FutureLoginActivity, Account.text.toString(), ID.text.toString(), Password.text.toString(), object: HttpListenerAdapter() {
                    override fun onFinished() {
                        super.onFinished()
                        Singleton.hideLoading()
                    }

                    override fun onSuccess(data: JSONObject?, log: String?) {
                        super.onSuccess(data, log)
                        // Only an error_code of exactly 0 counts as success. A missing code
                        // defaults to -1, and a null body compares as null, so both show the error
                        // dialog.
                        if(data?.optInt("error_code", -1) == 0) {
                            logout()
                        } else {
                            FutureDialog.showInstance(this@FutureLoginActivity, "資料填寫錯誤")
                        }
                    }
                })
            }
            Cancel.setOnClickListener(DeleteAccountCancelListener(this@FutureLoginActivity))
        }

        // With stored login data the refresh runs before any layout is chosen. Until it answers,
        // none of the sub-layouts has been made visible by showState.
        if(PrefsTool.isLogined()) {
            Singleton.showLoading(this)
            API.postTokenRefresh(this, object: HttpListenerAdapter() {
                override fun onFinished() {
                    super.onFinished()
                    Singleton.hideLoading()
                }

                override fun onSuccess(data: JSONObject?, log: String?) {
                    super.onSuccess(data, log)
                    // let, run and takeIf are inline, so the return below leaves onSuccess itself.
                    // logout() is therefore reached only when the body is null, isSuccess rejects
                    // it, or "data" is missing.
                    data?.takeIf { isSuccess(it, this@FutureLoginActivity) }?.run {
                        optJSONObject("data")?.let {
                            PrefsTool.token = it.optString("access_token")
                            PrefsTool.refreshToken = it.optString("refresh_token")
                            showState(State.Logined)
                            if(PrefsTool.loginType == "tourist") {
                                // The start date is written only if it is absent here.
                                // loginByTourist, by contrast, overwrites it on every new tourist
                                // login.
                                if(!getSharedPreferences("record", Activity.MODE_PRIVATE).contains("TouristStartDate")) {
                                    getSharedPreferences("record", Activity.MODE_PRIVATE).edit().putLong("TouristStartDate", Date().time).apply()
                                } else {
                                    // 259200000 ms is 72 hours. A tourist session whose recorded
                                    // start is older than that gets the hint dialog, but stays
                                    // logged in.
                                    if(Date().time - Date(getSharedPreferences("record", Activity.MODE_PRIVATE).getLong("TouristStartDate", Date().time)).time > 259200000) {
                                        FutureDialog.showInstance(this@FutureLoginActivity, getString(R.string.Logined_TouristLogin3DaysHint), false)
                                    }
                                }
                            }
                            // Returns from onSuccess so that the logout below is skipped after a
                            // good refresh.
                            return
                        }
                    }
                    logout()
                }
            })
        }
    }

    /**
     * Chooses the floating view's visibility from Singleton.isEnter as the screen goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(Singleton.isEnter) {
            Singleton.showFloatingView()
        } else {
            Singleton.hideFloatingView()
        }
    }

    /**
     * Makes two fixed ranges of the localized hint clickable and lets a tap elsewhere on the hint
     * toggle the checkbox.
     */
    fun bindPrivacyAgreement(privacyCheck: CheckBox, privacyHint: TextView) {
        val span = SpannableString(getString(R.string.Login_PrivacyHint)).apply {
            // The start and end offsets are fixed per language ("zh" or anything else), so they
            // must track the Login_PrivacyHint text. If the text is shorter than an end offset,
            // setSpan throws IndexOutOfBoundsException.
            setSpan(object: ClickableSpan() {
                override fun onClick(widget: View) {
                    this@FutureLoginActivity.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(MetaDataTool.termUrl())))
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    // Sets an opaque ARGB colour and drops the underline, so the link ranges stand
                    // out only by colour.
                    ds.color = 0xff005056.toInt()
                }
            },
                if(PrefsTool.language == "zh") 9 else 28,
                if(PrefsTool.language == "zh") 13 else 34,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(object: ClickableSpan() {
                override fun onClick(widget: View) {
                    this@FutureLoginActivity.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(MetaDataTool.privacyUrl())))
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = 0xff005056.toInt()
                }
            },
                if(PrefsTool.language == "zh") 14 else 38,
                if(PrefsTool.language == "zh") 18 else 53,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        privacyHint.text = span
        privacyHint.movementMethod = LinkMovementMethod.getInstance()
        // A tap that LinkMovementMethod handles as a link opens the URL. A tap outside the spans
        // flips the checkbox.
        privacyHint.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                privacyCheck.isChecked = !privacyCheck.isChecked
            }
        })
    }

    /**
     * Replaces any filters already on the field, such as a maxLength set in the layout, with the
     * whitespace filter alone.
     */
    fun applyInputFilter(input: EditText) {
        input.filters = arrayOf(WhitespaceFilter)
    }

    fun updateLanguageSelection() {
        binding.run {
            LangZH.isSelected = false
            LangEN.isSelected = false
            // Any other language value leaves both buttons unselected.
            when(PrefsTool.language) {
                "zh" -> LangZH.isSelected = true
                "en" -> LangEN.isSelected = true
            }
        }
    }

    /**
     * Bindings other than the three forms with a privacy checkbox count as accepted. A false
     * result has already shown the error dialog, so callers only need to stop.
     */
    fun isPrivacyChecked(viewBinding: ViewBinding): Boolean {
        return (if(viewBinding == binding.LoginLayout) {
            binding.LoginLayout.PrivacyCheck.isChecked
        } else if(viewBinding == binding.RegisterLayout) {
            binding.RegisterLayout.PrivacyCheck.isChecked
        } else if(viewBinding == binding.BindLoginLayout) {
            binding.BindLoginLayout.PrivacyCheck.isChecked
        } else {
            true
        }).also {
            if(!it) {
                FutureSDK.showFutureDialog(this, getString(R.string.Error_PrivacyUnchecked))
            }
        }
    }

    fun loginByFuture() {
        binding.LoginLayout.run {
            hideKeyboard(this@FutureLoginActivity)
            // Both fields must be non-empty. Otherwise the empty-field dialog is shown and no
            // request is sent.
            if(!TextUtils.isEmpty(Account.text) && !TextUtils.isEmpty(Password.text)) {
                Singleton.showLoading(this@FutureLoginActivity)
                API.postFutureLogin(this@FutureLoginActivity, Account.text.toString(), Password.text.toString(), LoginHttpListenerAdapter(this@FutureLoginActivity, false))
                return
            }
            FutureDialog.showInstance(this@FutureLoginActivity, getString(R.string.Register_EmptyHint))
        }
    }

    fun loginByTourist() {
        // Restarts the tourist 72-hour clock before the request, even if the login then fails.
        getSharedPreferences("record", Activity.MODE_PRIVATE).edit().putLong("TouristStartDate", Date().time).apply()
        Singleton.showLoading(this)
        API.postTouristLogin(this, LoginHttpListenerAdapter(this, true))
    }

    /**
     * The loading indicator stays up until FbLoginListener receives a callback, and the HTTP
     * listener hides it after the request.
     */
    fun loginByFB() {
        Singleton.showLoading(this)
        FBTool.login(this, FbLoginListener(this))
    }

    fun loginByGoogle() {
        Singleton.showLoading(this)
        GoogleTool.login(this, GoogleLoginListener(this))
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty fields, mismatched
     * passwords, length, letter and digit content, and finally whether registration is enabled.
     */
    fun register() {
        binding.RegisterLayout.run {
            hideKeyboard(this@FutureLoginActivity)
            if(TextUtils.isEmpty(Account.text) || TextUtils.isEmpty(Password.text) || TextUtils.isEmpty(PasswordAgain.text)) {
                FutureDialog.showInstance(this@FutureLoginActivity, getString(R.string.Register_EmptyHint))
                return
            }
            if(Password.text.toString() != PasswordAgain.text.toString()) {
                FutureDialog.showInstance(this@FutureLoginActivity, getString(R.string.Register_PasswordDifferent))
                return
            }
            // Both account and password must be 6 to 12 characters after whitespace filtering. For
            // example, "abc12" (5) fails, "abc123" (6) passes and "abcdefg1234567" (14) fails.
            if(Account.text.length < 6 || Account.text.length > 12 || Password.text.length < 6 || Password.text.length > 12) {
                FutureDialog.showInstance(this@FutureLoginActivity, getString(R.string.Error_Register))
                return
            }
            // The password must contain at least one digit and one letter
            val password = Password.text.toString()
            var hasDigit = false
            var hasLetter = false
            // Character.isLetter also accepts non-Latin letters, so a password of CJK letters plus
            // a digit passes. "abcdef" fails because it has no digit.
            for(i in 0 until Password.text.length) {
                if(Character.isDigit(password[i])) {
                    hasDigit = true
                }
                if(Character.isLetter(password[i])) {
                    hasLetter = true
                }
            }
            if(!hasDigit || !hasLetter) {
                FutureDialog.showInstance(this@FutureLoginActivity, getString(R.string.Error_Register))
                return
            }
            // The enable flag is checked only after the input is valid, so users with bad input
            // see the input error first.
            if(!PrefsTool.SDKSetting.isRegister) {
                FutureDialog.showInstance(this@FutureLoginActivity, getString(R.string.Common_Disable))
                return
            }
            Singleton.showLoading(this@FutureLoginActivity)
            API.postRegister(this@FutureLoginActivity, Account.text.toString(), Password.text.toString(), RegisterHttpListener(this@FutureLoginActivity))
        }
    }

    /**
     * Applies the same rules as register() to the given strings, but sends postBinding. Its reply
     * goes through LoginHttpListenerAdapter, so a rejected binding logs out.
     */
    fun bindLogin(account: String, password: String, passwordAgain: String) {
        hideKeyboard(this)
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
            FutureDialog.showInstance(this, getString(R.string.Register_EmptyHint))
            return
        }
        if(password != passwordAgain) {
            FutureDialog.showInstance(this, getString(R.string.Register_PasswordDifferent))
            return
        }
        if(account.length < 6 || account.length > 12 || password.length < 6 || password.length > 12) {
            FutureDialog.showInstance(this, getString(R.string.Error_Register))
            return
        }
        // The password must contain at least one digit and one letter
        var hasDigit = false
        var hasLetter = false
        for(i in 0 until password.length) {
            if(Character.isDigit(password[i])) {
                hasDigit = true
            }
            if(Character.isLetter(password[i])) {
                hasLetter = true
            }
        }
        if(!hasDigit || !hasLetter) {
            FutureDialog.showInstance(this, getString(R.string.Error_Register))
            return
        }
        // Binding is gated by the same isRegister flag as registration.
        if(!PrefsTool.SDKSetting.isRegister) {
            FutureDialog.showInstance(this, getString(R.string.Common_Disable))
        } else {
            Singleton.showLoading(this)
            API.postBinding(this, account, password, LoginHttpListenerAdapter(this, false))
        }
    }

    /**
     * The logout request is sent without a listener. The UI returns to a cleared login form before
     * Singleton state is reset and the external listener, if any, is told.
     */
    fun logout() {
        API.postLogout(this)
        showState(State.Login)
        Singleton.logout()
        Singleton.loginListener?.onLogout()
    }

    /**
     * Every call first hides all six sub-layouts, then shows and resets the one chosen by state,
     * so exactly one is visible afterwards.
     */
    fun showState(state: State) {
        binding.run {
            listOf<View>(LoginLayout.root, RegisterLayout.root, LoginedLayout.root, BindLoginLayout.root, DeleteHintLayout.root, DeleteAccountLayout.root).forEach { it.visibility = View.GONE }
            when(state) {
                State.Login -> {
                    LoginLayout.run {
                        root.visibility = View.VISIBLE
                        Account.setText("")
                        Password.setText("")
                        PrivacyCheck.isChecked = true
                    }

                }
                State.Register -> {
                    RegisterLayout.run {
                        root.visibility = View.VISIBLE
                        Account.setText("")
                        Password.setText("")
                        PasswordAgain.setText("")
                        PrivacyCheck.isChecked = true
                    }
                }
                // Forget reuses the register layout without clearing its fields.
                State.Forget -> {
                    RegisterLayout.run {
                        root.visibility = View.VISIBLE
                    }
                }
                State.BindLogin -> {
                    BindLoginLayout.run {
                        root.visibility = View.VISIBLE
                        Account.setText("")
                        Password.setText("")
                        PrivacyCheck.isChecked = true
                    }
                }
                State.Logined -> {
                    LoginedLayout.run {
                        root.visibility = View.VISIBLE
                        // Accounts that cannot bind further, meaning platform accounts or already
                        // bound ones, hide and disable Bind, and OtherLogin takes StartGame's text
                        // size. Otherwise OtherLogin matches Bind's size.
                        if(PrefsTool.loginType == "platform" || PrefsTool.isBinding()) {
                            Bind.apply {
                                isClickable = false
                                setBackgroundResource(R.drawable.btn_gray)
                                visibility = View.GONE
                            }
                            OtherLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, StartGame.textSize)
                        } else {
                            Bind.apply {
                                isClickable = true
                                setBackgroundResource(R.drawable.btn_red)
                                visibility = View.VISIBLE
                            }
                            OtherLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, Bind.textSize)
                        }
                        // Tourists never see the delete-account button.
                        DeleteAccount.visibility = if(PrefsTool.loginType == "tourist") View.GONE else View.VISIBLE

                        // Builds two lines: the login-type label with a full-width colon, then the
                        // stored account. An unknown loginType leaves the label's value empty.
                        LoginInfo.setText(StringBuffer().append(getString(R.string.LoginType_LoginType)).append("：").run {
                            append(when(PrefsTool.loginType) {
                                "google" -> getString(R.string.LoginType_Google)
                                "fb" -> getString(R.string.LoginType_FB)
                                "tourist" -> getString(R.string.LoginType_Tourist)
                                "platform" -> getString(R.string.LoginType_Future)
                                else -> ""
                            })
                        }.append("\n").append(PrefsTool.account))
                    }
                }
                State.DeleteHint -> {
                    DeleteHintLayout.run {
                        root.visibility = View.VISIBLE
                    }
                }
                State.DeleteAccount -> {
                    DeleteAccountLayout.run {
                        root.visibility = View.VISIBLE
                        TitleID.text = "ID：${PrefsTool.ID}"
                        // Non-platform accounts hide Layout2 and show the third-party account in
                        // the title. Platform accounts show Layout2 instead.
                        if(PrefsTool.loginType != "platform") {
                            Layout2.visibility = View.GONE
                            TitleAccount.text = "第三方帳號：${PrefsTool.account}"
                        } else {
                            Layout2.visibility = View.VISIBLE
                            TitleAccount.text = "第三方帳號："
                        }
                        Account.setText("")
                        Password.setText("")
                        ID.setText("")
                        Captcha.setText("")
                        // A new code is drawn on every entry and the input fields are cleared, so
                        // a code from an earlier visit cannot be reused.
                        CaptchaImageView.regenerate()
                    }
                }
            }
        }
    }
}
