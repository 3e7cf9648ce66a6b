/*
 * Shows an in-game overlay with a fading mask and a horizontal menu, and swaps in a person, bill
 * or gift panel when the user picks one. onCreate inflates the binding, wires every panel's
 * listeners once and starts a spring that drives the mask's alpha. showByState is the single
 * switch between panels: it hides all of them, shows the chosen one and, for person and bill,
 * fetches fresh server data behind a loading indicator. The Service and Deposit entries, and the
 * person hint link, extend the token, open a browser URL with auto-login parameters appended and
 * close the activity. A floating view is hidden while this activity is resumed and shown again
 * when it is destroyed.
 */
package com.dalvaren.sdk

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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

class DalvaRenActivity : FutureActivity() {
    enum class State { Menu, Person, Bill, Service, Gift }
    internal lateinit var binding: ActivityDalvaRenBinding
    /**
     * Created lazily on first access, which is the setEndValue call at the end of onCreate. Each
     * update copies the spring's current value straight into the mask's alpha, so moving toward
     * 1.0 fades the mask in with the tension 40 and friction 8 feel.
     */
    val menuShowSpring by lazy {
        SpringSystem.create().createSpring().also {
            it.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40.0, 8.0))
            it.addListener(object : SimpleSpringListener() {
                override fun onSpringUpdate(spring: Spring) {
                    super.onSpringUpdate(spring)
                    binding.Mask.alpha = spring.currentValue.toFloat()
                }
            })
        }
    }

    /**
     * All four panels are hidden first, so after any call at most one of them is visible. The Menu
     * state only changes visibility, while Person and Bill start a new request on every call.
     */
    internal fun showByState(state: State) {
        binding.InGameMenuLayout.root.visibility = View.GONE
        binding.InGamePersonLayout.root.visibility = View.GONE
        binding.InGameBillLayout.root.visibility = View.GONE
        binding.InGameGiftLayout.root.visibility = View.GONE

        when (state) {
            State.Menu -> binding.InGameMenuLayout.root.visibility = View.VISIBLE
            State.Person -> {
                binding.InGamePersonLayout.let { layout ->
                    layout.root.visibility = View.VISIBLE
                    // Builds two lines such as "<login label>：<type>\n<account label>：<account>".
                    // A login type other than the four known keys produces an empty type.
                    layout.Info.text =
                        StringBuffer().append(getString(R.string.InGamePerson_LoginType))
                            .append("：").append(
                                when (PrefsTool.loginType) {
                                    "tourist" -> getString(R.string.LoginType_Tourist)
                                    "fb" -> getString(R.string.LoginType_FB)
                                    "google" -> getString(R.string.LoginType_Google)
                                    "platform" -> getString(R.string.LoginType_Future)
                                    else -> ""
                                }
                            ).append("\n").append(getString(R.string.InGamePerson_Account))
                            .append("：")
                            .append(PrefsTool.account)
                    // Drawn first with a blank serial number, so the button reflects the cached
                    // PrefsTool flags before the response arrives and the serial number stays
                    // hidden until the server sends one.
                    updatePersonLayout(layout, "")
                    // The indicator is cleared in onFinished rather than onSuccess, so clearing it
                    // does not depend on the response passing isSuccess.
                    Singleton.showLoading(this)
                    API.postUserGetInfo(this, object : HttpListenerAdapter() {
                        override fun onFinished() {
                            super.onFinished()
                            Singleton.hideLoading()
                        }

                        override fun onSuccess(data: JSONObject?, log: String?) {
                            super.onSuccess(data, log)
                            // A null body, a response that fails isSuccess or a missing "data"
                            // object all leave the layout as it was drawn from cached values.
                            data?.let { _data ->
                                _data.takeIf { isSuccess(_data, this@DalvaRenActivity) }
                                    ?.let { _data ->
                                        _data.optJSONObject("data")?.let {
                                            // optInt yields 0 for a missing key. Both statuses are
                                            // stored before updatePersonLayout runs, because that
                                            // method reads its flags from PrefsTool.
                                            PrefsTool.profileStatus = it.optInt("profile_status")
                                            PrefsTool.redeemStatus = it.optInt("redeem_status")
                                            updatePersonLayout(
                                                layout,
                                                it.optString("serial_number")
                                            )
                                        }
                                    }
                            }
                        }
                    })
                }
            }
            State.Bill -> {
                binding.InGameBillLayout.let { layout ->
                    layout.root.visibility = View.VISIBLE
                    Singleton.showLoading(this)
                    // The previous adapter is dropped before the request, so an old list is never
                    // shown while loading. If "list" is missing or has length 0, the recycler
                    // stays empty.
                    layout.RecyclerView.adapter = null
                    API.postDepositGet(this, object : HttpListenerAdapter() {
                        override fun onFinished() {
                            super.onFinished()
                            Singleton.hideLoading()
                        }

                        override fun onSuccess(data: JSONObject?, log: String?) {
                            super.onSuccess(data, log)
                            data?.let { _data ->
                                _data.takeIf { isSuccess(_data, this@DalvaRenActivity) }
                                    ?.let { _data ->
                                        _data.optJSONObject("data")?.let { dataObject ->
                                            dataObject.optJSONArray("list")?.let { list ->
                                                list.takeIf { it.length() > 0 }?.let { list ->
                                                    layout.RecyclerView.adapter =
                                                        InGameBillRecyclerAdapter(
                                                            this@DalvaRenActivity,
                                                            (0 until list.length()).mapTo(ArrayList()) {
                                                                // Each array element is turned back into a JSON
                                                                // string and parsed by Gson into an InGameBill,
                                                                // keeping the server order from index 0 to length -
                                                                // 1.
                                                                Singleton.gson.fromJson(
                                                                    list.optJSONObject(it)
                                                                        .toString(),
                                                                    InGameBill::class.java
                                                                )
                                                            })
                                                }
                                            }
                                        }
                                    }
                            }
                        }
                    })
                }
            }
            State.Service -> TODO()
            State.Gift -> {
                binding.InGameGiftLayout.let { layout ->
                    layout.root.visibility = View.VISIBLE
                    // The gift input is emptied each time the panel is shown, so an earlier entry
                    // does not carry over.
                    layout.Input.setText("")
                }
            }
        }
    }

    /**
     * Picks one of three button states. If the profile is not filled, the button shows Fill on
     * blue. If it is filled but not redeemed, it shows Get on blue and reveals sn when it is not
     * blank. If both are done, it shows Got on gray. The serial number is hidden up front, so it
     * appears only in the middle case. For example, sn "  " keeps it hidden.
     */
    fun updatePersonLayout(binding: LayoutIngamePersonBinding, sn: String) {
        binding.SerialNumber.visibility = View.GONE
        if (!PrefsTool.isProfileStatus) {
            binding.Get.text = getString(R.string.InGamePerson_Fill)
            binding.Get.setBackgroundResource(R.drawable.btn_blue)
            return
        }
        if (!PrefsTool.isRedeemStatus) {
            binding.Get.text = getString(R.string.InGamePerson_Get)
            binding.Get.setBackgroundResource(R.drawable.btn_blue)
            if (sn.isNotBlank()) {
                binding.SerialNumber.visibility = View.VISIBLE
                binding.SerialNumber.text = sn
            }
            return
        }
        binding.Get.text = getString(R.string.InGamePerson_Got)
        binding.Get.setBackgroundResource(R.drawable.btn_gray)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDalvaRenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Tapping the dimmed mask goes through the menu toggle listener instead of acting as a
        // plain dismiss.
        binding.Mask.setOnClickListener(IngameMenuToggleClickListener(this))
        binding.InGameMenuLayout.let { layout ->
            OlisNumber.initViewGroupFromXML(layout.root)
            layout.RecyclerView.let { recycler ->
                recycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                recycler.adapter = InGameMenuRecyclerAdapter(
                    this, arrayListOf<InGameMenuType>().also { list ->
                        list.add(InGameMenuType.Person)
                        list.add(InGameMenuType.Bill)
                        list.add(InGameMenuType.Service)
                        if (Singleton.isInGame && BuildConfig.isInGameMenuGift) list.add(InGameMenuType.Gift)
                        if (PrefsTool.SDKSetting.isThirdPartDeposit) list.add(InGameMenuType.Deposit)
                    }, object : InGameMenuRecyclerAdapter.OnItemClickListener {
                        override fun onItemClick(inGameMenuType: InGameMenuType) {
                            // Dispatch on the menu type's numeric value
                            when (inGameMenuType.value) {
                                // Dispatch keys on the type's value, not its list position, so
                                // leaving out Gift or Deposit does not shift the other entries.
                                // Tourists get no action here, on Service or on Deposit; Gift
                                // has no tourist check.
                                InGameMenuType.Person.value -> if (!Singleton.isTourist(this@DalvaRenActivity)) showByState(
                                    State.Person
                                )
                                InGameMenuType.Bill.value -> if (!Singleton.isTourist(this@DalvaRenActivity)) showByState(
                                    State.Bill
                                )
                                // The token is extended before the browser opens. The URL is the
                                // report base with getAutoLoginParams() appended by plain
                                // concatenation. finish() closes the overlay once the external
                                // view is launched.
                                InGameMenuType.Service.value -> if (!Singleton.isTourist(this@DalvaRenActivity)) {
                                    API.postTokenExtension(this@DalvaRenActivity)
                                    this@DalvaRenActivity.startActivity(
                                        Intent(Intent.ACTION_VIEW).setData(
                                            Uri.parse(
                                                MetaDataTool.goReportUrl() + getAutoLoginParams()
                                            )
                                        )
                                    )
                                    this@DalvaRenActivity.finish()
                                }
                                InGameMenuType.Gift.value -> showByState(State.Gift)
                                // Same flow as Service, but it opens the deposit URL.
                                InGameMenuType.Deposit.value -> if (!Singleton.isTourist(this@DalvaRenActivity)) {
                                    API.postTokenExtension(this@DalvaRenActivity)
                                    this@DalvaRenActivity.startActivity(
                                        Intent(Intent.ACTION_VIEW).setData(
                                            Uri.parse(
                                                MetaDataTool.goDepositUrl() + getAutoLoginParams()
                                            )
                                        )
                                    )
                                    this@DalvaRenActivity.finish()
                                }
                            }
                        }
                    })
                // Snaps items to the start edge. The left arrow needs both the recycler and the
                // helper, while the right arrow is given only the helper.
                val snapHelper = GravitySnapHelper(Gravity.START)
                snapHelper.attachToRecyclerView(recycler)
                layout.ArrowLeft.setOnClickListener(
                    RecyclerSnapPrevClickListener(
                        recycler,
                        snapHelper
                    )
                )
                layout.ArrowRight.setOnClickListener(MenuArrowRightListener(snapHelper))
            }
        }
        // The second argument is 0.6f on tablets and 1f otherwise. The bill and gift panels use
        // the same rule.
        binding.InGamePersonLayout.let { layout ->
            OlisNumber.initViewGroupFromXML(
                layout.root,
                if (isTablet(this)) 0.6f else 1f
            )
            layout.Back.setOnClickListener(InGamePersonBackListener(this))
            // Only part of the hint is clickable. For "zh" that is characters 2 to 6 (end
            // exclusive, four characters), and for other languages it is 0 to 19. The localized
            // string must be at least that long, or setSpan throws.
            layout.Hint.setText(
                SpannableString(getString(R.string.InGamePerson_Hint)).apply {
                    setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Follows the same extend-token, open-URL, finish pattern as the
                            // menu's Service entry, using the redeem URL.
                            API.postTokenExtension(this@DalvaRenActivity)
                            this@DalvaRenActivity.startActivity(
                                Intent(Intent.ACTION_VIEW).setData(
                                    Uri.parse(
                                        MetaDataTool.redeemUrl() + getAutoLoginParams()
                                    )
                                )
                            )
                            this@DalvaRenActivity.finish()
                        }

                        // Removes the default underline and colors the link with a fixed opaque
                        // ARGB value.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                            ds.color = 0xFF005056.toInt()
                        }
                    }, if (PrefsTool.language == "zh") 2 else 0,
                        if (PrefsTool.language == "zh") 6 else 19,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
            // Without a LinkMovementMethod, a TextView does not pass touches to the ClickableSpan,
            // so the link would never fire.
            layout.Hint.movementMethod = LinkMovementMethod.getInstance()
            layout.Get.setOnClickListener(InGamePersonGetListener(this))
            // Tapping the serial number hands the layout to CopySerialNumberClickListener.
            layout.SerialNumber.setOnClickListener(CopySerialNumberClickListener(layout, this))
        }
        binding.InGameBillLayout.let { layout ->
            OlisNumber.initViewGroupFromXML(
                layout.root,
                if (isTablet(this)) 0.6f else 1f
            )
            layout.Back.setOnClickListener(InGameBillBackListener(this))
            // Only the layout manager is set here. The adapter is attached later by
            // showByState(State.Bill) once deposits load.
            layout.RecyclerView.layoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            layout.More.setOnClickListener(InGameBillMoreListener(this))
        }
        binding.InGameGiftLayout.let { layout ->
            OlisNumber.initViewGroupFromXML(
                layout.root,
                if (isTablet(this)) 0.6f else 1f
            )
            layout.Back.setOnClickListener(InGameGiftBackListener(this))
            layout.Clear.setOnClickListener(InGameGiftClearListener(layout))
            layout.Confirm.setOnClickListener(GiftSubmitClickListener(layout, this))
        }
        // Setting the end value starts the spring moving toward 1.0, which fades the mask in as
        // the overlay opens.
        menuShowSpring.setEndValue(1.0)
    }

    override fun onDestroy() {
        // Listeners are removed before super.onDestroy(), so a spring still settling cannot write
        // alpha into this activity's binding after teardown.
        menuShowSpring.removeAllListeners()
        super.onDestroy()
        Singleton.showFloatingView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the floating view stays hidden whenever the overlay is in
        // front, even after returning from another screen.
        Singleton.hideFloatingView()
    }
}
