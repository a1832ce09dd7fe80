/*
 * Root of the activity chain: it gives each page a tag when it is created, reports the app's debug
 * mode, and offers toast and resource helpers that go through ResourceUtils with this activity as
 * the context.
 */
package syvelio.framework.activity;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import mage.base.res.ResourceUtils;

import syvelio.framework.MageApplication;
import syvelio.framework.activity.behavior.common.CommonBehavior;

/**
 * Activity的基类
 * <p/>
 * 实现了CommonBehavior接口
 * 决定了 Framework 中的 activity 都将有用的 getPageTag() 方法
 */
public class MageBaseActivity extends AppCompatActivity implements CommonBehavior
{

    /**
     * 本页面的标记
     * 页面的标记使用页面的完整路径 + 时间戳
     */
    public String pageTag;

    /**
     * 获取本页面的标记
     */
    public String getPageTag()
    {
        // Null until onCreate has run.
        return pageTag;
    }

    /**
     * 描述：是否是调试模式
     */
    public boolean isApplicationDebug()
    {
        Application application = this.getApplication();
        // An application of any other type, or none, reports false.
        if (application != null && application instanceof MageApplication)
        {
            return ((MageApplication) application).isDebugMode();
        }
        return false;
    }

    /**
     * 描述：弹出普通的Toast
     *
     * @param text          要提示的文字
     * @param toastDuration 提示时间
     */
    @Override
    public void showToast(String text, @ToastType int toastDuration)
    {
        Toast.makeText(this, text, toastDuration).show();
    }

    /**
     * 根据资源ID，返回一个Drawable
     *
     * @param id 资源ID
     */
    public Drawable getDrawableById(@DrawableRes int id)
    {
        return ResourceUtils.getDrawable(this, id);
    }

    /**
     * 根据资源ID，返回一个颜色值
     *
     * @param id 资源ID
     */
    public int getColorById(@ColorRes int id)
    {
        return ResourceUtils.getColor(this, id);
    }

    /**
     * 根据资源ID，返回一个颜色值 (页面和控件里常用的名字)
     */
    public int getResColor(@ColorRes int id)
    {
        // Only a second name for getColorById, giving the same result.
        return getColorById(id);
    }

    /**
     * 描述：通过id获取字段显示文字信息
     *
     * @param resID 字段 id
     */
    @Override
    public String getStringById(@StringRes int resID)
    {
        return ResourceUtils.getString(this, resID);
    }

    /**
     * 获取一个动画资源
     *
     * @param id 动画的资源ID
     */
    @Override
    public Animation getAnimation(@AnimRes int id)
    {
        return ResourceUtils.getAnimation(this, id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The tag is the class name, a dash and the millisecond clock; a.b.MainActivity created at
        // 1000 ms gives a.b.MainActivity-1000. A recreated activity gets a new tag, since the tag
        // is not saved in the Bundle, and two instances of one class made in the same millisecond
        // share a tag.
        pageTag = getClass().getName() + "-" + System.currentTimeMillis();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * 描述：通过传入id获取相应的字段显示toast
     *
     * @param resID         要显示文字的资源id
     * @param toastDuration 显示Toast的时间长短 LENGTH_LONG LENGTH_SHORT
     */
    @Override
    public void showToastById(@StringRes int resID, @ToastType int toastDuration)
    {
        // Resolves the text first and then goes through showToast, so an override of showToast
        // also applies here.
        this.showToast(ResourceUtils.getString(this, resID), toastDuration);
    }

}
