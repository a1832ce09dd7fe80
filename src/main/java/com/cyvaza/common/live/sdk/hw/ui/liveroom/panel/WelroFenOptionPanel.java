/*
 * Base for bottom option panels. When the content view is created, it sets the title from
 * getTitle(), lets the subclass add rows through addOptions(), and then appends a cancel row. Each
 * row runs its action, if it has one, and then dismisses the panel. Subclasses may call addOption
 * only once optionList has been found, that is from addOptions or later.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.panel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.common.live.hw.ui.R;

import syvelio.app.effect.embed.panel.EmbedBottomPanel;

/**
 * 底部选项面板：标题加一列选项，点选项执行后关闭
 */
public abstract class WelroFenOptionPanel extends EmbedBottomPanel {

    /**
     * Found in onContentCreated and null before then, so addOption called earlier would fail on
     * addView.
     */
    public LinearLayout optionList;

    public WelroFenOptionPanel(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.room_option_panel;
    }

    @Override
    public void onContentCreated() {
        optionList = getContentView().findViewById(R.id.room_option_list);
        TextView titleView = getContentView().findViewById(R.id.room_option_title);
        titleView.setText(getTitle());
        // Subclass rows are added first, so the cancel row is always last.
        addOptions();
        addOption(getResources().getString(R.string.room_cancel), null);
    }

    public abstract String getTitle();

    /**
     * 子类在这里 addOption
     */
    public abstract void addOptions();

    /**
     * Returns the row view so callers can restyle it. A null action makes a row that only closes
     * the panel, as the cancel row does.
     */
    public TextView addOption(String text, final Runnable action) {
        TextView option = new TextView(getContext());
        option.setText(text);
        option.setGravity(Gravity.CENTER);
        option.setTextColor(0xFF333333);
        option.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.run();
                }
                // Dismissal runs after the action, even if the action opened another panel.
                dismissPanel();
            }
        });
        // Converts a 50 dp row height to pixels. At density 3.0 this is 150 px; the int cast drops
        // any fraction.
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        optionList.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return option;
    }

    public void show() {
        showPanel();
    }

    @Override
    public void hide() {
        dismissPanel();
    }

    @Override
    public void onShadeClick() {
        dismissPanel();
    }

    @Override
    public void release() {
    }
}
