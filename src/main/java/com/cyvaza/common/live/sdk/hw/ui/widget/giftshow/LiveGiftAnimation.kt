/*
 * Shows one gift banner. It slides a row with the gift picture, sender avatar and names in from
 * the left, pulses an "xN" counter up to the newest gift's count, and moves it up and fades it out
 * after 5 s with no new gifts. Gifts enter through enqueueGift, which queues them and then either
 * builds the banner with showGift or runs processQueue at once. From there control passes through
 * callbacks: the avatar load starts slideIn, and the ends of slideIn and of each count animation
 * call processQueue. An empty queue posts hideRunnable, which leads to slideOut and then
 * resetView. The flags running and anmattionIsEnd decide which step a new gift triggers, and
 * resetView clears both.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget.giftshow

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cyvaza.common.live.hw.ui.R
import com.cyvaza.common.live.protocol.events.GiftEvent
import com.cyvaza.common.live.protocol.model.LiveUser
import java.util.LinkedList

/**
 * 直播礼物动画
 */
class LiveGiftAnimation @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    init {
        initViews()
    }

    /**
     * Set by showGift once a gift has receivers, and cleared only by resetView; while it is true,
     * enqueueGift does not rebuild the banner.
     */
    var running: Boolean = false

    /** 是否执行完毕     */
    var anmattionIsEnd: Boolean = false

    /** 是否有消息   队列中的礼物      */
    private var hasPending: Boolean = false

    /** 当前礼物      */
    var currentGift: GiftEvent? = null
    /**
     * Holds what inflate returns. With a non-null root, that call attaches the layout and returns
     * the root, so this is the widget itself and hide, slide and fade act on the whole widget.
     */
    private var itemView: View? = null

    /** 礼物的显示数量     */
    private var giftCount: Int = 1
    private var lastCount: Int = 0


    private var senderNameText: TextView? = null

    private var receiverNameText: TextView? = null

    private var promptText: TextView? = null

    private var giftImage: ImageView? = null

    private var photoImage: CircleImageView? = null

    private var contentText: TextView? = null

    private var leftLayout: LinearLayout? = null

    private var animNumText: TextView? = null

    private var giftClickListener: GiftClickListener? = null


    /**
     * processQueue reads only the first and last entries and then clears the list, so the counts
     * of entries in between are never read.
     */
    private val giftQueue = LinkedList<GiftEvent>()

    fun initViews() {
        itemView = LayoutInflater.from(mContext).inflate(R.layout.live_ui_widget_gift_item, this)
        itemView?.let { item ->
            giftImage = item.findViewById(R.id.live_ui_base_gift_item_img_gift)
            photoImage = item.findViewById(R.id.live_ui_base_gift_item_img_photo)
            animNumText = item.findViewById(R.id.live_ui_base_gift_item_animation_num)
            contentText = item.findViewById(R.id.live_ui_base_gift_item_content)
            promptText = item.findViewById(R.id.live_ui_base_gift_item_prompt)
            senderNameText = item.findViewById(R.id.live_ui_base_gift_item_sender_name)
            receiverNameText = item.findViewById(R.id.live_ui_base_gift_item_receiver_name)
            leftLayout = item.findViewById(R.id.live_ui_base_gift_item_left_ll)
        }

        hideView()
    }

    //最开始把本界面隐藏起来   ,去显示各种礼物
    fun hideView() {
        itemView?.visibility = View.INVISIBLE
    }

    /* 初始化礼物界面  */
    fun showGift() {
        // A gift with no receivers is dropped from the queue and the banner stays hidden; running
        // stays false, so the next enqueued gift calls showGift again.
        if (currentGift == null || currentGift?.giftReceivers == null || currentGift!!.giftReceivers.size == 0) {
            giftQueue.remove(currentGift)
            hideView()
            return
        }
        // Set before the asynchronous avatar load, so gifts that arrive while the banner loads or
        // slides in only join the queue.
        running = true
        val giftInfo = currentGift!!.gift
        Glide.with(mContext)
                .load(giftInfo.giftPicUrl)
                .centerCrop()
                .into(giftImage!!)
        //用户信息
        val sendUser = currentGift!!.giftSender
        //接受 的人
        val receivers = currentGift!!.giftReceivers
        val avatar = sendUser.avatarUrl
        // An empty avatar URL loads the default head image instead, and that same image is also
        // the placeholder and the error drawable.
        Glide.with(mContext)
                .load(if (avatar.length == 0) R.drawable.live_base_ui_default_head_icon else sendUser.avatarUrl)
                .centerCrop()
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        // Returning false lets Glide show the error drawable, and the banner still
                        // slides in.
                        slideIn(itemView)
                        return false
                    }
                    // Returning true stops Glide from setting the drawable, so it is set here by
                    // hand. The slide-in starts once the avatar load finishes, loaded or failed.
                    override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        photoImage!!.setImageDrawable(resource)
                        slideIn(itemView)
                        return true
                    }
                })
                .placeholder(R.drawable.live_base_ui_default_head_icon)
                .error(R.drawable.live_base_ui_default_head_icon)
                .into(photoImage!!)


        contentText?.text = giftInfo.giftName
        senderNameText?.text = sendUser.nickName
        applySexColor(sendUser.sex, senderNameText)
        // Several receivers show a fixed resource string instead of a name and use the second
        // background; "-1" matches neither sex code, so that text gets the fallback color.
        if (receivers.size > 1) { //给多人送
            receiverNameText!!.text = contentText!!.resources.getString(R.string.live_ui_hn_live_room_Luxury_whole_wheat)
            applySexColor("-1", receiverNameText)
            promptText!!.text = "送出"
            leftLayout?.setBackgroundResource(R.drawable.live_ui_widget_gift_item_bg_two)
        } else if (receivers.size > 0) { //各个给一人送

            val receiver = receivers[0]
            val receiverSex = receiver.sex
            receiverNameText!!.text = receiver.nickName
            applySexColor(receiverSex, receiverNameText)
            promptText!!.text = "送给"
            leftLayout?.setBackgroundResource(R.drawable.live_ui_widget_gift_item_bg)
        }
        // 初始 数量
        animNumText!!.text = "  x" + giftCount + "  "

        //礼物点击监听结果
        itemView!!.setOnClickListener { getListener()!!.onGiftClick(currentGift!!.giftSender) }
    }

    /**
     * Compares without regard to case: "f" and "m" each get their own color, and any other value,
     * blank included, falls to the last branch.
     */
    private fun applySexColor(sex: String, textView: TextView?) {
        if ("f".equals(sex, ignoreCase = true)) {
            textView?.setTextColor(Color.parseColor("#F8CDD3"))//女
        } else if ("m".equals(sex, ignoreCase = true)) {
            textView?.setTextColor(Color.parseColor("#FFE67F"))//男
        } else {
            textView?.setTextColor(Color.parseColor("#FFFFFF"))//保密、其他
        }
    }

    /**
     * 礼物部分，滑动效果
     * @param view
     */
    private fun slideIn(view: View?) {
        view?.visibility = View.VISIBLE
        // Starts one widget width to the left and ends at 0 over 500 ms; if the widget has not
        // been laid out yet, width is 0 and nothing visibly moves.
        val animSlideIn = ObjectAnimator.ofFloat(view, "translationX", -width.toFloat(), 0f) as ValueAnimator
        animSlideIn.duration = 500
        val animatorSet = AnimatorSet()
        animatorSet.play(animSlideIn)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // The queue still holds the gift that started this banner, so this first call
                // plays that gift's count rather than scheduling the hide.
                processQueue()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }

    /**
     * Null is ignored. Every other gift is queued and becomes currentGift, so a tap on the banner
     * reports the sender of the most recently enqueued gift.
     */
    fun enqueueGift(gift: GiftEvent?) {
        if (gift == null) {
            return
        }
        giftQueue.add(gift)
        currentGift = gift
        // An idle widget builds a new banner. If a count animation has just finished, the counter
        // restarts now. While the banner is sliding in or counting, the gift waits for the next
        // processQueue call.
        if (!running) {
            //开始展示礼物滑动效果
            showGift()
        } else if (anmattionIsEnd) {
            //礼物数量加大
            processQueue()
        }
    }

    /**
     * Posted by processQueue when nothing is queued, and removed there when a new count starts.
     */
    private val hideRunnable = Runnable {
        hideGift()
    }

    /**
     * 激活礼物累加效果
     * @param start
     * @param end
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun playNumberAnimation(start: Int, end: Int) {
        // Looks the counter up again in the first child, which is the root of the inflated layout.
        animNumText = getChildAt(0).findViewById<TextView>(R.id.live_ui_base_gift_item_animation_num)

        //礼物数量张大效果
        animNumText?.pivotX = 20f
        // The pivot sits 20 px from the left edge at half the height, so the number swells from
        // near its left side.
        animNumText?.pivotY = animNumText!!.height.toFloat() / 2
        animNumText?.text = "  x" + giftCount + "  "

        val holderScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.7f, 0.8f, 1f)
        val holderScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.7f, 0.8f, 1f)
        // Each pass scales 1 → 1.7 → 0.8 → 1 in 480 ms.
        val bombAnimat = ObjectAnimator.ofPropertyValuesHolder(animNumText, holderScaleX, holderScaleY).setDuration(480)

        // The first pass shows start and each repeat adds one. Example: queued counts 3 then 5
        // give repeatCount 2, which means three passes showing x3, x4 and x5. If end is below
        // start, there is one pass at start.
        bombAnimat.repeatCount = (end - start).coerceAtLeast(0)

        //礼物数量 累加动画
        bombAnimat.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                anmattionIsEnd = false
            }

            override fun onAnimationEnd(animation: Animator) {
                // From here until the next pulse starts, enqueueGift may call processQueue
                // directly.
                anmattionIsEnd = true
                processQueue()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {
                // Increments the field, so once all repeats have run, giftCount equals end.
                giftCount++
                animNumText?.text = "  x" + giftCount + "  "
            }
        })
        bombAnimat.start()

    }

    // 礼物  动画队列
    private fun processQueue() {
        if (giftQueue.size > 0) {
            val last = giftQueue.last
            // The counter restarts from the first queued gift's count, not from the value on
            // screen, and runs to the last one's.
            giftCount = giftQueue.first.num
            lastCount = last.num
            playNumberAnimation(giftCount, lastCount)
            // Cleared after reading, so the animation's own end call finds the queue empty unless
            // new gifts have arrived.
            giftQueue.clear()
            // Cancels a pending hide, so a banner already waiting to leave stays up for the new
            // count.
            removeCallbacks(hideRunnable)
        } else {
            // A gift that arrives within these 5 s reaches processQueue through enqueueGift and
            // removes this callback.
            postDelayed(hideRunnable, 5000)
        }
    }

    //当前界面，开启退出动画   slideOut
    @SuppressLint("ObjectAnimatorBinding")
    fun slideOut() {
        // Moves up by the widget's own height while fading to transparent, both over the 500 ms
        // that the set applies.
        val tranAnimator = ObjectAnimator.ofFloat(itemView, "translationY", 0f, (-height).toFloat())
        val alphaAnimator = ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.play(tranAnimator).with(alphaAnimator)
        animatorSet.duration = 500
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Runs on both end and cancel, so the state is reset either way.
                resetView()
            }

            override fun onAnimationCancel(animation: Animator) {
                resetView()
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }

    //重置   礼物所有的状态       礼物展示结束      礼物动画结束
    private fun resetView() {
        hideView()
        // Restoring translation and alpha after hiding lets the next slideIn start from an opaque,
        // unshifted view.
        ViewCompat.setTranslationY(itemView, 0f)
        ViewCompat.setAlpha(itemView, 1f)

        // Clearing running means the next enqueueGift calls showGift, which rebuilds the banner
        // from that gift.
        running = false
        currentGift = null
        hasPending = false

        anmattionIsEnd = false
        giftCount = 1
        lastCount = 1
    }

    fun getListener(): GiftClickListener? {
        return giftClickListener
    }

    fun setListener(listener: GiftClickListener?) {
        giftClickListener = listener
    }

    /**
     * An overload that takes a GiftClickListener rather than a View.OnClickListener; it stores the
     * same field as setListener.
     */
    fun setOnClickListener(listener: GiftClickListener?) {
        this.giftClickListener = listener
    }

    private fun hideGift() {
        slideOut()
    }

    /**
     * Given the sender of currentGift on a tap; the tap handler in showGift asserts the listener
     * is non-null, so set it before the banner can be tapped.
     */
    interface GiftClickListener {
        fun onGiftClick(liveUser: LiveUser?)
    }

}
