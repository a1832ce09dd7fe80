/*
 * Sizes and fills the image view of an image message. Before the attachment chain runs, loadData
 * fetches the image view and reads the image size from the message. If the size is missing, it
 * reads it from the local file or falls back to 200×200. It then fits the view between
 * screen-relative bounds and passes the local path to loadImage. The same display step runs from
 * attachmentOK when the download check finds the file. hasResize is cleared on each bind so that
 * step resizes the view only when the earlier sizing was skipped.
 */
package com.cyvaza.havefun.message.holder.group.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.chat.message.ImageMessage;
import app.log.MageLog;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.ImageUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.exceptions.MageRuntimeException;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;

/**
 * ClassName:GroupBase_ImageHolder<br/>
 * Function: 用于描述图片消息的类<br/>
 */
public abstract class GroupBase_ImageHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends ImageMessage> extends GroupBase_AttachmentHolder<Template, FieldType, MsgHelper> {

    // ///////////////
    // imageView的最大尺寸
    public float MAX_WIDTH = (float) (DeviceInfo.getScreenWidth(getActivity()) * 0.4);
    /**
     * Bounds are fractions of the screen size, read when the holder is created. On a 1080×1920
     * screen, MAX_WIDTH is 432, MIN_WIDTH is 216, MAX_HEIGHT is 672 and MIN_HEIGHT is 384.
     */
    public float MIN_WIDTH = (float) (DeviceInfo.getScreenWidth(getActivity()) * 0.2);
    public float MAX_HEIGHT = (float) (DeviceInfo.getScreenHeight(getActivity()) * 0.35);
    public float MIN_HEIGHT = (float) (DeviceInfo.getScreenHeight(getActivity()) * 0.2);
    // 横长图高度
    public float HORIZONTAL_HEIGHT = (float) (DeviceInfo.getScreenHeight(getActivity()) * 0.2);
    // 竖长图高度
    public float VERTICAL_HEIGHT = (float) (DeviceInfo.getScreenHeight(getActivity()) * 0.35);
    /**
     * These hold the size last set by resizeImageView, in pixels, before truncation to int.
     */
    public float imageViewWidth;
    public float imageViewHeight;

    // 是否已调整过ImageView尺寸
    public boolean hasResize = false;

    /**
     * Set at the start of every loadData. attachmentOK uses it to tell whether a bind has fetched
     * it yet.
     */
    public ImageView ivImageMessage;

    public GroupBase_ImageHolder(@NonNull Activity serverContext, @NonNull View holderRootView) {
        super(serverContext, holderRootView);
    }

    // ==========================================================
    //
    // 父类改写区
    //
    // ==========================================================

    @Override
    public void attachmentOK() {

        // Called from initDownLoadStatus when status 4 finds the file on disk. The null check
        // covers a call made before loadData has fetched the view.
        if (ivImageMessage == null) {
            return;
        }

        // 加载图片
        showImage();

    }

    private void showImage() {

        // Skips a second resize when initImageMessage has already sized the view during this bind.
        if (!hasResize) {
            resizeImageView(ivImageMessage);
        }

        // 加载图片
        loadImage(getMessage().getAttPath());

    }

    @Override
    public void loadData() {

        // Subclasses must return a non-null view, or the bind stops with a runtime exception.
        ivImageMessage = getImageView();
        if (ivImageMessage == null) {
            throw new MageRuntimeException("getImageView需要返回一个不为空的ImageView");
        }
        // Cleared on every bind, so a reused holder sizes its view again for the new image.
        hasResize = false;

        // Must run before super.loadData. The download check there can reach attachmentOK, which
        // needs the view and its size to be ready.
        initImageMessage(ivImageMessage);

        // 初始化图片控件之后再调用父类方法
        super.loadData();

        if (ivImageMessage == null) {
            return;
        }

        // Shows the image whatever the download status, so loadImage can receive a blank path or a
        // path to a file that is not there.
        showImage();

    }


    // ==========================================================
    //
    // 内部功能方法区
    //
    // ==========================================================

