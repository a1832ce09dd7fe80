package syvelio.chat.panel.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/*
 * 以 View 列表为页面的 ViewPager 适配器
 */
public class CIM_PagerAdapter extends PagerAdapter {

    public ArrayList<View> views;

    public CIM_PagerAdapter(ArrayList<View> vs) {
        views = vs;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the View itself, as returned by instantiateItem, so an identity
        // check is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the given page view itself, since the position may no longer match the list
        // after it shrinks or changes order.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

}
