/*
 * Collects the options for opening the media preview screen around one MediaElement, through
 * chained setters that each return this. startPreview turns them into an Intent for
 * MediaPreviewActivity. Before launching, it checks the activity, the element's position in the
 * SelectionManager and the button texts, and logs and returns at the first check that fails. It
 * then registers a local broadcast receiver that forwards the preview screen's numbered events to
 * the listener. Because the field is read when each event arrives, the listener called is the one
 * set at that moment, not the one set when the preview started.
 */
package media.preview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import media.preview.listener.MediaPreviewListener;
import app.util.CommonUtils;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.view.media.MediaPreviewActivity;
import syvelio.mage.media.beans.MediaElement;
import app.log.MageLog;
import common.kit.media.manager.SelectionManager;

/**
 * 打开媒体文件预览所需的参数：
 */
public class MediaPreviewOption {

    /**
     * The element to open. startPreview looks up its index in the SelectionManager's list and
     * passes only that index, not the element itself, to the preview screen.
     */
    public MediaElement element;

    /**
     * 图片预览事件的监听器
     */
    public MediaPreviewListener listener;

    /**
     * 是否开启功能按钮，默认不开启
     */
    public boolean functionEnable = false;

    /**
     * 功能按钮是否可见，默认可见。
     */
    public boolean functionBtnVisible = true;

    /**
     * 当点击功能按钮时，是否关闭预览
     */
    public boolean finishOnFunctionBtnClicked = true;

    /**
     * 当点击完成按钮时，是否关闭预览
     */
    public boolean finishOnDoneBtnClicked = true;

    /**
     * 当元素被选中时，是否显示功能按钮
     */
    public boolean showFunBtnWhenElementSelected = false;

    /**
     * 是否只显示已经选中的媒体文件
     */
    public boolean onlyShowSelected = false;

    /**
     * 功能按钮的文案
     */
    public String functionText = "";

    /**
     * 完成按钮的文案
     */
    public String doneBtnText = "";

    /**
     * Keeps the element reference as given, with every option at its field default; create() does
     * the same as a static call.
     */
    public MediaPreviewOption(MediaElement element) {
        this.element = element;
    }

    /**
     * Static read of the listener field, used by the receiver in startPreview, so each event reads
     * the field at delivery time; returns null when no listener has been set.
     */
    public static MediaPreviewListener listenerOf(MediaPreviewOption option) {
        return option.listener;
    }

    /**
     * When functionEnable is true, startPreview stops unless CommonUtils.isBlank reports this text
     * as not blank.
     */
    public MediaPreviewOption setFunctionText(String functionText) {
        this.functionText = functionText;
        return this;
    }

    public MediaPreviewOption setFunctionEnable(boolean functionEnable) {
        this.functionEnable = functionEnable;
        return this;
    }

    public boolean isFinishOnDoneBtnClicked() {
        return finishOnDoneBtnClicked;
    }

    public boolean isFinishOnFunctionBtnClicked() {
        return finishOnFunctionBtnClicked;
    }

    public boolean isFunctionEnable() {
        return functionEnable;
    }

    public boolean isOnlyShowSelected() {
        return onlyShowSelected;
    }

    public boolean isShowFunBtnWhenElementSelected() {
        return showFunBtnWhenElementSelected;
    }

    public boolean isFunctionBtnVisible() {
        return functionBtnVisible;
    }

    /**
     * Static entry point for a chain such as
     * create(element).setDoneBtnText(...).startPreview(activity).
     */
    public static MediaPreviewOption create(MediaElement element) {
        return new MediaPreviewOption(element);
    }

    public MediaPreviewOption setFinishOnFunctionBtnClicked(boolean finishOnFunctionBtnClicked) {
        this.finishOnFunctionBtnClicked = finishOnFunctionBtnClicked;
        return this;
    }

    public MediaPreviewOption setOnlyShowSelected(boolean onlyShowSelected) {
        this.onlyShowSelected = onlyShowSelected;
        return this;
    }

    public String getFunctionText() {
        return functionText;
    }

    public MediaPreviewOption setShowFunBtnWhenElementSelected(boolean showFunBtnWhenElementSelected) {
        this.showFunBtnWhenElementSelected = showFunBtnWhenElementSelected;
        return this;
    }

    public MediaPreviewOption setFunctionBtnVisible(boolean functionBtnVisible) {
        this.functionBtnVisible = functionBtnVisible;
        return this;
    }

    public String getDoneBtnText() {
        return doneBtnText;
    }

    public MediaPreviewListener getListener() {
        return listener;
    }

    public MediaPreviewOption setDoneBtnText(String doneBtnText) {
        this.doneBtnText = doneBtnText;
        return this;
    }

    public MediaPreviewOption setFinishOnDoneBtnClicked(boolean finishOnDoneBtnClicked) {
        this.finishOnDoneBtnClicked = finishOnDoneBtnClicked;
        return this;
    }