    private void initImageMessage(ImageView view) {

        // 解决 图片没有宽高的问题
        if (getMessage().getHeight() == 0 || getMessage().getWidth() == 0) {
            // A zero in either dimension triggers the fallback, and the fallback can rewrite both
            // values.
            MageLog.error("图片没有宽高，手动计算");
            initImageSize();
        }

        // 如果可以获取到图片的宽高,初始化图片控件
        if (getMessage().getHeight() > 0 && getMessage().getWidth() > 0) {
            // The view is resized here only when both sizes are positive. Otherwise showImage
            // resizes it later.
            resizeImageView(view);
            hasResize = true;
        } else {
            MageLog.error("图片没有宽高");
        }

    }

    private void initImageSize() {

        // 从本地文件读取图片宽高
        if (!CommonUtils.isBlank(getMessage().getAttPath())) {

            // ImageUtils.getImageSize returns the width at index 0 and the height at index 1.
            int[] size = ImageUtils.getImageSize(getMessage().getAttPath());
            getMessage().setWidth(size[0]);
            getMessage().setHeight(size[1]);

        }

        if (getMessage().getHeight() == 0 || getMessage().getWidth() == 0) {
            // If either value is still zero after the file read, both are set to 200, which gives
            // a square view.
            getMessage().setHeight(200);
            getMessage().setWidth(200);
        }
    }

    /**
     * Image aspect is compared with the MAX_WIDTH by MAX_HEIGHT box. Wider images get
     * HORIZONTAL_HEIGHT, lowered where the width would pass MAX_WIDTH; others get VERTICAL_HEIGHT.
     * The width keeps the image ratio.
     */
    public void resizeImageView(ImageView imageView) {
        // 再次读取图片宽高
        if (getMessage().getHeight() == 0 || getMessage().getWidth() == 0) {
            // Repeats the size fallback so this public method also works when called on its own.
            initImageSize();
        }

        // 图片宽高比大于窗口宽高比时使用横长图高度，否则使用竖长图高度，宽度按图片比例计算
        if (getMessage().getWidth() / MAX_WIDTH > getMessage().getHeight() / MAX_HEIGHT) {
            // On 1080x1920, an 800x400 image gives 800/432 ≈ 1.85 against 400/672 ≈ 0.60, so the
            // height is 216 and the width 432 (384 would make it 768). A 400x800 image gives a
            // height of 672 and a width of 336.
            imageViewHeight = Math.min(HORIZONTAL_HEIGHT,
                    MAX_WIDTH * getMessage().getHeight() / getMessage().getWidth());
            // The width keeps the image ratio, so the capped 216 height in the example gives 432,
            // which is exactly MAX_WIDTH.
            imageViewWidth = imageViewHeight * getMessage().getWidth() / getMessage().getHeight();
        } else {
            // Taller images always get VERTICAL_HEIGHT. The width is not capped against MAX_WIDTH,
            // so a near-square image can get a width above MAX_WIDTH.
            imageViewHeight = VERTICAL_HEIGHT;
            imageViewWidth = imageViewHeight * getMessage().getWidth() / getMessage().getHeight();
        }

        // 给imageView赋宽高值
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Both values are truncated to int and written to the view's existing layout parameters.
        layoutParams.width = (int) imageViewWidth;
        layoutParams.height = (int) imageViewHeight;
    }

    // ==========================================================
    //
    // 需要adapter实现的抽象方法区
    //
    // ==========================================================

    public abstract void loadImage(String attPath);

    /**
     * Called once at the start of every loadData, and it must not return null.
     */
    public abstract ImageView getImageView();

    /**
     * Download callbacks are left empty here; the image appears through attachmentOK or the final
     * showImage in loadData.
     */
    @Override
    public void onAtchStartDownload() {

    }

    @Override
    public void onAtchDownLoading() {

    }

    @Override
    public void onAtchDownloadSuccess() {

    }

    @Override
    public void onAtchDownloadFailed() {

    }

    @Override
    public void onAtchStatusUnknow() {
    }
}
