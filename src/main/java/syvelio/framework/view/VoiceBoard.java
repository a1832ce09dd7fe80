/*
 * Draws a row of colored level bars that rise on input and fall back over time. setBarColors
 * builds one ImageView per color, each showing a solid color through a ClipDrawable clipped from
 * the bottom, and keeps those drawables in levelDrawables. setNextLevel raises the bars one after
 * another. A background thread started by startUpdating posts a decay step to the UI thread every
 * 15 ms until stop is called. setNextLevel needs setBarColors to have created at least one bar
 * first.
 */
package syvelio.framework.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class VoiceBoard extends LinearLayout {

    /**
     * The thread compares itself with this field, so after stop() clears it the old thread exits
     * even if startUpdating has already started a new one.
     */
    public volatile LevelUpdateThread updateThread;

    public volatile boolean running = false;

    public ArrayList<ClipDrawable> levelDrawables = new ArrayList<ClipDrawable>();

    public int nextIndex = 0;

    /**
     * Drawable levels run from 0 to 10000, so 600 keeps about 6% of each bar visible at rest.
     */
    public int baseLevel = 600;

    public VoiceBoard(Context context) {
        super(context);
    }

    public VoiceBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public class LevelUpdateThread extends Thread {

        @Override
        public void run() {

            // Every 15 ms a decay step is posted to the UI thread, because the drawables belong to
            // the views. The loop ends on the first check after running turns false or this
            // thread is no longer the current one.
            while (running && updateThread == this) {

                if (levelDrawables.size() > 0) {

                    post(new Runnable() {
                        @Override
                        public void run() {
                            decayLevels();
                        }
                    });

                }

                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    // An interrupt is only printed and the loop keeps going. Only the loop's
                    // check (running, and this still being the current thread) stops it.
                    e.printStackTrace();
                }

            }

        }
    }

    // 每次将各条的电平降低 80，最低回落到基准值
    private void decayLevels() {

        for (ClipDrawable view : levelDrawables) {

            int level = view.getLevel();

            // A bar at or below the base is lifted by 80 first, so it ends at baseLevel after the
            // subtraction. Example: 650 becomes 570, and the next step turns 570 into 600.
            if(level <= baseLevel)
                level = baseLevel + 80;

            view.setLevel(level - 80);

        }
    }

    public void stop() {
        running = false;
        updateThread = null;
    }

    public void setNextLevel(int level) {

        // Cycles through the bars in turn and wraps back to the first bar after the last one.
        if (nextIndex > levelDrawables.size() - 1)
            nextIndex = 0;

        ClipDrawable drawable = levelDrawables.get(nextIndex);

        if ( level < baseLevel )
            level =  baseLevel;

        // A bar only rises here. A bar at 3000 that is given 2000 stays at 3000 and is left to
        // decay.
        if (level >= drawable.getLevel())
            drawable.setLevel(level);

        nextIndex++;
    }

    /**
     * 使用默认的间隔填充颜色
     * @param colorList 颜色值集合
     */
    public void setBarColors(@NonNull ArrayList<Integer> colorList) {

        setBarColors(colorList, 2);

    }

    /**
     * 使用指定的间隔填充颜色
     * @param colorList 颜色值集合
     * @param margin 每一个parView的左右间距
     */
    public void setBarColors(@NonNull ArrayList<Integer> colorList, int margin) {

        if(colorList == null || colorList.size() == 0)
            return;

        // The drawables and the child views are both cleared, so each index in levelDrawables
        // matches the bar at the same position.
        levelDrawables.clear();

        setOrientation(HORIZONTAL);

        if (getChildCount() > 0)
            removeAllViews();

        setWeightSum(colorList.size());

        // Each side gets half the margin, so neighbouring bars sit a full margin apart. Example: 2
        // gives 1 pixel per side, and 3 also gives 1 because of integer division.
        int halfMargin = margin / 2;

        for (int i = 0; i < colorList.size(); i++) {

            ImageView imageView = new ImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            // 添加权重
            layoutParams.weight = 1f;

            layoutParams.setMargins(halfMargin, 1, halfMargin, 1);

            imageView.setLayoutParams(layoutParams);

            ClipDrawable clipDrawable = new ClipDrawable(new ColorDrawable(colorList.get(i)),
                    Gravity.BOTTOM,
                    ClipDrawable.VERTICAL);

            imageView.setImageDrawable(clipDrawable);
            clipDrawable.setLevel(baseLevel);

            levelDrawables.add(clipDrawable);

            addView(imageView);

        }

    }

    public void startUpdating() {
        running = true;

        // A new thread is created only when none is current, and stop() clears the field, so
        // calling this twice in a row leaves a single thread running.
        if (updateThread == null) {
            updateThread = new LevelUpdateThread();
            updateThread.start();
        }

    }

    public void resetLevels() {
        if (levelDrawables != null && levelDrawables.size() > 0)
            for (int i = 0; i < levelDrawables.size(); i++)
                levelDrawables.get(i).setLevel(baseLevel);
    }

    public boolean isRunning() {
        return running;
    }
}
