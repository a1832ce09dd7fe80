/*
 * Maps numeric user, family and nobility levels to drawable resource IDs and builds small badge
 * views from inflated layouts. Each lookup returns 0 when a level falls outside its ranges. Every
 * create method that uses a lookup then returns null, so callers must check for null before adding
 * the view. The create methods inflate their layout without a parent, fill an ImageView and often
 * a TextView found by ID, and hand back the root view for the caller to attach.
 * createNobilityIconFromUrl loads its image through Glide instead of a resource, and createSexIcon
 * picks its icon and background from the sex flag alone.
 */
package app.main.module.icon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.havefun.resource.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * 获取图标的类
 */
public class LevelIconHelper {

    /**
     * 获取用户等级图标资源ID
     * @param level
     * @return
     */
    public static int userLevelIconRes(int level) {

        // Levels 1–15 and 16–30 each get their own icon. Any level of 31 or more, e.g. 50, gets
        // the third icon because that branch has no upper bound. Zero or negative levels return 0.
        return level >= 1 && level <= 15 ?
                R.drawable.hw_user_level_icon_1_15 :
                level >= 16 && level <= 30 ?
                        R.drawable.hw_user_level_icon_16_30 :
                        level >= 31 ?
                                R.drawable.hw_user_level_icon_31_40 :
                                0;
    }

    /**
     * 获取家族等级图标资源ID
     * @param level
     * @return
     */
    public static int familyIconRes(int level) {

        // Ranges go in pairs: 1–2, 3–4, 5–6, 7–8, then 9 and above. For example, level 5 gives the
        // 5_6 icon and level 12 gives the 9_10 icon; levels below 1 give 0.
        return level >= 1 && level <= 2 ?
                R.drawable.hw_family_level_icon_1_2 :
                level >= 3 && level <= 4 ?
                        R.drawable.hw_family_level_icon_3_4 :
                        level >= 5 && level <= 6 ?
                                R.drawable.hw_family_level_icon_5_6 :
                                level >= 7 && level <= 8 ?
                                        R.drawable.hw_family_level_icon_7_8 :
                                        level >= 9 ?
                                                R.drawable.hw_family_level_icon_9_10 :
                                                0;
    }

    /**
     * 获取家族等级的背景资源ID
     * @param level
     * @return
     */
    public static int familyBgRes(int level) {

        // Uses the same conditions as familyIconRes, so for any level both return 0 or both return
        // a resource.
        return level >= 1 && level <= 2 ?
                R.drawable.hw_family_level_icon_1_2_layout_bg :
                level >= 3 && level <= 4 ?
                        R.drawable.hw_family_level_icon_3_4_layout_bg :
                        level >= 5 && level <= 6 ?
                                R.drawable.hw_family_level_icon_5_6_layout_bg :
                                level >= 7 && level <= 8 ?
                                        R.drawable.hw_family_level_icon_7_8_layout_bg :
                                        level >= 9 ?
                                                R.drawable.hw_family_level_icon_9_10_layout_bg :
                                                0;

    }

    /**
     * 获取家族等级的大图标资源ID
     * @param level
     * @return
     */
    public static int familyBigIconRes(int level) {

        // Same ranges as familyIconRes; levels below 1 return 0.
        return level >= 1 && level <= 2 ?
                R.drawable.hw_family_level_big_icon_1_2 :
                level >= 3 && level <= 4 ?
                        R.drawable.hw_family_level_big_icon_3_4 :
                        level >= 5 && level <= 6 ?
                                R.drawable.hw_family_level_big_icon_5_6 :
                                level >= 7 && level <= 8 ?
                                        R.drawable.hw_family_level_big_icon_7_8 :
                                        level >= 9 ?
                                                R.drawable.hw_family_level_big_icon_9_10 :
                                                0;
    }

    /**
     * 获取贵族等级的资源ID
     * @param level
     * @return
     */
    public static int nobilityIconRes(int level) {

        // Only levels 1 and 2 have icons; every other value, including 3 or 0, returns 0.
        return level == 1 ?
                R.drawable.hw_nobility_lingzhu_icon :
                level == 2 ?
                        R.drawable.hw_nobility_junzhu_icon :
                        0;

    }

    /**
     * 根据等级，生成用户等级标识View，包括图标
     * @param context 上下文对象
     * @param level 等级
     * @return
     */
    public static View createUserLevelIcon(Context context, int level) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the returned view is detached and the caller must attach
        // it.
        View view = inflater.inflate(R.layout.hw_user_level_icon_layout, null);


        ImageView gradeicon = (ImageView) view.findViewById(R.id.hw_live_user_grade_privilege);
        TextView gradelevel = (TextView) view.findViewById(R.id.hw_user_tv_grade_level);

