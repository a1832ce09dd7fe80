/*
 * Horizontal row of product cards: setProducts stores the list and builds one
 * LibPayLayerItemLayout per product, sizing the cards to share the row width equally. Selection is
 * single-choice: a card click clears every card, selects the clicked one, then forwards the
 * product to OnProductSelectListener. The card at index 1 starts selected without notifying the
 * listener.
 */
package syvelio.interceptor.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import app.util.DensityUtils;
import app.util.DeviceInfo;

import syvelio.interceptor.bean.LibPayProductBean;
import syvelio.interceptor.layer.LibPayLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：套餐列表布局
 */
public class LibPayLayerLayout extends LinearLayout {

    public List<LibPayProductBean> productBeans = new ArrayList<>();

    public LibPayLayerLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public LibPayLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public LibPayLayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }


    public interface OnProductSelectListener {
        void onSelect(LibPayProductBean productBean);
    }

    public OnProductSelectListener selectCallBack;

    public void setOnSelectCallBack(OnProductSelectListener callBack) {
        selectCallBack = callBack;
    }

    public void setProducts(List<LibPayProductBean> products,LibPayLayer payLayer) {
        // The new cards are appended to the existing children; this method does not remove earlier
        // ones.
        productBeans = products;
        addItemViews(payLayer);
    }

    private void addItemViews(LibPayLayer payLayer) {
        for (int i = 0; i < productBeans.size(); i++) {
            LibPayLayerItemLayout itemLayout = new LibPayLayerItemLayout(getContext(),payLayer);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Each card gets an equal share of 90% of the screen width minus 32 dp. For example,
            // with a 1080 px screen, 32 dp converting to 96 px and 3 products, the width is (972 -
            // 96) / 3 = 292 px. The 2 dp left margin of later cards is added on top of this width.
            float itemWidth = (float) ((DeviceInfo.getScreenWidth(getContext()) * 0.9 - DensityUtils.dpToPx(getContext(), 32.0F)) / productBeans.size());
            if (i == 0) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = DensityUtils.dpToPx(getContext(), 2.0F);
            }
            params.width = (int) itemWidth;
            itemLayout.setLayoutParams(params);

            itemLayout.setOnItemSelectCallBack(new LibPayLayerItemLayout.OnItemSelectListener() {
                @Override
                public void onItemSelect(LibPayLayerItemLayout item, LibPayProductBean product) {
                    // The selection is moved before the outer listener hears of it, so the
                    // listener sees the new state already drawn.
                    selectItem(item);
                    if (selectCallBack != null) {
                        selectCallBack.onSelect(product);
                    }
                }
            });
            itemLayout.setData(productBeans.get(i));
            // Only the second card is preselected, so with a single product nothing starts
            // selected. The select listener is not called for this default.
            if (i == 1) {
                itemLayout.setSelectStatus(true);
            }
            addView(itemLayout);
        }
    }

    /**
     * 选择item
     */
    public void selectItem(LibPayLayerItemLayout item) {
        // This assumes the first productBeans.size() children are the cards built above, so the
        // index and the cast hold.
        for (int i = 0; i < productBeans.size(); i++) {
            ((LibPayLayerItemLayout) getChildAt(i)).setSelectStatus(false);
        }
        item.setSelectStatus(true);
    }

}
