/*
 * Wires the optional expression panel into the group chat screen and turns a chosen expression
 * into an image message. initViews finds the panel after the parent views and passes this activity
 * to it as its settings source. onPlayVoice receives the chosen file and sends it through
 * sendImage. An image from the app's assets is first copied into the image cache as a JPEG, so a
 * real file path is sent.
 */
package com.cyvaza.havefun.message.activity.group;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import syvelio.chat.panel.expression.CIM_ExpressionPanel;

import com.cyvaza.havefun.message.R;

import chat.util.ChatCachePath;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import chat.builder.StyleBuilder;
import app.chat.view.ChatPanelView;
import app.util.CommonUtils;
import app.util.ImageUtils;

/**
 * 表情面板发送事件处理类
 */

public abstract class GroupChatExpressionActivity extends GroupChatPanelBaseActivity implements ChatPanelView
{
    /**
     * Null when the layout has no expression_bar; hasExpressionPanel and removeExpressionPanel
     * check for that case.
     */
    public CIM_ExpressionPanel expressionPanel;

    /**
     * 获取表情面板
     */
    private void initExpressionPanel()
    {
        expressionPanel = (CIM_ExpressionPanel) findViewById(R.id.expression_bar);

        // Settings are applied only when the panel exists in the layout.
        if (hasExpressionPanel())
            expressionPanel.setPanelSettings(this);
    }

    public boolean hasExpressionPanel()
    {
        return expressionPanel != null;
    }

    public void removeExpressionPanel()
    {
        if (getPanelRoot() != null && expressionPanel != null)
            getPanelRoot().removeView(expressionPanel);
    }

    @Override
    public void showImage(ImageView renderer)
    {

    }

    @Override
    public int getCurrentType()
    {
        // Read from the chat kit's text builder on every call, so the value follows any change to
        // that builder.
        return getChatKit().getTextBuilder().getType();
    }

    @Override
    public void initViews()
    {
        super.initViews();
        initExpressionPanel();
    }

    @Override
    public void onPlayVoice(String filePath, long during)
    {
        // Asset paths cannot be sent as they are, so they are mapped to a cache file. Any other
        // path is passed to sendImage unchanged.
        if (filePath.startsWith("file:///android_asset/"))
        {
            try
            {
                String cachePath = ChatCachePath.getImageCachePath(filePath);

                // If no cache path can be derived, nothing is sent.
                if (CommonUtils.isBlank(cachePath))
                    return;

                File file = new File(cachePath);

                // 缓存文件被找到
                if (file.exists())
                {
                    // A cache hit sends the existing file without decoding the asset again.
                    sendImage(file.getAbsolutePath(), during);
                }
                else
                {
                    // 保存图片到此文件
                    String tempFilePath = filePath.replace("file:///android_asset/", "");

                    Bitmap bmp;
                    try (InputStream in = getAssets().open(tempFilePath))
                    {
                        bmp = BitmapFactory.decodeStream(in);
                    }

                    // A bitmap that failed to decode, was recycled or has zero size is skipped,
                    // and no image is sent.
                    if (bmp != null && !bmp.isRecycled() && bmp.getWidth() > 0 && bmp.getHeight() > 0)
                    {
                        // 创建文件
                        file.createNewFile();
                        ImageUtils.saveJpeg(bmp, file.getAbsolutePath());
                        // The bitmap is recycled once it has been written out. sendImage receives
                        // the saved file's path, not the bitmap.
                        bmp.recycle();
                        sendImage(file.getAbsolutePath(), during);
                    }
                }
            }
            catch (IOException e)
            {
                // An IOException from opening the asset, creating the file or saving it is
                // printed, and no image is sent.
                e.printStackTrace();
            }
        }
        else
        {
            sendImage(filePath, during);
        }
    }

    // -----------------------------------------------------
    //
    //  Getters & Setters
    //
    // -----------------------------------------------------

    @Override
    public CIM_ExpressionPanel getExpressionPanel()
    {
        return expressionPanel;
    }

    @Override
    public StyleBuilder getMenuBar()
    {
        // The menu bar style is taken from the chat kit's style builder on each call.
        return getChatKit().getStyleBuilder();
    }
}
