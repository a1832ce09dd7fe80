/*
 * A full-screen pager that previews media elements one per page in a zoomable image view, with a
 * position title, a check badge, a done button and an optional function button. The elements come
 * either from a snapshot of MediaSelector's selection, when onlyShowSelected is set, or directly
 * from the SelectionManager singleton; getElement, the page count and each page all depend on that
 * flag. Page changes, badge toggles and button presses are reported as local broadcasts on ACTION
 * with an EVENT code, which a caller receives by listening for those intents. onCreate reads every
 * option from the launching intent before building the views.
 */
package syvelio.framework.view.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.CommonUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;
import common.kit.media.selector.MediaSelector;
import common.kit.media.manager.SelectionManager;

import syvelio.framework.activity.MageActivity;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import syvelio.mage.R;
import syvelio.mage.media.beans.MediaElement;

import java.util.ArrayList;

/**
 * 多媒体预览界面
 */

public class MediaPreviewActivity extends MageActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
{

    /**
     * Intent action for every broadcast sent from this activity; the keys that follow are the
     * extras the launching intent may carry.
     */
    public static final String ACTION = "mage.media.preview.action";
    public static final String FUNCTION_ENABLE = "functionEnable";
    public static final String FUNCTION_TEXT = "functionText";
    public static final String ELEMENT_INDEX = "elementIndex";
    public static final String FUNCTION_BTN_TEXT = "functionBtnText";
    public static final String DONE_BTN_TEXT = "doneBtnText";
    public static final String FINISH_ON_FUNCTION_CLICKED = "finishOnFunctionBtnClicked";
    public static final String FINISH_ON_DONE_CLICKED = "finishOnDoneBtnClicked";
    public static final String SHOW_FUN_BTN_WHEN_SELECTED = "showFunBtnWhenElementSelected";
    public static final String ONLY_SHOW_SELECTED = "onlyShowSelected";

    /**
     * Extras keys for outgoing broadcasts. EVENT holds one of the EVENT_ codes, and page events
     * add the index, the element's id and bucket id, and the onlyShowSelected flag.
     */
    public static final String EVENT = "event";
    public static final String INDEX = "index";
    public static final String ELEMENT_ID = "elementID";
    public static final String ELEMENT_BUCKET_ID = "elementBucketId";

    public static final int EVENT_FUNCTION = 1;
    public static final int EVENT_DONE = 2;
    public static final int EVENT_FINISH = 3;
    public static final int EVENT_PAGE = 4;

    /**
     * Defaults that stay in effect until onCreate overwrites them from the intent.
     */
    public boolean functionEnable = false;
    public boolean showSelectedCount = true;
    public boolean finishOnFunctionClicked = false;
    public boolean finishOnDoneClicked = true;
    public boolean showFunctionWhenSelected = false;
    public boolean onlyShowSelected = false;

    public String functionText = "";
    public String doneText = "";


    public ViewPager viewPager;
    public ImageView backButton;
    public TextView titleIndex;
    public MediaCheckView checkView;
    public TextView functionButton;
    public TextView doneButton;

    /**
     * Snapshot of the selection, filled only in onlyShowSelected mode; in the other mode it stays
     * empty and pages come from SelectionManager.
     */
    public ArrayList<MediaElement> elements;

    private void broadcastPageEvent(int index)
    {
        // Called from refreshPage, so listeners hear about the first page as well as each swipe
        // and badge toggle.
        Intent intent = new Intent(ACTION);
        intent.putExtra(EVENT, EVENT_PAGE);
        intent.putExtra(INDEX, index);
        MediaElement element = getElement(index);
        intent.putExtra(ELEMENT_ID, element.getId());
        intent.putExtra(ELEMENT_BUCKET_ID, element.getBucketId());
        intent.putExtra(ONLY_SHOW_SELECTED, onlyShowSelected);
        sendLocalBroadcast(intent);
    }

