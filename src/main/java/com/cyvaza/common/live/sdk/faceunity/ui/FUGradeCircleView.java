/*
 * One grade circle: inflates a layout with a background container and a level text into itself,
 * shows a GradeLevel's label, and switches between selected and unselected drawables and text
 * colors.
 */
package com.cyvaza.common.live.sdk.faceunity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.common.live.sdk.R;

import media.beauty.effects.panel.model.GradeLevel;

/**
 * 描述: 美颜级别的圆圈视图
 */
public class FUGradeCircleView extends LinearLayout {

    //组件
    public Context          context;
    public LinearLayout     background;
    public TextView         levelText;

    public FUGradeCircleView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FUGradeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FUGradeCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 描述: 初始化视图
     */
    private void initView() {
        // Every constructor runs this, so background and levelText exist before setData or
        // updateSelectedStyle is called.
        LayoutInflater.from(context).inflate(R.layout.live_ui_level_circle, this);
        background = findViewById(R.id.ll_circle_bg);
        levelText = findViewById(R.id.tv_level);
    }

    /**
     * 描述: 设置数据
     *
     */
    public void setData(GradeLevel gradeLevel) {
        levelText.setText(gradeLevel.getLabel());
        // The first look follows the level's model flag.
        updateSelectedStyle(gradeLevel.isSelected());
    }

    /**
     * 描述: 更新选择样式
     *
     */
    public void updateSelectedStyle(boolean isSelected) {
        // Selected shows the selected ring drawable with orange text; unselected shows the other
        // drawable with white text.
        if (isSelected) {
            background.setBackgroundResource(R.drawable.live_ui_circle_level_line_bg_selected);
            levelText.setTextColor(context.getResources().getColor(R.color.title_text_orange));
        } else {
            background.setBackgroundResource(R.drawable.live_ui_circle_level_line_bg_unselected);
            levelText.setTextColor(context.getResources().getColor(android.R.color.white));
        }
    }

}