        int iconRes = userLevelIconRes(level);

        // 无法找到等级图标ID
        if (iconRes == 0){
            // Levels below 1 map to 0, so for example level 0 yields null instead of a badge.
            return null;
        }

        gradeicon.setImageResource(iconRes);
        // Concatenating with "" passes a String, because TextView.setText(int) would treat the
        // number as a string resource ID.
        gradelevel.setText(level + "");

        return view;

    }

    /**
     * 根据魅力等级，生成魅力等级标识View，包括图标；等级小于1时返回null
     */
    public static View createCharmView(Context context, int level) {
        // Charm badges reuse the user-level layout and its view IDs with a fixed charm icon, so
        // any level of 1 or more, with no upper bound, produces a view.
        if (level < 1) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.hw_user_level_icon_layout, null);
        ((ImageView) view.findViewById(R.id.hw_live_user_grade_privilege)).setImageResource(R.drawable.hw_user_charm_icon);
        ((TextView) view.findViewById(R.id.hw_user_tv_grade_level)).setText(level + "");
        return view;
    }

    /**
     * 根据等级和文本，生成家族等级标识View，包括图标
     * @param context 上下文对象
     * @param level 等级
     * @param txt 文本
     * @return
     */
    public static View createFamilyIcon(Context context, int level, String txt) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.hw_family_level_icon_layout, null);


        ImageView gradeicon = (ImageView) view.findViewById(R.id.hw_live_family_grade_privilege);
        TextView gradelevel = (TextView) view.findViewById(R.id.hw_family_tv_grade_level);

        // Background and icon use the same level ranges; the background goes on the TextView, not
        // on the root view.
        int bgRes = familyBgRes(level);

        // 无法找到等级背景资源ID
        if (bgRes != 0) {
            gradelevel.setBackgroundResource(bgRes);
        } else {
            return null;
        }

        int iconRes = familyIconRes(level);

        // 无法找到等级图标ID
        if (iconRes != 0) {
            gradeicon.setImageResource(iconRes);
        } else {
            return null;
        }

        // A null txt is shown as the text "null" through the concatenation.
        gradelevel.setText(txt + "");

        return view;

    }

    /**
     * 生成贵族等级图标View
     * @param context 上下文对象
     * @param level 等级
     * @return
     */
    public static View createNobilityIcon(Context context, int level) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.hw_nobility_icon_layout, null);

        ImageView gradeicon = (ImageView) view.findViewById(R.id.hw_live_nobility_grade_privilege);


        // Any level other than 1 or 2 gives 0 and so a null result.
        int iconRes = nobilityIconRes(level);

        // 无法找到等级图标ID
        if (iconRes == 0){
            return null;
        }

        gradeicon.setImageResource(iconRes);

        return view;

    }

    /**
     * 根据贵族等级图标URL生成对应的图标
     * @param context 上下文对象
     * @param imgUrl
     * @return
     */
    public static View createNobilityIconFromUrl(Context context, String imgUrl) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.hw_nobility_icon_layout, null);

        ImageView gradeicon = (ImageView) view.findViewById(R.id.hw_live_nobility_grade_privilege);

        // A null or empty URL returns null. Otherwise Glide loads the image asynchronously, scaled
        // with fitCenter, so the view is returned before the image appears.
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        } else {
            ((RequestBuilder) Glide.with(context)
                    .load(imgUrl)
                    .fitCenter())
                    .into(gradeicon);
        }

        return view;

    }

    /**
     * 根据不同的性别和年龄，创建性别和年龄图标
     * @param context 上下文对象
     * @param sex  性别标识 1 男  其他 女
     * @param age
     * @return
     */
    public static View createSexIcon(Context context, int sex, int age) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.hw_sex_icon_layout, null);

        ImageView gradeicon = (ImageView) view.findViewById(R.id.hw_live_sex_grade_privilege);
        TextView txt = (TextView) view.findViewById(R.id.hw_sex_tv_age);

        // Only sex == 1 selects the man icon and background; any other value, such as 0 or 2, gets
        // the women assets.
        if (sex == 1) {
            gradeicon.setImageResource(R.drawable.hw_sex_man_icon);
            view.setBackgroundResource(R.drawable.hw_sex_man_bg);
        } else {
            gradeicon.setImageResource(R.drawable.hw_sex_women_icon);
            view.setBackgroundResource(R.drawable.hw_sex_women_bg);
        }

        // Age 0 hides the age text entirely; any other value, including a negative one, is shown
        // as a number.
        if (age == 0) {
            txt.setVisibility(View.GONE);
        } else {
            txt.setVisibility(View.VISIBLE);
            txt.setText(age + "");
        }

        return view;
    }

}