    /**
     * May be changed or cleared after startPreview; the receiver reads the field for each event,
     * and with a null listener events pass without any call.
     */
    public MediaPreviewOption setListener(MediaPreviewListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 打开媒体文件预览
     */
    public void startPreview(final MageActivity activity) {

        // A missing activity or a false element.isImage() only logs and returns. The caller gets no
        // exception and no preview opens.
        if (activity == null || !element.isImage()) {
            MageLog.error("MediaPreviewOption.startPreview: \u9884\u89c8\u5931\u8d25\uff1a\u5143\u7d20\u4e0d\u662f\u56fe\u7247\u6216context\u4e3a\u7a7a!");
            return;
        }

        // A result of -1 means the element is not in the SelectionManager's current list. The
        // preview is addressed only by this index, so the method stops here.
        final int elementIndex = SelectionManager.getInstance().indexOf(element);
        if (elementIndex == -1) {
            MageLog.error("MediaPreviewOption.startPreview: \u9884\u89c8\u5931\u8d25\uff1a\u5143\u7d20\u4e0d\u5728\u5f53\u524d\u5217\u8868\u4e2d!");
            return;
        }

        // With the function button disabled, functionText is not checked at all.
        if (functionEnable && CommonUtils.isBlank(functionText)) {
            MageLog.error("MediaPreviewOption.startPreview: \u60f3\u4f7f\u7528\u529f\u80fd\u6309\u94ae\u5fc5\u987b\u8bbe\u7f6e\u6309\u94ae\u6587\u6848!");
            return;
        }

        // doneBtnText is checked in every case, whether or not the function button is enabled.
        if (CommonUtils.isBlank(doneBtnText)) {
            MageLog.error("MediaPreviewOption.startPreview: Done\u6309\u94ae\u6587\u6848\u7f3a\u5931\uff0c\u8bf7\u8bbe\u7f6edoneBtnText!");
            return;
        }

        // 监听预览页面发出的事件
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts with this action are handled; the filter below registers the
                // same action string.
                if (intent.getAction().equals("mage.media.preview.action")) {

                    // Codes handled: 3 ends the preview, 1 is the function button, 2 is the done
                    // button and 4 is a switch to another element. A missing extra gives -1, which
                    // matches no branch.
                    int event = intent.getIntExtra("event", -1);
                    if (event == 3) {
                        // 结束预览
                        if (listenerOf(MediaPreviewOption.this) != null) {
                            // After notifying, the receiver removes itself, so later broadcasts no
                            // longer reach this option; until code 3 arrives, it stays registered.
                            listenerOf(MediaPreviewOption.this).onPreviewFinish();
                        }

                        // 注销广播
                        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                    } else if (event == 1) {
                        // 功能按钮被点击事件
                        if (listenerOf(MediaPreviewOption.this) != null) {
                            listenerOf(MediaPreviewOption.this).onFunctionBtnClicked();
                        }
                    } else if (event == 2) {
                        // 完成按钮被点击事件
                        if (listenerOf(MediaPreviewOption.this) != null) {
                            listenerOf(MediaPreviewOption.this).onDoneBtnClicked();
                        }
                    } else if (event == 4) {
                        // 元素被切换时的事件
                        int index = intent.getIntExtra("index", -1);
                        // An index of -1, whether sent or the default for a missing extra, is
                        // dropped rather than passed to onElementPreview.
                        if (index != -1 && listenerOf(MediaPreviewOption.this) != null) {
                            listenerOf(MediaPreviewOption.this).onElementPreview(index);
                        }
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("mage.media.preview.action");

        // Registered before startActivity, so events the preview screen sends as soon as it starts
        // are already received. The same activity's LocalBroadcastManager is used to unregister on
        // code 3.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);

        // Only the element's index and the option values travel as extras; the listener stays with
        // the in-process receiver and is never put in the Intent.
        Intent intent = new Intent();
        intent.putExtra("elementIndex", elementIndex);
        intent.putExtra("functionEnable", functionEnable);
        intent.putExtra("functionText", functionText);
        intent.putExtra("doneBtnText", doneBtnText);
        intent.putExtra("functionBtnText", functionBtnVisible);
        intent.putExtra("finishOnFunctionBtnClicked", finishOnFunctionBtnClicked);
        intent.putExtra("finishOnDoneBtnClicked", finishOnDoneBtnClicked);
        intent.putExtra("showFunBtnWhenElementSelected", showFunBtnWhenElementSelected);
        intent.putExtra("onlyShowSelected", onlyShowSelected);
        // An explicit target class, so no intent filter is needed to reach the preview screen.
        intent.setClass(activity, MediaPreviewActivity.class);
        activity.startActivity(intent);
    }
}
