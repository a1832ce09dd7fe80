/*
 * Sizes and shows image attachment rows. loadData gets the subclass's ImageView and sizes it from
 * the stored pixel width and height before the parent chain runs. The attachment status check in
 * that chain calls attachmentOK once the file exists, and attachmentOK passes the local path to
 * loadImage. Missing dimensions are read from the file at getAttPath, with 200 by 200 as the
 * fallback; only dimensions read from the file are saved. The display size keeps the aspect ratio:
 * wide images are capped by the width and the horizontal height, and other images take the
 * vertical height.
 */
package syvelio.chat.holder.messages.base;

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

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.exceptions.MageRuntimeException;

public abstract class CIM_ImageHolder<Template extends CIM_ChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends ImageMessage>
        extends CIM_AttachmentHolder<Template, FieldType, MsgHelper>
{

    public ImageView ivImageMessage;
    /**
     * Limits as fractions of the screen, computed once per holder: widths are 20 and 40 % of the
     * screen width, heights 20 and 35 % of the screen height.
     */
    public float MAX_WIDTH = (float) (DeviceInfo.getScreenWidth(this
            .getActivity()) * 0.4);
    public float MIN_WIDTH = (float) (DeviceInfo.getScreenWidth(this
            .getActivity()) * 0.2);
    public float MAX_HEIGHT = (float) (DeviceInfo.getScreenHeight(this
            .getActivity()) * 0.35);
    public float MIN_HEIGHT = (float) (DeviceInfo.getScreenHeight(this
            .getActivity()) * 0.2);
    public float HORIZONTAL_HEIGHT = (float) (DeviceInfo.getScreenHeight(this
            .getActivity()) * 0.2);
    public float VERTICAL_HEIGHT = (float) (DeviceInfo.getScreenHeight(this
            .getActivity()) * 0.35);

    public float imageViewHeight;
    public float imageViewWidth;

    /**
     * Set to false at the start of each loadData, so a recycled holder sizes its view again. It
     * stops showImage from sizing a second time in the same bind.
     */
    public boolean hasResize = false;

    public CIM_ImageHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    /**
     * 根据图片宽高初始化图片控件
     */
    private void initImageMessage(ImageView ivImageMessage)
    {
        // A zero in either dimension triggers initImageSize. Negative values skip it and end in
        // the error log below, leaving the sizing to showImage.
        if (getMessage().getHeight() == 0 || getMessage().getWidth() == 0)
        {
            MageLog.error("图片没有宽高，手动计算");
            this.initImageSize();
        }

        if (getMessage().getHeight() > 0 && getMessage().getWidth() > 0)
        {
            this.resizeImageView(ivImageMessage);
            hasResize = true;
        }
        else
        {
            MageLog.error("图片没有宽高");
        }
    }

    /**
     * 获取图片的长宽
     */
    private void initImageSize()
    {
        int[] attrs;
        if (!CommonUtils.isBlank(getMessage().getAttPath()))
        {
            // getImageSize returns the width at index 0 and the height at index 1.
            attrs = ImageUtils.getImageSize(getMessage().getAttPath());
            // 存入图片的宽高
            getMessage().setWidth(attrs[0]);
            getMessage().setHeight(attrs[1]);
        }

        // The 200 by 200 fallback is set but not saved, so a later bind computes it again.
        if (getMessage().getHeight() == 0 || getMessage().getWidth() == 0)
        {
            // 如果读取的图片长宽依然取不到，只能使用默认的长宽
            getMessage().setHeight(200);
            getMessage().setWidth(200);
        }
        else
        {
            // 有长宽时保存消息
            getMessage().save();
        }
    }

    /**
     * 加载图片
     */
    private void showImage()
    {
        // When initImageMessage could not size the view, sizing is tried again here before the
        // image loads.
        if (!hasResize)
        {
            this.resizeImageView(this.ivImageMessage);
        }

        String attaURL = getMessage().getAttPath();

        loadImage(attaURL);
    }

    @Override
    public void attachmentOK()
    {
        // Called from the status check inside super.loadData, after loadData has set
        // ivImageMessage; a null view just returns.
        if (this.ivImageMessage == null)
        {
            return;
        }

        this.showImage();
    }

    @Override
    public void loadData()
    {
        // Must come before super.loadData, because the status check there may reach showImage,
        // which needs this view and its size.
        this.ivImageMessage = this.getImageView();
        if (this.ivImageMessage == null)
        {
            throw new MageRuntimeException("getImageView需要返回一个不为空的ImageView");
        }

        this.hasResize = false;

        this.initImageMessage(this.ivImageMessage);

        super.loadData();
    }

    /**
     * 调整图片控件的尺寸
     */
    public void resizeImageView(ImageView ivImageMessage)
    {
        // Fills in missing dimensions, so the divisions below never divide by zero.
        if (getMessage().getHeight() == 0 || getMessage().getWidth() == 0)
        {
            this.initImageSize();
        }

        // Example on a 1080 × 2400 screen: MAX_WIDTH 432, MAX_HEIGHT 840 and HORIZONTAL_HEIGHT
        // 480. A 1000 × 500 image gives hScale 2.31 against vScale 0.60, so it is a wide image. Its
        // height is HORIZONTAL_HEIGHT, lowered where the width would pass MAX_WIDTH: here 432 ×
        // 500 / 1000 = 216, and the width 432. The width follows the aspect ratio.
        float hScale = getMessage().getWidth() / MAX_WIDTH;
        float vScale = getMessage().getHeight() / MAX_HEIGHT;
        // Second example on the same screen: a 600 × 1200 image gives hScale 1.39 and vScale 1.43,
        // so it takes the else branch with height 840 and width 840 × 600 / 1200 = 420.
        if (hScale > vScale)
        {
            imageViewHeight = Math.min(HORIZONTAL_HEIGHT,
                    MAX_WIDTH * getMessage().getHeight() / getMessage().getWidth());
            imageViewWidth = imageViewHeight * getMessage().getWidth()
                    / getMessage().getHeight();
        }
        else
        {
            imageViewHeight = VERTICAL_HEIGHT;
            imageViewWidth = imageViewHeight * getMessage().getWidth()
                    / getMessage().getHeight();
        }

        ViewGroup.LayoutParams layoutParams = ivImageMessage.getLayoutParams();
        // The float sizes are truncated to whole pixels, and the view's existing layout params are
        // changed in place.
        layoutParams.width = (int) imageViewWidth;
        layoutParams.height = (int) imageViewHeight;
    }

    // ------------------------------------------------------------
    //
    // 抽象接口
    //
    // ------------------------------------------------------------

    /**
     * 获取真正的图片视图
     */
    public abstract ImageView getImageView();

    /**
     * 加载图片，参数为图片路径
     */
    public abstract void loadImage(String imageURL);

    /**
     * 加载下载状态：下载中
     */
    @Override
    public void onAtchDownLoading()
    {
    }

    /**
     * 加载下载状态：下载失败
     */
    @Override
    public void onAtchDownloadFailed()
    {
    }

    /**
     * 加载下载状态：状态未知
     */
    @Override
    public void onAtchStatusUnknow()
    {
    }

    /**
     * 加载下载状态：未下载状态
     */
    @Override
    public void onAtchStartDownload()
    {
    }

    /**
     * 加载下载状态：下载成功
     */
    @Override
    public void onAtchDownloadSuccess()
    {
    }

}
