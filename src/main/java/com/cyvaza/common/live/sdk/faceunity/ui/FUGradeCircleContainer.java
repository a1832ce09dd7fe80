/*
 * Lays out six equal-width grade circles in a row, each backed by a GradeLevel with label "0" to
 * "5", level 0 to 5, percent of level times 0.2, and the grade_type attribute (1 when absent). A
 * tap sets that level's model flag, clears the previous one, restyles the row through selectCircle
 * and then reports the GradeLevel to the GradeClickListener. Calling selectCircle alone changes
 * only how the circles look, so a caller restoring a level moves neither selectedIndex nor the
 * flags.
 */
package com.cyvaza.common.live.sdk.faceunity.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvaza.common.live.sdk.R;

import media.beauty.effects.panel.model.GradeLevel;

import java.util.ArrayList;

/**
 * 描述: 美颜的进度条
 *
 */
public class FUGradeCircleContainer extends LinearLayout {

    // 组件
    public Context                          context;
    /**
     * -1 until the first tap; afterwards the index of the last tapped circle.
     */
    public int                              selectedIndex = -1;
    /**
     * Copied into every GradeLevel so a listener can ignore rows of another type.
     */
    public int                              gradeType;

    public GradeClickListener               clickListener;
    public ArrayList<GradeLevel>            grades;

    public FUGradeCircleContainer(Context context) {
        this(context,null);
    }

    public FUGradeCircleContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FUGradeCircleContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        setOrientation(HORIZONTAL);

        // 获取选择的Type(默认为1)
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradeLevelGroup, defStyleAttr, 0);
        // Read before createGrades, which stamps this type into each level.
        gradeType = typedArray.getInt(R.styleable.GradeLevelGroup_grade_type, 1);
        typedArray.recycle();

        // 创建多个Circle
        createGrades();
        // rebuildCircles reads grades, so it must run after createGrades.
        rebuildCircles();
    }

    /**
     * 描述: 创建若干圆圈
     */
    private void createGrades() {
        grades = new ArrayList<>();

        for (int i = 0; i < 6; i++) {
            // Percent is i times 0.2: circle 0 gets 0, circle 3 gets 0.6 and circle 5 gets 1.0.
            GradeLevel gradeLevel = new GradeLevel("" + i, i * 2.0f / 10, gradeType, i);

            if(i==0){
                // Only level 0 starts selected, so circle 0 is highlighted until a tap or
                // selectCircle changes it.
                gradeLevel.setSelected(true);
            }else {
                gradeLevel.setSelected(false);
            }
            grades.add(gradeLevel);
        }
    }

    /**
     * 描述: 重建圆圈
     */
    public void rebuildCircles() {

        // 删除所有Circle布局
        removeAllViews();

        // 循环创建对应的Circle容器
        for (int i = 0; i < grades.size(); i++) {

            // Old children are removed first, so a rebuild replaces the circles rather than
            // appending; width 0 with weight 1 makes all circles share the row evenly.
            final FUGradeCircleView fuGradeCircleView = new FUGradeCircleView(context);

            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER;
            fuGradeCircleView.setGravity(Gravity.CENTER);
            fuGradeCircleView.setLayoutParams(layoutParams);
            fuGradeCircleView.setData(grades.get(i));
            // The tag carries the index that the click handler reads back.
            fuGradeCircleView.setTag(i);
            fuGradeCircleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    // The model flag is set, so a second tap on the same circle keeps it. The
                    // highlight below also shows that circle.
                    grades.get(index).setSelected(true);
                    // The previous circle's model flag is cleared. selectedIndex is -1 only before
                    // the first tap, when level 0 holds the flag.
                    int previousIndex = selectedIndex != -1 ? selectedIndex : 0;
                    if (previousIndex != index) {
                        grades.get(previousIndex).setSelected(false);
                    }
                    selectCircle(index);
                    // The listener runs before selectedIndex is updated, so during the callback it
                    // still holds the previous index.
                    if (clickListener != null) {
                        clickListener.onGradeClick(grades.get(index));
                    }
                    selectedIndex = index;

                }
            });
            addView(fuGradeCircleView);
        }
    }

    /**
     * 描述: 选中改变
     *
     */
    public void selectCircle(int index) {
        // Every child is an FUGradeCircleView because rebuildCircles adds only those; an index
        // outside the row leaves all circles unselected.
        for (int i = 0; i < getChildCount(); i++) {
            FUGradeCircleView levelCircleView = (FUGradeCircleView) getChildAt(i);
            if (i == index) {
                levelCircleView.updateSelectedStyle(true);
            } else {
                levelCircleView.updateSelectedStyle(false);
            }
        }
    }

    public void setOnGradeCircleClickListener(GradeClickListener listener){
        clickListener = listener;
    }

    public interface GradeClickListener{
        void onGradeClick(GradeLevel gradeLevel);
    }

}
