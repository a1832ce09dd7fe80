/*
 * Loads chat bubble backgrounds from nine-patch files cached under the conversation provider's
 * base path, and binds the bubble style from the message. loadBubblerToView builds the file name
 * from the bubble id and version. It decodes an existing non-empty file off the main thread and
 * applies it as the view's background on the main thread. Otherwise, when a URL is given, it asks
 * the chat activity to download the file for this adapter position. The three private builders
 * differ in the NinePatchLoader density they call, and only buildXHDPI is called in this class.
 * loadData only runs the parent time binding and passes the message's bubble JSON to
 * loadBkgBubble.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.BubbleMessage;
import app.util.CommonUtils;

import app.ui.graphics.ninepatch.NinePatchLoader;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class CIM_BubbleHolder<Template extends CIM_ChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends BubbleMessage>
        extends CIM_BaseChatHolder<Template, FieldType, MsgHelper>
        implements View.OnClickListener, View.OnLongClickListener
{

    public CIM_BubbleHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    /**
     * 创建背景
     */
    private void buildHDPI(final View bkg, File bubbleFile)
    {
        // subscribeOn runs the file read on the io scheduler, and observeOn delivers the drawable
        // to the main thread, where the view may be changed.
        Observable.just(bubbleFile)
                .subscribeOn(Schedulers.io())
                .map(new Func1<File, NinePatchDrawable>()
                {
                    @Override
                    public NinePatchDrawable call(File file)
                    {
                        NinePatchDrawable drawable = null;
                        FileInputStream fis = null;
                        try
                        {
                            fis = new FileInputStream(file);
                            drawable = NinePatchLoader.loadHdpi(getActivity(), fis);
                        }
                        catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                        }

                        return drawable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NinePatchDrawable>()
                {
                    @Override
                    public void call(NinePatchDrawable drawable)
                    {
                        bkg.setBackground(drawable);
                    }
                });
    }

    /**
     * 创建背景
     */
    private void buildXHDPI(final View bkg, File bubbleFile)
    {
        // Called from loadBubblerToView. The stream is closed in finally after decoding, and a
        // close failure is only printed.
        Observable.just(bubbleFile)
                .subscribeOn(Schedulers.io())
                .map(new Func1<File, NinePatchDrawable>()
                {
                    @Override
                    public NinePatchDrawable call(File file)
                    {
                        // Stays null when the file can't be opened, and that null is still passed
                        // downstream.
                        NinePatchDrawable drawable = null;
                        FileInputStream fis = null;
                        try
                        {
                            fis = new FileInputStream(file);
                            drawable = NinePatchLoader.loadXhdpi(getActivity(), fis);
                        }
                        catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
                            if (fis != null)
                            {
                                try
                                {
                                    fis.close();
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }

                        return drawable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NinePatchDrawable>()
                {
                    @Override
                    public void call(NinePatchDrawable drawable)
                    {
                        // A null drawable from a failed open reaches here too and removes the
                        // view's background.
                        bkg.setBackground(drawable);
                    }
                });
    }

    /**
     * 创建背景
     */
    private void buildXXHDPI(final View bkg, File bubbleFile)
    {
        // Same pipeline as buildHDPI, with loadXxhdpi doing the decoding.
        Observable.just(bubbleFile)
                .subscribeOn(Schedulers.io())
                .map(new Func1<File, NinePatchDrawable>()
                {
                    @Override
                    public NinePatchDrawable call(File file)
                    {
                        NinePatchDrawable drawable = null;
                        FileInputStream fis = null;
                        try
                        {
                            fis = new FileInputStream(file);
                            drawable = NinePatchLoader.loadXxhdpi(getActivity(), fis);
                        }
                        catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                        }

                        return drawable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NinePatchDrawable>()
                {
                    @Override
                    public void call(NinePatchDrawable drawable)
                    {
                        bkg.setBackground(drawable);
                    }
                });
    }

    /**
     * 加载消息泡泡
     *
     * @param bubbleView
     * @param bubbleId
     * @param bubbleURL
     * @param bubbleVersion
     * @return 泡泡文件已存在并开始加载时返回true
     */
    public boolean loadBubblerToView(View bubbleView, String bubbleId, String bubbleURL, String bubbleVersion)
    {
        // Without a view there is nothing to load, so false is returned before any path is built.
        if (bubbleView == null)
        {
            return false;
        }

        // 获取泡泡文件的缓存路径
        String rPath = ((CIM_ChatTemplate) getActivity()).getConversationProvider().getBasePath() + File.separator +
                "bubble";

        if (CommonUtils.isBlank(rPath))
        {
            return false;
        }

        // 组装名称
        String fileName = String.format("chat_bubble_%s_%s.9.png", bubbleId, bubbleVersion);
        // 组装路径
        String path = rPath + File.separator + fileName;
        // 读取文件
        File bubbleFile = new File(path);
        // 如果文件存在且大小大于0
        if (bubbleFile.exists() && bubbleFile.length() > 0)
        {
            // 则进行加载
            buildXHDPI(bubbleView, bubbleFile);
            // 返回true
            return true;
        }
        // 如果不存在的，且URL不为空，则进行下载
        if (!CommonUtils.isBlank(bubbleURL))
        {
            ((CIM_ChatTemplate) getActivity()).downloadAttachment(fileName, rPath, bubbleURL, getAdapterPosition());
        }

        // False covers both a requested download and a missing URL. A zero-length file counts as
        // absent and is fetched again. True means only that decoding began; the background arrives
        // later.
        return false;
    }

    /**
     * 加载消息的背景的特型
     */
    @Override
    public void loadData()
    {
        super.loadData();

        // The bubble JSON reaches the subclass after the parent's time binding. Turning it into a
        // background, for example through loadBubblerToView, is up to the subclass.
        loadBkgBubble(getMessage().getBubbleObject());
    }

    // ------------------------------------------------------------
    //
    // 抽象接口
    //
    // ------------------------------------------------------------

    /**
     * 数据绑定：泡泡背景样式（默认样式）
     *
     * @param bubbleObject
     */
    public abstract void loadBkgBubble(JSONObject bubbleObject);

}
