/*
 * A bottom-anchored dialog for publishing confessions: the user picks how many to post and types
 * text into a length-counted field, and the gift count and diamond cost are recomputed from the
 * chosen count. onCreate inflates the layout and sizes the window, then runs findViews before
 * setupTextWatchers, because the watchers and click wiring need the cached views. The minus and
 * plus icons change the shared count field and call updateCountTexts, which derives every
 * displayed total from it. Requests go through HwRequestFactory with ErrorToastCallback, and
 * sendConfession reports its outcome to the optional SendConfessionCallBack.
 */
package com.cyvaza.havefun.homepage.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.cyvaza.havefun.homepage.R

import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.havefun.follow.task.ErrorToastCallback

import org.json.JSONObject

class HWSendConfessionDialog : AppCompatDialog, View.OnClickListener {

    /**
     * Lets the opener learn how a send request ended; in this class only sendConfession calls
     * these methods.
     */
    interface SendConfessionCallBack {
        fun onSendSuccess()
        fun onSendFailed()
    }

    /**
     * Stays null when the one-argument constructor is used, and then send results are not
     * forwarded anywhere.
     */
    private var sendCallback: SendConfessionCallBack?= null

    constructor(context: Context) : super(context)

    /**
     * Delegates to the plain constructor first and then stores the callback; no views exist yet at
     * this point, since they are found in onCreate.
     */
    constructor(context: Context, sendConfessionCallBack: SendConfessionCallBack) : this(context) {
        this.sendCallback = sendConfessionCallBack
    }

    private var countEdit: EditText?= null
    private var countNumberText: TextView?= null
    private var changeCountLayout: LinearLayout?= null
    private var accountEdit: EditText?= null
    private var confirmButton: Button?= null
    private var keyNumberText: TextView?= null
    private var diamondNumberText: TextView?= null
    private var decreaseButton: ImageView?= null
    private var sendCountText: TextView?= null
    private var increaseButton: ImageView?= null
    private var goFillingLayout: LinearLayout?= null
    private var closeLayout: RelativeLayout?= null

    private var userDiamondText: TextView?= null

    /**
     * currentLength is recomputed from the edit text after each change, while maxLength is only
     * the denominator printed in the counter, e.g. "7/20".
     */
    private var currentLength = 0; // 当前文本长度
    private var maxLength = 20; // 最大文本长度

    /**
     * count is the single source for the totals below; updateCountTexts must run after every
     * change to it, or the displayed gift and diamond numbers go stale.
     */
    private var count: Int = 1
    private var giftCount: Int = 0; // 赠送总数
    private var giftPerItem: Int = 10; // 每条告白赠送10个
    private var diamondTotal: Long = 0L; // 共需钻石数
    private var diamondPerItem: Int = 1000; // 每条告白需要的钻石数量

    /**
     * Multiplies the per-item rates by count, then writes the three labels; for example, count 3
     * gives giftCount 10×3 = 30 and diamondTotal 1000×3 = 3000. The let blocks skip any label that
     * has not been found yet.
     */
    private fun updateCountTexts() {
        giftCount = giftPerItem * count
        diamondTotal = (diamondPerItem * count).toLong()

        sendCountText?.let {
            it.setText("发布${count}条告白")
        }

        keyNumberText?.let {
            it.setText("赠送${giftCount}个")
        }

        diamondNumberText?.let {
            it.setText("共需${diamondTotal}钻")
        }
    }

