/*
 * Builds an overlay that a WindowManager hosts above the game activity, made of a dimming mask and
 * four panels: a horizontal menu, a person panel, a bill list and a gift-code panel. Construction
 * inflates the binding, wires the clicks in initViews, and starts a spring that fades the mask in.
 * The menu's item listener calls showByState, which hides all panels and shows one; the person and
 * bill panels also fetch data over the API while a loading indicator is up. Menu entries that open
 * a web page append auto-login parameters and then remove the overlay through finish, and
 * attaching or detaching the overlay hides or restores the SDK's floating view.
 */
package com.dalvaren.sdk

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SpringSystem
import com.dalvaren.sdk.adapter.InGameBillRecyclerAdapter
import com.dalvaren.sdk.adapter.InGameMenuRecyclerAdapter
import com.dalvaren.sdk.adapter.InGameMenuType
import com.dalvaren.sdk.api.API
import com.dalvaren.sdk.databinding.ActivityDalvaRenBinding
import com.dalvaren.sdk.databinding.LayoutIngamePersonBinding
import com.dalvaren.sdk.model.InGameBill
import com.dalvaren.sdk.tool.MetaDataTool
import com.dalvaren.sdk.tool.PrefsTool
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import org.json.JSONObject
import tw.com.tp6gl4cj86.android_http_tool.Listener.HttpListenerAdapter
import tw.com.tp6gl4cj86.olis_number.OlisNumber

/**
 * In-game overlay view of the SDK.
 */
@SuppressLint("ViewConstructor")
class DalvaRenView(val activity: Activity) : FrameLayout(activity) {

    /**
     * Pages that showByState can switch to; the Service menu entry opens a web page instead of
     * switching to this state.
     */
    enum class State {
        Menu,
        Person,
        Bill,
        Service,
        Gift
    }

    /**
     * Looked up lazily from the activity and used only by finish to take this view out of the
     * window.
     */
    private val windowManager: WindowManager by lazy { activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager }

    /**
     * Assigned in the init block before initViews runs, so the click wiring and the spring
     * listener can read it.
     */
    lateinit var binding: ActivityDalvaRenBinding

