/*
 * Adds the expression panel to the chat screen and turns picked expressions into messages. Picks
 * whose path points into the app's assets are first copied to a cache file as a JPEG, so the send
 * path always gets a real file; all other paths are sent as they are. The panel, menu style and
 * current type are taken from the chat settings.
 */
package syvelio.chat.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import chat.builder.StyleBuilder;
import app.chat.view.ChatPanelView;
import app.chat.view.ExpressionView;
import app.util.CommonUtils;
import app.util.ImageUtils;

import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.panel.expression.CIM_ExpressionPanel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 【Activity】表情面板相关的处理器
 */
public abstract class CIM_ChatExpressionsPanelActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatAudioRecordPanelActivity<FieldType, ConType>
        implements ChatPanelView, ExpressionView
{

    // 表情菜单
    public CIM_ExpressionPanel expressionPanel;

    /**
     * 初始化聊天表情框
     */
    private void initExpressionPanel()
    {
        // Stays null when the layout has no expression_bar, which hasExpressionPanel reports.
        expressionPanel = findViewById(R.id.expression_bar);
        if (hasExpressionPanel())
            expressionPanel.setPanelSettings(this);
    }

    public boolean hasExpressionPanel()
    {
        return expressionPanel != null;
    }

    public void removeExpressionPanel()
    {
        // Only detaches the view; the field keeps its reference, so hasExpressionPanel still
        // returns true afterwards.
        if (getPanelRoot() != null && expressionPanel != null)
            getPanelRoot().removeView(expressionPanel);
    }

    @Override
    public void onPlayVoice(String path, long during)
    {

        // Asset URIs cannot be sent as files, so they are extracted to the cache first.
        if (path.startsWith("file:///android_asset/"))
        {

            // Declared outside the try so the catch block can remove a half-written file.
            File cache = null;
            try
            {
                // 获取安卓缓存地址
                String pathToCache = getConversationProvider().buildImagePath(path);

                // 如果未开启Asset解压
                if (CommonUtils.isBlank(pathToCache))
                    return;

                // 【开启Asset解压】
                // 获取缓存文件
                cache = new File(pathToCache);

                // 如果缓存文件已存在，就走正常渠道发出图片消息
                if (cache.exists())
                    onExpressionPicked(cache.getAbsolutePath(), during);
                else
                {
                    // 提前创建文件，必须的
                    cache.createNewFile();
                    // 移除Asset开头
                    path = path.replace("file:///android_asset/", "");
                    // 创建Bitmap
                    Bitmap bitmap;
                    try (InputStream in = getAssets().open(path))
                    {
                        bitmap = BitmapFactory.decodeStream(in);
                    }

                    // 如果Bitmap无效，就返回
                    if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)
                    {
                        // The empty cache file goes, so the next pick decodes the asset again.
                        cache.delete();
                        // Nothing is sent when decoding fails.
                        return;
                    }

                    // 生成图片文件
                    ImageUtils.saveJpeg(bitmap, cache.getAbsolutePath());
                    // Only the saved file is used from here on, so the bitmap's memory is freed at
                    // once.
                    bitmap.recycle();

                    // 调用发送图片的接口，发出图片消息
                    onExpressionPicked(cache.getAbsolutePath(), during);
                }
            }
            catch (IOException e)
            {
                // A failure to create, open or write the file is logged, the file is removed, and
                // nothing is sent.
                e.printStackTrace();
                // cache is null if the failure happened before the file object was built.
                if (cache != null)
                    cache.delete();
            }

        }
        else
        {
            // Paths outside the assets are sent as they are, with during passed through.
            onExpressionPicked(path, during);
        }
    }

    @Override
    public CIM_ExpressionPanel getExpressionPanel()
    {
        return expressionPanel;
    }

    @Override
    public int getCurrentType()
    {
        // The message type comes from the text builder in the chat settings.
        return getChatSettings().getTextBuilder().getType();
    }

    @Override
    public StyleBuilder getMenuBar()
    {
        return getChatSettings().getStyleBuilder();
    }

    @Override
    public void initViews()
    {
        // Base views are bound first; the expression panel is set up after them.
        super.initViews();
        initExpressionPanel();
    }

}