    /**
     * Renders the initial totals for count 1 (10 gifts, 1000 diamonds) before attaching the
     * watchers, so the labels are filled even if the stepper is never touched.
     */
    private fun setupTextWatchers() {
        updateCountTexts()
        countEdit?.let { editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Reads the length from the EditText rather than from s, so the counter reflects
                // the field's full current text; typing "hello" shows "5/20".
                override fun afterTextChanged(s: Editable?) {
                    currentLength = editText.text.toString().length

                    countNumberText?.setText("$currentLength/$maxLength")
                }
            })
        }

        accountEdit?.let { editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
        }

    }

    /**
     * Posts to the confession endpoint, and every override only calls the base ErrorToastCallback.
     * Any exception thrown while building or starting the request is printed rather than
     * propagated.
     */
    private fun fetchSendHistory() {
        try {
            HwRequestFactory.post()
                .bind(context)
                .url(ApiUrls.CONFESSION_URL)
                .setRequestDesc("获取发布告白历史记录")
                .build()
                .execute(object : ErrorToastCallback() {
                    override fun onSuccessWithData(
                        code: Int,
                        message: String,
                        dataJson: JSONObject,
                        originJson: JSONObject
                    ) {
                        super.onSuccessWithData(code, message, dataJson, originJson)
                    }

                    override fun onSuccess(code: Int, message: String, originJson: JSONObject) {
                        super.onSuccess(code, message, originJson)
                    }

                    override fun onError(code: Int, message: String?) {
                        super.onError(code, message)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same request shape as fetchSendHistory against the confession endpoint, differing only in
     * its request description; results go to the base callback unchanged.
     */
    private fun fetchDiamondCount() {
        try {
            HwRequestFactory.post()
                .bind(context)
                .url(ApiUrls.CONFESSION_URL)
                .setRequestDesc("获取钻石数量")
                .build()
                .execute(object : ErrorToastCallback() {
                    override fun onSuccessWithData(
                        code: Int,
                        message: String,
                        dataJson: JSONObject,
                        originJson: JSONObject
                    ) {
                        super.onSuccessWithData(code, message, dataJson, originJson)
                    }

                    override fun onSuccess(code: Int, message: String, originJson: JSONObject) {
                        super.onSuccess(code, message, originJson)
                    }

                    override fun onError(code: Int, message: String?) {
                        super.onError(code, message)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Must run after setContentView in onCreate, because a dialog's findViewById searches the
     * content set there. The dialog itself is the click listener for every tappable view, and
     * onClick routes by view id.
     */
    private fun findViews() {
        closeLayout = findViewById(R.id.rl_close)

        countEdit = findViewById(R.id.ed_confession_count)
        countNumberText = findViewById(R.id.tv_confession_count_number)

        changeCountLayout = findViewById(R.id.ll_change_confession_count)

        accountEdit = findViewById(R.id.ed_hw_account)
        confirmButton = findViewById(R.id.bt_sure_hw_account)

        keyNumberText = findViewById(R.id.tv_key_number)
        diamondNumberText = findViewById(R.id.tv_diamond_number)

        decreaseButton = findViewById(R.id.iv_send_confession_number_jian)
        sendCountText = findViewById(R.id.tv_send_confession_number)
        increaseButton = findViewById(R.id.iv_send_confession_number_add)

        goFillingLayout = findViewById(R.id.ll_go_filling)

        userDiamondText = findViewById(R.id.tv_user_diamond_number)

        closeLayout?.setOnClickListener(this)

        changeCountLayout?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)
        decreaseButton?.setOnClickListener(this)
        increaseButton?.setOnClickListener(this)
        sendCountText?.setOnClickListener(this)
        goFillingLayout?.setOnClickListener(this)
    }

    /**
     * Posts to the avatar endpoint and leaves the responses to the base callback's handling; any
     * exception during setup is printed and swallowed.
     */
    private fun queryUserAvatar() {
        try {
            HwRequestFactory.post()
                .bind(context)
                .url(ApiUrls.USER_AVATAR_URL)
                .setRequestDesc("查询用户头像")
                .build()
                .execute(object: ErrorToastCallback() {
                    override fun onSuccessWithData(
                        code: Int,
                        message: String,
                        dataJson: JSONObject,
                        originJson: JSONObject
                    ) {
                        super.onSuccessWithData(code, message, dataJson, originJson)
                    }

                    override fun onSuccess(code: Int, message: String, originJson: JSONObject) {
                        super.onSuccess(code, message, originJson)
                    }

                    override fun onError(code: Int, message: String?) {
                        super.onError(code, message)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts the confession and, after the base class has handled each of the three callback paths,
     * forwards the outcome to the listener if one was supplied.
     */
    private fun sendConfession() {
        try {
            HwRequestFactory.post()
                .bind(context)
                .url(ApiUrls.CONFESSION_URL)
                .setRequestDesc("发送爱的告白")
                .build()
                .execute(object: ErrorToastCallback() {
                    // Only this data-bearing success path calls onSendSuccess; the plain success
                    // path and the error path below both call onSendFailed.
                    override fun onSuccessWithData(
                        code: Int,
                        message: String,
                        dataJson: JSONObject,
                        originJson: JSONObject
                    ) {
                        super.onSuccessWithData(code, message, dataJson, originJson)

                        if (sendCallback != null) {
                            sendCallback?.onSendSuccess()
                        }
                    }

                    override fun onSuccess(code: Int, message: String, originJson: JSONObject) {
                        super.onSuccess(code, message, originJson)
                        if (sendCallback != null) {
                            sendCallback?.onSendFailed()
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        super.onError(code, message)
                        if (sendCallback != null) {
                            sendCallback?.onSendFailed()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dispatches by view id, so each id here must match a view wired in findViews; ids with empty
     * branches consume the tap without any effect.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_close -> {
                dismiss()
            }

            R.id.ll_change_confession_count ->  {

            }

            R.id.bt_sure_hw_account -> {
            }

            // The guard stops at zero, so count never goes below 0; pressing minus at 1 gives 0,
            // and the labels then show 0 confessions, 0 gifts and 0 diamonds.
            R.id.iv_send_confession_number_jian -> {
                if (count > 0) {
                    count --
                    updateCountTexts()
                }
            }

            // Has no upper bound; each tap adds one, so going from 1 to 2 shows 20 gifts and 2000
            // diamonds.
            R.id.iv_send_confession_number_add -> {
                count ++
                updateCountTexts()
            }

            R.id.tv_send_confession_number -> {
            }

        }
    }

    /**
     * Order matters here: views can be found only after setContentView, and the watchers need
     * those views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_homepage_confession_dialog)

        // Sets the window to full width and wrap-content height with a transparent background, so
        // the layout draws its own shape. The later setGravity(BOTTOM) replaces the CENTER gravity
        // written into the attributes just before, so the dialog sits at the bottom.
        val window: Window = window!!

        val attributes: WindowManager.LayoutParams = window.attributes
        // A tap outside the dialog's content dismisses it, as the close button does.
        setCanceledOnTouchOutside(true)
        attributes.gravity = Gravity.CENTER
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.attributes = attributes
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)

        findViews()
        setupTextWatchers()
    }
}
