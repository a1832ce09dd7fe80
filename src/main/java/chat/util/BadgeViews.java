/*
 * Builds the row of small badge views shown beside a chat sender. The badges are the level, family
 * and nobility icons made by LevelIconHelper, plus image tags loaded from URLs in the message's
 * flag list. addBadges() clears a LinearLayout and refills it in one of two mirrored orders.
 * addBadgesWithVisibility() fills it in a fixed order without tags and hides it when nothing was
 * added. createFlagView() inflates one tag view. Every added badge gets fresh wrap-content layout
 * params with the same 4 dp left margin.
 */
package chat.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.live.util.ViewStyler;
import app.util.CommonUtils;
import app.util.DensityUtils;
import lib.image.loader.ImageLoader;
import app.main.module.icon.LevelIconHelper;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

/**
 * Static helpers only; each call works on the container it is given and keeps no state between
 * calls.
 */
public class BadgeViews {

    /**
     * 徽章split左间距
     */
    private static final float BADGE_VIEW_ROW_MARGIN = 4.0f;

    /**
     * 添加用户等级、家族、贵族图标及互动标签
     *
     * @param badges 徽章容器
     */
    public static void addBadges(
            Activity activity,
            LinearLayout badges,
            boolean showNobilityFirst,
            HWEntityMessage message) {

        // A missing container makes the call a no-op. The message, by contrast, is used without a
        // null check and must be non-null.
        if (badges == null) {
            return;
        }

        // Clearing first lets the same container be refilled on each call without badges from
        // earlier calls piling up.
        badges.removeAllViews();

        // 用户等级
        View userIcon = LevelIconHelper.createUserLevelIcon(activity, message.getUserLevel());
        // 家族
        View famiLyIcon = LevelIconHelper.createFamilyIcon(activity, message.getFamilyLevel(), message.getFamilyName());
        // 贵族
        View nobleIcon = LevelIconHelper.createNobilityIcon(activity, message.getNobleCode());

        // true gives nobility, user level, family, then tags. false gives the exact reverse: tags,
        // family, user level, nobility. Any icon the helper returns as null is left out, so if
        // nothing exists the container stays empty.
        if (showNobilityFirst) {

            // 如果贵族图标存在，则添加贵族图标
            if (nobleIcon != null) {
                // Each view gets its own new params, with the 4 dp margin converted to pixels by
                // DensityUtils.dpToPx for this screen.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DensityUtils.dpToPx(activity, BADGE_VIEW_ROW_MARGIN);
                nobleIcon.setLayoutParams(layoutParams);
                badges.addView(nobleIcon);
            }

            // 如果用户等级图标存在，则添加用户等级图标
            if (userIcon != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DensityUtils.dpToPx(activity, BADGE_VIEW_ROW_MARGIN);
                userIcon.setLayoutParams(layoutParams);
                badges.addView(userIcon);
            }

            // 家族
            if (famiLyIcon != null) {
                // 家族渐变背景
                ViewStyler.applyGradientColors(
                        famiLyIcon,
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        Color.parseColor("#E4A15E"),
                        Color.parseColor("#E4A15E")
                );
                // The family badge has the same colour at both ends of its gradient, so it gets a
                // flat fill before its margin is set.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DensityUtils.dpToPx(activity, BADGE_VIEW_ROW_MARGIN);
                famiLyIcon.setLayoutParams(layoutParams);
                badges.addView(famiLyIcon);
            }

            // 显示互动标签logo
            if (message.getFlagList() != null && message.getFlagList().size() > 0) {
                // 显示标签
                for (int i = 0; i < message.getFlagList().size(); i++) {
                    // Each entry is taken as an image URL. createFlagView returns null for a blank
                    // one, which is skipped, so five entries with one blank give four tags.
                    String icon = message.getFlagList().get(i);
                    View interactLogo = BadgeViews.createFlagView(activity, icon);
                    if (interactLogo != null) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = DensityUtils.dpToPx(activity, BADGE_VIEW_ROW_MARGIN);
                        interactLogo.setLayoutParams(layoutParams);
                        badges.addView(interactLogo);
                    }
                }
            }
        } else {
            // 显示互动标签logo
            if (message.getFlagList() != null && message.getFlagList().size() > 0) {
                // 显示标签
                for (int i = 0; i < message.getFlagList().size(); i++) {
                    // Same tag handling as in the nobility-first branch, except that the tags here
                    // come first in the row.
                    String icon = message.getFlagList().get(i);
                    View interactLogo = BadgeViews.createFlagView(activity, icon);
                    if (interactLogo != null) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = DensityUtils.dpToPx(activity, BADGE_VIEW_ROW_MARGIN);
                        interactLogo.setLayoutParams(layoutParams);
                        badges.addView(interactLogo);
                    }
                }
            }