    /**
     * Created lazily on its first access, the setEndValue call in init. Its listener copies the
     * spring's current value into the mask alpha, so moving the spring from its start value toward
     * 1.0 fades the mask in. The values 40 and 8 are Origami tension and friction.
     */
    private val menuShowSpring: Spring by lazy {
        SpringSystem.create().createSpring().apply {
            setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40.0, 8.0))
            addListener(object : SimpleSpringListener() {
                override fun onSpringUpdate(spring: Spring) {
                    super.onSpringUpdate(spring)
                    binding.Mask.alpha = spring.currentValue.toFloat()
                }
            })
        }
    }

    /**
     * Switch between different states of the in-game interface.
     *
     * @param [state] Target page in-game.
     */
    internal fun showByState(state: State) {
        // All four panels are hidden first, so after a switch only the chosen panel is visible.
        binding.InGameMenuLayout.root.visibility = View.GONE
        binding.InGamePersonLayout.root.visibility = View.GONE
        binding.InGameBillLayout.root.visibility = View.GONE
        binding.InGameGiftLayout.root.visibility = View.GONE
        when(state) {
            State.Menu -> {
                binding.InGameMenuLayout.root.visibility = View.VISIBLE
            }
            State.Person -> {
                val layout = binding.InGamePersonLayout
                layout.root.visibility = View.VISIBLE

                // The stored login type is mapped to a label: "google" gives the login-type label,
                // "：", the Google string, a newline, then the account line. An unknown type leaves
                // nothing after the colon.
                layout.Info.text =
                    activity.getString(R.string.InGamePerson_LoginType) + "：${when (PrefsTool.loginType) {
                        "tourist" -> activity.getString(R.string.LoginType_Tourist)
                        "google" -> activity.getString(R.string.LoginType_Google)
                        "fb" -> activity.getString(R.string.LoginType_FB)
                        "platform" -> activity.getString(R.string.LoginType_Future)
                        else -> ""
                    }}\n" +
                                activity.getString(R.string.InGamePerson_Account) + "：${PrefsTool.account}"
                // Resetting with an empty serial number hides any serial number left from an
                // earlier visit. It also sets the button from the statuses already stored, until
                // the reply arrives.
                layout.updateSerialNumber("")
                // hideLoading sits in onFinished rather than in the success path, so hiding the
                // indicator does not depend on the reply passing the checks below.
                Singleton.showLoading(activity)
                API.postUserGetInfo(activity, object : HttpListenerAdapter() {
                    override fun onFinished() {
                        super.onFinished()
                        Singleton.hideLoading()
                    }

                    override fun onSuccess(data: JSONObject?, log: String?) {
                        super.onSuccess(data, log)
                        data?.takeIf { isSuccess(it, activity) }?.let {
                            it.optJSONObject("data")?.let {
                                // The statuses are stored before updateSerialNumber is called,
                                // because that method reads them from PrefsTool. Missing keys read
                                // as 0 and an empty string, so a reply without serial_number keeps
                                // the serial number hidden.
                                PrefsTool.profileStatus = it.optInt("profile_status")
                                PrefsTool.redeemStatus = it.optInt("redeem_status")
                                layout.updateSerialNumber(it.optString("serial_number"))
                            }
                        }
                    }
                })
            }
            State.Bill -> {
                val layout = binding.InGameBillLayout
                layout.root.visibility = View.VISIBLE

                Singleton.showLoading(activity)
                // The old adapter is dropped before the request, so an earlier list is not shown
                // while loading. A reply with an empty or missing list leaves the list blank.
                layout.RecyclerView.adapter = null
                API.postDepositGet(activity, object : HttpListenerAdapter() {
                    override fun onFinished() {
                        super.onFinished()
                        Singleton.hideLoading()
                    }

                    override fun onSuccess(data: JSONObject?, log: String?) {
                        super.onSuccess(data, log)
                        data?.takeIf { isSuccess(it, activity) }?.let {
                            it.optJSONObject("data")?.let {
                                it.optJSONArray("list")?.let { jsonArray ->
                                    if (jsonArray.length() > 0) {
                                        val list = ArrayList<InGameBill>()
                                        for (i in 0 until jsonArray.length()) {
                                            val json = jsonArray.optJSONObject(i)
                                            // Each array element is turned back into a JSON string
                                            // and mapped onto InGameBill by the shared Gson
                                            // instance.
                                            val bill = Singleton.gson.fromJson(
                                                json.toString(),
                                                InGameBill::class.java
                                            )
                                            list.add(bill)
                                        }
                                        layout.RecyclerView.adapter =
                                            InGameBillRecyclerAdapter(activity, list)
                                    }
                                }
                            }
                        }
                    }
                })
            }
            State.Service -> TODO()
            State.Gift -> {
                val layout = binding.InGameGiftLayout
                layout.root.visibility = View.VISIBLE

                // The gift-code input starts empty each time the panel is shown.
                layout.Input.setText("")
            }
        }
    }

    /**
     * Initialize UI items, bind click events.
     */
    fun initViews() {
        binding.Mask.setOnClickListener(IngameMenuToggleViewClickListener(this))

        val inGameMenuLayout = binding.InGameMenuLayout
        OlisNumber.initViewGroupFromXML(inGameMenuLayout.root)
        inGameMenuLayout.RecyclerView.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Person, Bill and Service are always listed, in that order. Gift is added only when the
        // game is running and the build flag is set, and Deposit only when the SDK setting allows
        // third-party deposit. Example: not in game with deposit enabled gives Person, Bill,
        // Service, Deposit.
        val list = ArrayList<InGameMenuType>()
        list.add(InGameMenuType.Person)
        list.add(InGameMenuType.Bill)
        list.add(InGameMenuType.Service)
        if (Singleton.isInGame &&
            BuildConfig.isInGameMenuGift
        ) {
            list.add(InGameMenuType.Gift)
        }
        if (PrefsTool.SDKSetting.isThirdPartDeposit) {
            list.add(InGameMenuType.Deposit)
        }
        inGameMenuLayout.RecyclerView.adapter = InGameMenuRecyclerAdapter(activity,
            list,
            object : InGameMenuRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(inGameMenuType: InGameMenuType) {
                    // Dispatches on the numeric value of the menu type. Every branch except Gift
                    // returns early for tourists, so a tourist tap does nothing.
                    when (inGameMenuType.value) {
                        InGameMenuType.Person.value -> {
                            if (Singleton.isTourist(activity)) return
                            showByState(State.Person)
                        }
                        InGameMenuType.Bill.value -> {
                            if (Singleton.isTourist(activity)) return
                            showByState(State.Bill)
                        }
                        InGameMenuType.Service.value -> {
                            if (Singleton.isTourist(activity)) return
                            // The token extension request is sent before the browser opens. The
                            // overlay is then removed, so the user does not come back to an open
                            // menu.
                            API.postTokenExtension(activity)
                            activity.startActivity(
                                Intent(Intent.ACTION_VIEW)
                                    .setData(
                                        Uri.parse(
                                            MetaDataTool.goReportUrl() +
                                                    getAutoLoginParams()
                                        )
                                    )
                            )
                            finish()
                        }
                        InGameMenuType.Gift.value -> {
                            showByState(State.Gift)
                        }
                        InGameMenuType.Deposit.value -> {
                            if (Singleton.isTourist(activity)) return
                            API.postTokenExtension(activity)
                            activity.startActivity(
                                Intent(Intent.ACTION_VIEW)
                                    .setData(
                                        Uri.parse(
                                            MetaDataTool.goDepositUrl() +
                                                    getAutoLoginParams()
                                        )
                                    )
                            )
                            finish()
                        }
                    }
                }
            })
        // Items snap to the start edge; both arrow listeners receive this helper so that they move
        // by snapped positions.
        val gravitySnapHelper = GravitySnapHelper(Gravity.START)
        gravitySnapHelper.attachToRecyclerView(inGameMenuLayout.RecyclerView)
        inGameMenuLayout.ArrowLeft.setOnClickListener(
            RecyclerSnapPrevClickListener(
                inGameMenuLayout.RecyclerView,
                gravitySnapHelper
            )
        )
        inGameMenuLayout.ArrowRight.setOnClickListener(
            ArrowRightClickListener(
                gravitySnapHelper
            )
        )

        val inGamePersonLayout = binding.InGamePersonLayout
        // Tablets scale the panel by 0.60, and other devices by 1.
        OlisNumber.initViewGroupFromXML(
            inGamePersonLayout.root,
            if (isTablet(activity)) .60f else 1f
        )
        inGamePersonLayout.Back.setOnClickListener(PersonBackClickListener(this))
        inGamePersonLayout.Hint.text = SpannableString(
            activity.getString(R.string.InGamePerson_Hint)
        ).apply {
            // The clickable part is chosen by language: with "zh" it covers characters 2 up to but
            // not including 6, otherwise 0 up to but not including 19. It opens the redeem page
            // with auto-login parameters and then closes the overlay, like the menu's web entries.
            setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    API.postTokenExtension(activity)
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW)
                            .setData(
                                Uri.parse(
                                    MetaDataTool.redeemUrl() +
                                            getAutoLoginParams()
                                )
                            )
                    )
                    finish()
                }

                // The link part is drawn without an underline and in a fixed color, instead of the
                // default link style.
                override fun updateDrawState(textPaint: TextPaint) {
                    super.updateDrawState(textPaint)
                    /*
                        無底線
                    */
                    textPaint.isUnderlineText = false
                    textPaint.color = 0xff005056.toInt()
                }
            }, if (PrefsTool.language == "zh") 2 else 0,
                if (PrefsTool.language == "zh") 6 else 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod the TextView passes no taps to the ClickableSpan above.
        inGamePersonLayout.Hint.movementMethod = LinkMovementMethod.getInstance()
        inGamePersonLayout.Get.setOnClickListener(WelfareClickListener(this))
        inGamePersonLayout.SerialNumber.setOnClickListener(
            CopySerialNumberViewClickListener(
                inGamePersonLayout,
                this
            )
        )

        val inGameBillLayout = binding.InGameBillLayout
        OlisNumber.initViewGroupFromXML(
            inGameBillLayout.root,
            if (isTablet(activity)) .60f else 1f
        )
        // The bill panel lists bills vertically; its adapter is set only later, by showByState
        // after a successful fetch.
        inGameBillLayout.Back.setOnClickListener(BillBackClickListener(this))
        inGameBillLayout.RecyclerView.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        inGameBillLayout.More.setOnClickListener(BillMoreClickListener(this))

        val inGameGiftLayout = binding.InGameGiftLayout
        OlisNumber.initViewGroupFromXML(
            inGameGiftLayout.root,
            if (isTablet(activity)) .60f else 1f
        )
        inGameGiftLayout.Back.setOnClickListener(GiftBackClickListener(this))
        inGameGiftLayout.Clear.setOnClickListener(GiftClearClickListener(inGameGiftLayout))
        inGameGiftLayout.Confirm.setOnClickListener(
            GiftSubmitViewClickListener(
                inGameGiftLayout,
                this
            )
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The SDK's floating view stays hidden for as long as this overlay is attached.
        Singleton.hideFloatingView()
    }

    override fun onDetachedFromWindow() {
        // Listeners are removed first, so a spring still settling cannot write alpha to a mask
        // that has left the window.
        menuShowSpring.removeAllListeners()
        super.onDetachedFromWindow()
        // The floating view hidden on attach comes back once the overlay leaves the window.
        Singleton.showFloatingView()
    }

    fun finish() {
        // A null parent means the view is not in a window, so a second call to finish does nothing
        // instead of asking the WindowManager to remove a view it no longer holds. Removal is
        // immediate, so onDetachedFromWindow runs before this returns.
        if (parent != null) {
            windowManager.removeViewImmediate(this@DalvaRenView)
        }
    }

    /**
     * Update the redeem button and the serial number from the stored profile and redeem status.
     *
     * @param [serialNumber] Serial number to show while the reward is not yet redeemed.
     */
    fun LayoutIngamePersonBinding.updateSerialNumber(serialNumber: String) {
        // The serial number starts hidden in every case and is shown only in the unredeemed
        // branch.
        SerialNumber.visibility = View.GONE
        when {
            // Checked in order: an unfilled profile shows the blue Fill button, a filled but
            // unredeemed profile shows the blue Get button plus any non-blank serial number, and
            // anything else shows the gray Got button. Example: with both statuses set, the serial
            // number stays hidden whatever is passed.
            !PrefsTool.isProfileStatus -> {
                Get.text = activity.getString(R.string.InGamePerson_Fill)
                Get.setBackgroundResource(R.drawable.btn_blue)
            }
            !PrefsTool.isRedeemStatus -> {
                Get.text = activity.getString(R.string.InGamePerson_Get)
                Get.setBackgroundResource(R.drawable.btn_blue)
                if (serialNumber.isNotBlank()) {
                    SerialNumber.visibility = View.VISIBLE
                    SerialNumber.text = serialNumber
                }
            }
            else -> {
                Get.text = activity.getString(R.string.InGamePerson_Got)
                Get.setBackgroundResource(R.drawable.btn_gray)
            }
        }
    }

    init {
        // The layout is inflated and attached to this view first, because initViews and the spring
        // listener both use the binding.
        binding = ActivityDalvaRenBinding.inflate(LayoutInflater.from(activity), this, true)
        initViews()
        // Setting the target to 1.0 starts the mask fade-in as soon as the view is built.
        menuShowSpring.setEndValue(1.0)
    }
}