    private void broadcastEvent(int event)
    {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EVENT, event);
        sendLocalBroadcast(intent);
    }

    /**
     * index is a pager position. In onlyShowSelected mode it indexes the snapshot, which does not
     * change when items are toggled here; otherwise it indexes the manager's list.
     */
    private MediaElement getElement(int index)
    {
        if (onlyShowSelected)
        {
            return elements.get(index);
        } else
        {
            return SelectionManager.getInstance().getElement(index);
        }
    }

    private void refreshPage(int index)
    {
        MediaElement element = getElement(index);
        if (onlyShowSelected)
        {
            // The title counts from 1: position 0 of 12 items shows 1/12.
            titleIndex.setText((index + 1) + "/" + elements.size());
        } else
        {
            titleIndex.setText((index + 1) + "/" + SelectionManager.getInstance().getCount());
        }
        //刷新计数
        int count = MediaSelector.getInstance().getSelectedCount();
        // The count suffix appears only when showSelectedCount is on and at least one item is
        // selected; with doneText Done and 3 selected items, the button reads Done(3).
        if (showSelectedCount && count > 0)
        {
            doneButton.setText(doneText + "(" + MediaSelector.getInstance().getSelectedCount() + ")");
        } else
        {
            doneButton.setText(doneText);
        }
        // The badge is hidden for elements that cannot be checked; for the others it shows the
        // element's checked number, and 0 draws an empty ring.
        if (element.isCheckable())
        {
            checkView.setVisibility(View.VISIBLE);
            checkView.setCheckedNum(element.getCheckedNum());
        } else
        {
            checkView.setVisibility(View.GONE);
        }
        // Visibility changes here only when both functionEnable and showFunctionWhenSelected are
        // set; otherwise the state chosen in onCreate stays.
        if (functionEnable)
        {
            if (showFunctionWhenSelected)
            {
                if (element.isSelected())
                {
                    functionButton.setVisibility(View.VISIBLE);
                } else
                {
                    functionButton.setVisibility(View.INVISIBLE);
                }
            }
        }
        broadcastPageEvent(index);
    }

    @Override
    public void finish()
    {
        // Every call to finish, including those from the buttons below, first broadcasts
        // EVENT_FINISH.
        broadcastEvent(EVENT_FINISH);
        super.finish();
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on view id. The check view toggles the current element through
        // SelectionManager and then refreshes the page, which also sends the page event again.
        if (v.getId() == R.id.btn_back)
        {
            finish();
        } else
        {

            if (v.getId() == R.id.btn_done)
            {
                // EVENT_DONE goes out before finish, so with finishOnDoneClicked a listener
                // receives EVENT_DONE and then EVENT_FINISH.
                broadcastEvent(EVENT_DONE);
                if (finishOnDoneClicked)
                    finish();
            } else
            {
                if (v.getId() == R.id.check_view)
                {
                    SelectionManager.getInstance().toggleSelection(getElement(viewPager.getCurrentItem()));
                    refreshPage(viewPager.getCurrentItem());
                } else
                {
                    if (v.getId() == R.id.btn_function)
                    {
                        broadcastEvent(EVENT_FUNCTION);
                        if (finishOnFunctionClicked)
                            finish();
                    }
                }
            }
        }
    }

    /**
     * Static accessors through which the anonymous pager adapter reads this activity's mode and
     * snapshot.
     */
    public static boolean isOnlyShowSelected(MediaPreviewActivity activity)
    {
        return activity.onlyShowSelected;
    }

    public static ArrayList getElements(MediaPreviewActivity activity)
    {
        return activity.elements;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mage_media_preview);
        // Every option comes from the launching intent's extras. Missing booleans take the
        // defaults given here, and missing strings leave functionText and doneText null.
        functionEnable = getIntent().getBooleanExtra(FUNCTION_ENABLE, false);
        showSelectedCount = getIntent().getBooleanExtra(FUNCTION_BTN_TEXT, true);
        finishOnFunctionClicked = getIntent().getBooleanExtra(FINISH_ON_FUNCTION_CLICKED, false);
        finishOnDoneClicked = getIntent().getBooleanExtra(FINISH_ON_DONE_CLICKED, true);
        showFunctionWhenSelected = getIntent().getBooleanExtra(SHOW_FUN_BTN_WHEN_SELECTED, false);
        onlyShowSelected = getIntent().getBooleanExtra(ONLY_SHOW_SELECTED, false);

        functionText = getIntent().getStringExtra(FUNCTION_TEXT);
        doneText = getIntent().getStringExtra(DONE_BTN_TEXT);

        elements = new ArrayList<>();
        // The selection is copied once at start, so in this mode the page count stays fixed for
        // the life of the activity.
        if (onlyShowSelected)
        {
            elements.addAll(MediaSelector.getInstance().getSelected());
        }

        backButton = (ImageView) findViewById(R.id.btn_back);
        titleIndex = (TextView) findViewById(R.id.title_index);
        checkView = (MediaCheckView) findViewById(R.id.check_view);
        functionButton = (TextView) findViewById(R.id.btn_function);
        doneButton = (TextView) findViewById(R.id.btn_done);

        doneButton.setText(doneText);
        // The function button is shown only when it is enabled and has non-blank text, and only
        // then does it get a click listener, so in no other case can it send EVENT_FUNCTION.
        if (!functionEnable || CommonUtils.isBlank(functionText))
        {
            functionButton.setVisibility(View.INVISIBLE);
        } else
        {
            functionButton.setVisibility(View.VISIBLE);
            functionButton.setText(functionText);
            functionButton.setOnClickListener(this);
        }

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        checkView.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new PagerAdapter()
        {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                // Pages are built fresh in instantiateItem and removed here; isViewFromObject uses
                // the page view itself as the key.
                container.removeView((View) object);
            }

            @Override
            public int getCount()
            {
                return isOnlyShowSelected(MediaPreviewActivity.this) ? getElements(MediaPreviewActivity.this).size() : SelectionManager.getInstance().getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {

                SelectionManager.getInstance().getElement(position).getPath();

                // The element's path is passed as a URI image source, and the zoomable view loads
                // the image from it.
                String elementPath = isOnlyShowSelected(MediaPreviewActivity.this) ? ((MediaElement) getElements(MediaPreviewActivity.this).get(position)).getPath() : SelectionManager.getInstance().getElement(position).getPath();

                SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(MediaPreviewActivity.this);
                imageView.setImage(ImageSource.uri(elementPath));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public boolean isViewFromObject(View view, Object object)
            {
                return view == object;
            }
        });

        // 设置默认选中第几个
        int currentIndex = 0;
        // ELEMENT_INDEX is used only in full-list mode; selected-only mode always opens on its
        // first item.
        if (!onlyShowSelected)
            currentIndex = getIntent().getIntExtra(ELEMENT_INDEX, 0);

        // The position is set before the listener is added, so the starting page is refreshed only
        // by the refreshPage call below.
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(this);

        refreshPage(currentIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        refreshPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }
}