            // 家族
            if (famiLyIcon != null) {
                // 家族渐变背景
                ViewStyler.applyGradientColors(
                        famiLyIcon,
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        Color.parseColor("#E4A15E"),
                        Color.parseColor("#E4A15E")
                );
                // Same flat fill and margin as the family badge in the other branch, placed second
                // here.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DensityUtils.dpToPx(activity, BADGE_VIEW_ROW_MARGIN);
                famiLyIcon.setLayoutParams(layoutParams);
                badges.addView(famiLyIcon);
            }

            // 如果用户等级图标存在，则添加用户等级图标
            if (userIcon != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DensityUtils.dpToPx(activity, BADGE_VIEW_ROW_MARGIN);
                userIcon.setLayoutParams(layoutParams);
                badges.addView(userIcon);
            }

            // 如果贵族图标存在，则添加贵族图标
            if (nobleIcon != null) {
                // Nobility comes last in this order, after the user level icon.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DensityUtils.dpToPx(activity, BADGE_VIEW_ROW_MARGIN);
                nobleIcon.setLayoutParams(layoutParams);
                badges.addView(nobleIcon);
            }
        }
    }

    /**
     * Variant for callers that have only a Context. The order is fixed: nobility, user level,
     * family. No flag tags are added, since createFlagView takes an Activity.
     */
    public static void addBadgesWithVisibility(
            Context activity,
            LinearLayout badges,
            boolean showNobilityFirst,
            HWEntityMessage message) {

        if (badges == null) {
            return;
        }

        badges.removeAllViews();

        // 用户等级
        View userIcon = LevelIconHelper.createUserLevelIcon(activity, message.getUserLevel());
        // 家族
        View famiLyIcon = LevelIconHelper.createFamilyIcon(activity, message.getFamilyLevel(), message.getFamilyName());
        // 贵族
        View nobleIcon = LevelIconHelper.createNobilityIcon(activity, message.getNobleCode());

        // The container is hidden up front, and each successful add below shows it again. It
        // therefore ends visible only if at least one of the three icons exists.
        badges.setVisibility(View.GONE);

        // 如果贵族图标存在，则添加贵族图标
        if (nobleIcon != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dpToPx(activity, BADGE_VIEW_ROW_MARGIN);
            nobleIcon.setLayoutParams(layoutParams);
            badges.addView(nobleIcon);
            badges.setVisibility(View.VISIBLE);
        }

        // 如果用户等级图标存在，则添加用户等级图标
        if (userIcon != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dpToPx(activity, BADGE_VIEW_ROW_MARGIN);
            userIcon.setLayoutParams(layoutParams);
            badges.addView(userIcon);
            badges.setVisibility(View.VISIBLE);
        }

        // 家族
        if (famiLyIcon != null) {
            // 家族渐变背景
            ViewStyler.applyGradientColors(
                    famiLyIcon,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    Color.parseColor("#E4A15E"),
                    Color.parseColor("#E4A15E")
            );
            // The family badge gets the same flat gradient fill and margin as in addBadges and
            // comes last in this order.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dpToPx(activity, BADGE_VIEW_ROW_MARGIN);
            famiLyIcon.setLayoutParams(layoutParams);
            badges.addView(famiLyIcon);
            badges.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates one tag view and asks ImageLoader to load the image at iconUrl into its icon. A
     * blank URL gives null instead, and the view already inflated for it is dropped.
     */
    public static View createFlagView(Activity activity, String iconUrl) {
        // With a null parent, the layout's own root layout params are not applied. That is why the
        // callers set LinearLayout params themselves before adding the view.
        View flagView = LayoutInflater.from(activity).inflate(R.layout.lib_im_chat_group_interact_logo_layout, null);
        ImageView interactLogoIcon = (ImageView) flagView.findViewById(R.id.hw_interact_logo_icon);
        if (!CommonUtils.isBlank(iconUrl)) {
            ImageLoader.with(activity).load(iconUrl).into(interactLogoIcon);
            return flagView;
        }
        return null;
    }
}
