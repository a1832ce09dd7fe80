/*
 * Pager adapter that builds one introduction page per bean and picks the layout by the bean's
 * type. Type 1 shows two round images and an icon, type 2 a single icon, and any other value one
 * round image. Every page then shows the bean's subtitle. instantiateItem creates and adds each
 * page, destroyItem removes it, and the page view itself is the key object the pager tracks.
 */
package syvelio.interceptor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.app.interceptor.R;
import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.interceptor.bean.LibPayIntroductionBean;

import lib.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LibPayIntroductionPagerAdapter extends PagerAdapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor argument, which is kept by reference, so a
     * null argument makes getCount throw.
     */
    public List<LibPayIntroductionBean> introductionBeans = new ArrayList<>();

    public LibPayIntroductionPagerAdapter(Context context, List<LibPayIntroductionBean> introductionBeans) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.introductionBeans = introductionBeans;
    }

    @Override
    public int getCount() {
        return introductionBeans.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {


        View view;

        // For type 1, the left avatar, right avatar and icon are loaded from the bean's button,
        // link and detail values, in that order.
        if (introductionBeans.get(position).getType() == 1) {
            //超级喜欢
            view = inflater.inflate(R.layout.lib_interceptor_pay_layer_item_introduction_super_like, null);

            CircleImageView civLeft = (CircleImageView) view.findViewById(R.id.iv_left_avatar);
            CircleImageView civRight = (CircleImageView) view.findViewById(R.id.iv_right_avatar);
            ImageView imgBump = (ImageView) view.findViewById(R.id.iv_icon);

            ImageLoader.with(context)
                    .load(introductionBeans.get(position).getButton())
                    .into(civLeft);

            ImageLoader.with(context)
                    .load(introductionBeans.get(position).getLink())
                    .into(civRight);

            ImageLoader.with(context)
                    .load(introductionBeans.get(position).getDetail())
                    .into(imgBump);
        } else if (introductionBeans.get(position).getType() == 2) {
            //回溯
            view = inflater.inflate(R.layout.lib_interceptor_pay_layer_item_introduction_look_back, null);
            ImageView imgNote = (ImageView) view.findViewById(R.id.iv_icon);
            ImageLoader.with(context)
                    .load(introductionBeans.get(position).getNote())
                    .into(imgNote);
        } else {
            // Each layout is inflated with a null parent, so its root's layout parameters are not
            // resolved against the container.
            view = inflater.inflate(R.layout.lib_interceptor_pay_layer_item_introduction, null);
            CircleImageView avatar = (CircleImageView) view.findViewById(R.id.iv_icon);
            ImageLoader.with(context)
                    .load(introductionBeans.get(position).getImage())
                    .into(avatar);
        }
        // All three layouts need a tv_desc TextView, or this lookup returns null and setText
        // throws.
        TextView subTitle = (TextView) view.findViewById(R.id.tv_desc);
        subTitle.setText(introductionBeans.get(position).getSubtitle());


        //将布局加入到父容器中
        container.addView(view, 0);
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the pager treat every page as changed on
        // notifyDataSetChanged. All pages are then destroyed and rebuilt from the current list.
        return PagerAdapter.POSITION_NONE;
    }
}
