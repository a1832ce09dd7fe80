/*
 * A recording panel that inflates its layout in onFinishInflate and drives recording from a touch
 * listener on the center button. Each gesture moves three status fields, one for the record button
 * and one for each side button, through small state machines. Every change goes to the event
 * listener through onStatusChanged, and terminal states are reported and then immediately reset to
 * their resting value. On ACTION_DOWN a permission request is handed to the activity; once all
 * permissions are granted and a listener is set, prepareAudioFile asks the listener for a
 * directory and name and starts recording. ACTION_UP and ACTION_CANCEL end with resetButtons, and
 * all view fields stay null until onFinishInflate runs.
 */
package syvelio.app.effect.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import shared.app.effect.audio.listener.RecordEventListener;
import permission.model.PermissionRequest;
import app.util.CommonUtils;

import syvelio.app.effect.R;
import syvelio.app.effect.audio.spectrum.LightChainView;
import syvelio.app.effect.ripple.ShapeRipple;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class AudioRecordPanelQQ extends AudioRecordPanelBase
{

    // 波纹
    public ShapeRipple ripple;

    ///////////////////////////////////////////////////////////////////////////
    //
    //  QQ录音面板的状态参数
    //
    ///////////////////////////////////////////////////////////////////////////

    // 录音的状态-开始startRecord
    public final static int RECORD_IDLE = 0;
    /**
     * Status codes sit in separate ranges: 0 to 5 for the record button, 10 to 13 for the left, 20
     * to 23 for the right and 30 for a release elsewhere. This lets one onStatusChanged(int)
     * callback tell the source of each code.
     */
    public final static int RECORD_PRESSED = 1;
    public final static int RECORD_OUTSIDE = 2;
    public final static int RECORD_INSIDE = 3;
    public final static int RECORD_RELEASE = 4;
    public final static int RECORD_CANCEL = 5;
    // 录音的状态-结束stopRecord

    // 左按钮的状态-开始btnLeftStatus
    public final static int LEFT_NORMAL = 10;
    public final static int LEFT_IDLE = 11;
    public final static int LEFT_HOVER = 12;
    public final static int LEFT_CONFIRM = 13;
    // 左按钮的状态-结束btnLeftStatus

    // 右按钮的状态-开始btnRightStatus
    public final static int RIGHT_NORMAL = 20;
    public final static int RIGHT_IDLE = 21;
    public final static int RIGHT_HOVER = 22;
    public final static int RIGHT_CONFIRM = 23;
    // 右按钮的状态-结束btnRightStatus

    // 在按钮之外松开
    public final static int STATUS_RESET = 30;

    ///////////////////////////////////////////////////////////////////////////
    //
    //  QQ录音面板的布局参数
    //
    ///////////////////////////////////////////////////////////////////////////

    public CircleImageView leftButton; // 左边的按钮
    public CircleImageView rightButton;   // 右边的按钮

    /**
     * The side light chains start hidden and are shown and lit only through showChains and
     * setChainLevel.
     */
    public LightChainView leftChain; // 左边的灯光效果
    public LightChainView rightChain;    // 右边的灯光效果

    public CircleImageView recordButton;  // 中间的按钮
    public TextView panelTitle; // 录音面板的标题

    // 事件监听器
    public RecordEventListener eventListener;

    // 左键和右键的额外功能默认都是禁用的
    // 你可以调用对应的set方法来启用它们
    public boolean btnLeftEnable = false;

    // 右键的enable值也是相同的意义
    public boolean btnRightEnable = false;

    ///////////////////////////////////////////////////////////////////////////
    //
    //  录音功能的状态参数
    //
    ///////////////////////////////////////////////////////////////////////////

    // 音频文件的存储文件夹
    public File audioDir;

    // 左按钮的状态
    public int btnLeftStatus = LEFT_NORMAL;

    // 右按钮的状态
    public int btnRightStatus = RIGHT_NORMAL;

    // 录音按钮的状态
    public int btnRecordStatus = RECORD_IDLE;

    // 录音按钮的触摸监听
    public View.OnTouchListener touchListener;

    ///////////////////////////////////////////////////////////////////////////
    //
    //  布局文件
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 布局文件ID
     */
    public static final int layoutId = R.layout.ae_panel_audio_record;

    ///////////////////////////////////////////////////////////////////////////
    //
    //  构建方法
    //
    ///////////////////////////////////////////////////////////////////////////

    public AudioRecordPanelQQ(Context context)
    {
        super(context);
    }

    public AudioRecordPanelQQ(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AudioRecordPanelQQ(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  录音方法
    //
    ///////////////////////////////////////////////////////////////////////////

    private void prepareAudioFile()
    {

        // 首次录音时准备存储目录
        if (audioDir == null)
        {

            // 第一步,获取一个本地的存储路径
            String audioSaveDir = eventListener.getAudioSaveDir();

            // 保存的文件夹地址一定得有
            if (CommonUtils.isBlank(audioSaveDir))
                throw new RuntimeException("音频文件存储路径不能为空!");

            // 第二步,查看文件是否存在
            audioDir = new File(audioSaveDir);

            // 确保它是一个文件夹
            if (audioDir.exists())
            {
                // getAudioSaveDir is asked only while audioDir is null, so the first directory is
                // reused for the rest of the panel's life. A plain file at that path is deleted so
                // mkdirs can create a directory in its place.
                if (!audioDir.isDirectory())
                {
                    audioDir.delete();
                    audioDir.mkdirs();
                }
            }
            else
            {
                audioDir.mkdirs();
            }

        }

        // 第三步,获得保存的文件名
        String audioSaveName = eventListener.getAudioSaveName();

        // 文件名必须提供
        if (CommonUtils.isBlank(audioSaveName))
            throw new RuntimeException("音频文件名称必须提供!");

        // The name is requested from the listener on every start, and .amr is appended unless the
        // name already ends with it in any letter case: "memo" becomes "memo.amr", while
        // "memo.AMR" is kept as is.
        if (!audioSaveName.toLowerCase().endsWith(".amr"))
            audioSaveName += ".amr";

        // 开始录音
        startRecord(audioDir, audioSaveName);

    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  面板标题
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 设置标题栏的文字
     */
    public void showPanelTitle(String title)
    {

        // panelTitle is null until onFinishInflate, so calling this or hidePanelTitle earlier
        // throws NullPointerException.
        panelTitle.setVisibility(View.VISIBLE);
        panelTitle.setText(title);

    }

    /**
     * 隐藏面板标题
     */
    public void hidePanelTitle()
    {
        panelTitle.setVisibility(View.GONE);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  左右动画链
    //
    ///////////////////////////////////////////////////////////////////////////

    public void cancelChainAnimation()
    {

        // Turning the lights off leaves the chains visible, and hideChains leaves their lights as
        // they are, so a full reset needs both calls.
        leftChain.turnOffAll();
        rightChain.turnOffAll();

    }

    public void hideChains()
    {

        leftChain.setVisibility(View.GONE);
        rightChain.setVisibility(View.GONE);

    }

    public void setChainLevel(int level)
    {

        // Both chains receive the same level, so they always light up together.
        leftChain.lightUp(level);
        rightChain.lightUp(level);

    }

    public void showChains()
    {

        leftChain.setVisibility(View.VISIBLE);
        rightChain.setVisibility(View.VISIBLE);

    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  功能按钮的状态机
    //
    ///////////////////////////////////////////////////////////////////////////

    private void setBtnLeftStatus(int btnLeftStatus)
    {

        // 原状态不同时才更新
        if (this.btnLeftStatus != btnLeftStatus)
        {

            // 按钮的状态变了
            this.btnLeftStatus = btnLeftStatus;

            // 把新状态发送到逻辑部分
            notifyEventStatus(btnLeftStatus);

            // 自动还原状态
            if (btnLeftStatus == LEFT_CONFIRM || btnLeftStatus == LEFT_IDLE)
            {
                // Entering LEFT_IDLE or LEFT_CONFIRM triggers two callbacks, the new status and
                // then LEFT_NORMAL, and the field ends at LEFT_NORMAL. Only LEFT_NORMAL and
                // LEFT_HOVER are left stored once the method returns. Example: hover over the left
                // button, then move off it, and the listener gets LEFT_HOVER once, then LEFT_IDLE
                // and LEFT_NORMAL.
                notifyEventStatus(LEFT_NORMAL);
                this.btnLeftStatus = LEFT_NORMAL;
            }

        }

    }

    /**
     * Same rules as the left setter with the RIGHT_ codes: repeating the current status is
     * ignored, and RIGHT_IDLE or RIGHT_CONFIRM are followed by RIGHT_NORMAL.
     */
    private void setBtnRightStatus(int btnRightStatus)
    {

        // 原状态不同时才更新
        if (this.btnRightStatus != btnRightStatus)
        {

            // 按钮的状态变了
            this.btnRightStatus = btnRightStatus;

            // 把新状态发送到逻辑部分
            notifyEventStatus(btnRightStatus);

            // 自动还原状态
            if (btnRightStatus == RIGHT_CONFIRM || btnRightStatus == RIGHT_IDLE)
            {
                notifyEventStatus(RIGHT_NORMAL);
                this.btnRightStatus = RIGHT_NORMAL;
            }

        }

    }

    /**
     * The equality check drops repeats, so many MOVE events inside the button report RECORD_INSIDE
     * only once. RECORD_RELEASE, RECORD_OUTSIDE and RECORD_CANCEL are each followed by
     * RECORD_IDLE, so after this method returns the field holds RECORD_IDLE, RECORD_PRESSED or
     * RECORD_INSIDE.
     */
    private void setBtnRecordStatus(int btnRecordStatus)
    {

        // 原状态不同时才更新
        if (this.btnRecordStatus != btnRecordStatus)
        {

            // 按钮的状态变了
            this.btnRecordStatus = btnRecordStatus;

            // 把新状态发送到逻辑部分
            notifyEventStatus(btnRecordStatus);

            // 自动还原状态
            if (btnRecordStatus == RECORD_RELEASE || btnRecordStatus == RECORD_OUTSIDE || btnRecordStatus == RECORD_CANCEL)
            {
                // RECORD_IDLE is reported before the field is reassigned, so a listener reading
                // btnRecordStatus inside that callback still sees the terminal value.
                notifyEventStatus(RECORD_IDLE);
                this.btnRecordStatus = RECORD_IDLE;
            }

        }

    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  通知状态
    //
    ///////////////////////////////////////////////////////////////////////////

    private void notifyEventStatus(int status)
    {

        // 把新状态发送到逻辑部分
        if (eventListener != null)
            eventListener.onStatusChanged(status);

    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  事件监听器
    //
    ///////////////////////////////////////////////////////////////////////////

    public void setEventListener(RecordEventListener eventListener)
    {
        // This must be set before a press: without it, onAllGranted logs and arms the intercept
        // instead of recording, and status changes are not reported.
        this.eventListener = eventListener;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Get/Set 方法
    //
    ///////////////////////////////////////////////////////////////////////////

    private int getBtnLeftStatus()
    {
        return btnLeftStatus;
    }

    private int getBtnRightStatus()
    {
        return btnRightStatus;
    }

    private int getBtnRecordStatus()
    {
        return btnRecordStatus;
    }

    /**
     * 获取左按钮
     */
    public CircleImageView getBtnLeft()
    {
        return leftButton;
    }

    /**
     * 获取左边的动画链
     */
    public LightChainView getLeftChain()
    {
        return leftChain;
    }

    /**
     * 获取右按钮
     */
    public CircleImageView getBtnRight()
    {
        return rightButton;
    }

    /**
     * 获取右边的动画链
     */
    public LightChainView getRightChain()
    {
        return rightChain;
    }

    /**
     * 获取录音按钮
     */
    public CircleImageView getBtnRecord()
    {
        return recordButton;
    }

    /**
     * 获取水波纹特效
     */
    public ShapeRipple getShapeRipple()
    {
        return ripple;
    }

    /**
     * 获取面板标题
     */
    public TextView getPanelTitle()
    {
        return panelTitle;
    }

    /**
     * 设置是否启用左键的额外功能
     */
    public void setBtnLeftEnable(boolean btnLeftEnable)
    {
        this.btnLeftEnable = btnLeftEnable;
    }


    /**
     * 是否启用了左键的额外功能
     */
    public boolean isBtnLeftEnable()
    {
        return btnLeftEnable;
    }

    /**
     * 设置是否启用右键的额外功能
     */
    public void setBtnRightEnable(boolean btnRightEnable)
    {
        this.btnRightEnable = btnRightEnable;
    }

    /**
     * 是否启用了右键的额外功能
     */
    public boolean isBtnRightEnable()
    {
        return btnRightEnable;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  重写监听
    //
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onFinishInflate()
    {
        // Android calls onFinishInflate only when the panel itself is inflated from XML; a panel
        // created with new never runs this, leaving all view fields null.
        super.onFinishInflate();

        // 把自己塞上去
        View mainView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);

        // 筹备各个按钮
        ripple = (ShapeRipple) mainView.findViewById(R.id.ripple_view);  // 声音录制的中心球
        // The layout must hold each id with the matching view type: a wrong type fails the cast,
        // and a missing id leaves the field null.
        recordButton = (CircleImageView) mainView.findViewById(R.id.btn_record);
        leftButton = (CircleImageView) mainView.findViewById(R.id.btn_left);
        rightButton = (CircleImageView) mainView.findViewById(R.id.btn_right);
        leftChain = (LightChainView) mainView.findViewById(R.id.left_chain);
        rightChain = (LightChainView) mainView.findViewById(R.id.right_chain);
        panelTitle = (TextView) mainView.findViewById(R.id.panel_title);

        // 初始化灯光链
        leftChain.initViews();
        rightChain.initViews();
        leftChain.setDirection(2);
        rightChain.setDirection(1);

        // 水波纹特效先停止
        ripple.stopRipple();

        // 一开始的时候并不用动画特效
        hideChains();

        // 一开始的时候，标题是用不到的
        hidePanelTitle();

        // 录音按钮的触摸处理
        touchListener = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                // getAction is compared whole rather than masked, so pointer codes such as
                // ACTION_POINTER_DOWN match no branch and only reach the final return false.
                if (MotionEvent.ACTION_DOWN == event.getAction())
                {

                    // 开始录制的时候在这里判定权限是否开启
                    PermissionRequest permissionRequest = new PermissionRequest(getPermissionArr())
                    {
                        @Override
                        public void onDenied(String[] permissions)
                        {

                            log("存在未申请的权限！");

                            // On denial the panel arms the one-shot intercept and asks for the
                            // full permission array again through the base class
                            // requestPermissions.
                            interceptNextTouch();

                            // 申请权限
                            requestPermissions();

                        }

                        @Override
                        public void onAllGranted()
                        {

                            // 必须设置了事件监听器
                            if (eventListener != null)
                            {

                                // prepareAudioFile throws RuntimeException for a blank directory
                                // or file name, and it runs before startRipple, so the ripple
                                // starts only when that call returns. A start rejected by the
                                // minimum interval still returns normally, so the ripple starts in
                                // that case too.
                                prepareAudioFile();

                                // 启动水波纹特效
                                ripple.startRipple();

                            }
                            else
                            {
                                log("请设置EventListener，否则无法开启录音功能!");
                                interceptNextTouch();
                            }

                        }
                    };
                    permissionRequest.setCancelled(true);
                    // 开始啦！
                    setBtnRecordStatus(RECORD_PRESSED);
                    // Side buttons appear only when enabled; otherwise they stay GONE, so MOVE
                    // ignores them and isTouchInside reports false for them on UP.
                    if (isBtnLeftEnable())
                        leftButton.setVisibility(VISIBLE);
                    if (isBtnRightEnable())
                        rightButton.setVisibility(VISIBLE);
                    // The PRESSED status and the side buttons are set before the request reaches
                    // the activity, whatever the permission outcome.
                    getActivity().setRequest(permissionRequest);

                }
                else if (MotionEvent.ACTION_MOVE == event.getAction())
                {

                    // 按在按钮上，表示准备释放
                    if (isTouchInside(getBtnRecord(), event))
                    {
                        // Trace: DOWN sets PRESSED. Moving out reports RECORD_OUTSIDE, which
                        // resets to RECORD_IDLE. Moving back in finds IDLE and reports
                        // RECORD_INSIDE, and moving out again from INSIDE reports OUTSIDE and IDLE
                        // once more.
                        if (getBtnRecordStatus() == RECORD_OUTSIDE || getBtnRecordStatus() == RECORD_IDLE)
                            setBtnRecordStatus(RECORD_INSIDE);
                    }
                    // 已经移到按钮之外了，表示可能取消
                    else
                    {
                        if (getBtnRecordStatus() == RECORD_PRESSED || getBtnRecordStatus() == RECORD_INSIDE)
                            setBtnRecordStatus(RECORD_OUTSIDE);
                    }

                    // 只有功能按钮可见时才判断
                    if (getBtnLeft().getVisibility() == View.VISIBLE)
                    {
                        // 判断左按钮
                        if (isTouchInside(getBtnLeft(), event))
                        {
                            setBtnLeftStatus(LEFT_HOVER);
                        }
                        // 离开左按钮
                        else
                        {
                            // Leaving counts only from HOVER; after the IDLE report the field is
                            // back at LEFT_NORMAL, so further moves elsewhere report nothing.
                            if (getBtnLeftStatus() == LEFT_HOVER)
                                setBtnLeftStatus(LEFT_IDLE);
                        }
                    }

                    // 只有功能按钮可见时才判断
                    if (getBtnRight().getVisibility() == View.VISIBLE)
                    {
                        // 判断右按钮
                        if (isTouchInside(getBtnRight(), event))
                        {
                            setBtnRightStatus(RIGHT_HOVER);
                        }
                        // 离开右按钮
                        else
                        {
                            if (getBtnRightStatus() == RIGHT_HOVER)
                                setBtnRightStatus(RIGHT_IDLE);
                        }
                    }

                }
                else if (MotionEvent.ACTION_UP == event.getAction())
                {

                    // 释放在录音按钮上，结束录音
                    if (isTouchInside(getBtnRecord(), event))
                    {
                        // Checks run in order, record button first, then left, then right, so
                        // overlapping areas resolve to the earlier button. Only this branch calls
                        // stopRecord; the other releases only report a status.
                        setBtnRecordStatus(RECORD_RELEASE);
                        stopRecord();
                    }
                    // 释放在左按钮上
                    else if (isTouchInside(getBtnLeft(), event))
                    {
                        setBtnLeftStatus(LEFT_CONFIRM);
                    }
                    // 释放在右按钮上
                    else if (isTouchInside(getBtnRight(), event))
                    {
                        setBtnRightStatus(RIGHT_CONFIRM);
                    }
                    // 释放在其它位置
                    else
                    {
                        // STATUS_RESET is sent straight to the listener and changes none of the
                        // three status fields.
                        notifyEventStatus(STATUS_RESET);
                    }
                    // 放完之后一切归零
                    resetButtons();
                }
                else if (MotionEvent.ACTION_CANCEL == event.getAction())
                {
                    // Reports RECORD_CANCEL then RECORD_IDLE, discards the recording through the
                    // base class, then resets the buttons.
                    setBtnRecordStatus(RECORD_CANCEL);
                    cancelRecord();
                    resetButtons();
                }
                // Returning false leaves the event to the button's own onTouchEvent. Later MOVE
                // and UP events of the gesture reach this listener only if that view consumes
                // ACTION_DOWN, for example by being clickable.
                return false;
            }
        };

        // Only the center button has a touch listener; the side buttons are hit-tested by position
        // from this listener's events.
        recordButton.setOnTouchListener(touchListener);

        // 完结！
        addView(mainView);

    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  特效方法
    //
    ///////////////////////////////////////////////////////////////////////////

    public void resetButtons()
    {

        // Called after every UP and CANCEL; it leaves the status fields and the light chains
        // untouched and notifies the listener only when one is set.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        ripple.stopRipple();

        if (eventListener != null)
        {
            eventListener.onPanelReset();
        }

    }

}
