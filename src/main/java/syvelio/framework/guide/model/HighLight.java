/*
 * Describes one highlighted element: a layout id, a rectangle derived from a target view, one of
 * four shapes, optional extra options and a radius.
 */
package syvelio.framework.guide.model;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 框架 - 高亮元素构造接口
 */
public interface HighLight {

    int getLayoutId();

    RectF getHighLightRect(View targetView);

    Shape getShape();

    @Nullable
    HighLightOptions getOptions();

    float getRadius();

    enum Shape {

        CIRCLE,
        RECTANGLE,
        OVAL,
        ROUND_RECTANGLE

    }

}
