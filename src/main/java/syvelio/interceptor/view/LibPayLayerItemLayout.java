/*
 * One selectable product card in the pay layer: initView inflates the card layout and caches its
 * child views, setData fills them from a LibPayProductBean, and setSelectStatus toggles the
 * selected state and the tag. A click on an unselected card is passed to the OnItemSelectListener,
 * which the parent list uses to move the selection, while clicks on the already selected card do
 * nothing. setData must run before setSelectStatus, because the latter reads the stored product's
 * label.
 */
package syvelio.interceptor.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.CommonUtils;

import syvelio.app.interceptor.R;
import syvelio.interceptor.bean.LibPayProductBean;
import syvelio.interceptor.layer.LibPayLayer;

public class LibPayLayerItemLayout extends ConstraintLayout implements View.OnClickListener {

    /**
     * Pay layer handed in by the list; only the two-argument Context constructor sets it, and the
     * XML constructors leave it null.
     */
    public LibPayLayer layer;

    public TextView tagText;
    public TextView digitalText;
    public TextView unitText;
    public TextView descText;
    public ConstraintLayout productPriceLayout;
    public TextView discountText;
    public TextView priceTitleText;
    public TextView priceText;

    public ConstraintLayout timeLayout;
    public TextView timeText;
    public TextView totalPriceText;

    public LibPayProductBean product;

    public LibPayLayerItemLayout(Context context, LibPayLayer layer) {
        super(context);
        this.layer = layer;
        initView();
    }

    public LibPayLayerItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LibPayLayerItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.lib_interceptor_pay_layer_item_product, this);
        tagText = findViewById(R.id.tv_tag);
        digitalText = findViewById(R.id.tv_digital);
        unitText = findViewById(R.id.tv_unit);
        descText = findViewById(R.id.tv_desc);

        productPriceLayout = findViewById(R.id.layout_price);
        discountText = findViewById(R.id.tv_discount);
        priceTitleText = findViewById(R.id.tv_price_title);
        priceText = findViewById(R.id.tv_price);
        // Strike-through is added to the paint flags already set on this text.
        priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        timeLayout = findViewById(R.id.layout_time);
        timeText = findViewById(R.id.tv_time);
        totalPriceText = findViewById(R.id.tv_total_price);

        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This guard keeps a second click on the selected card from firing the selection callback
        // again.
        if (!isSelected()) {
            if (itemSelectCallBack != null) {
                itemSelectCallBack.onItemSelect(this, product);
            }
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(LibPayLayerItemLayout item, LibPayProductBean product);
    }

    public OnItemSelectListener itemSelectCallBack;

    public void setData(LibPayProductBean product) {
        this.product = product;
        tagText.setText(product.getLabel());
        // The tag is shown only when the card is selected and the label is non-blank. INVISIBLE
        // rather than GONE keeps its space, so cards do not shift when the selection changes.
        if (isSelected()) {
            if (CommonUtils.isBlank(product.getLabel())) {
                tagText.setVisibility(INVISIBLE);
            } else {
                tagText.setVisibility(VISIBLE);
            }
        } else {
            tagText.setVisibility(INVISIBLE);
        }

        // Fields are mapped by position in the card layout: the id goes to the digital text, the
        // price to the unit text, and the original price to the description.
        digitalText.setText(String.valueOf(product.getId()));
        unitText.setText(product.getPrice());
        descText.setText(product.getOriginalPrice());

        // A blank url selects the price row, showing the discount and a struck-through price only
        // when unit is non-blank. A non-blank url selects the time row instead, showing url as the
        // time and unit as the total price.
        if (CommonUtils.isBlank(product.getUrl())) {
            productPriceLayout.setVisibility(VISIBLE);
            timeLayout.setVisibility(GONE);
            discountText.setText(product.getDesc());

            if (CommonUtils.isBlank(product.getUnit())) {
                priceTitleText.setVisibility(INVISIBLE);
                priceText.setVisibility(INVISIBLE);
            } else {
                priceTitleText.setVisibility(VISIBLE);
                priceText.setVisibility(VISIBLE);
                priceText.setText(product.getUnit());
            }
        } else {
            productPriceLayout.setVisibility(GONE);
            timeLayout.setVisibility(VISIBLE);
            timeText.setText(product.getUrl());
            totalPriceText.setText(product.getUnit());
        }
    }

    public void setOnItemSelectCallBack(OnItemSelectListener callBack) {
        this.itemSelectCallBack = callBack;
    }

    /**
     * 设置item被选中的状态
     */
    public void setSelectStatus(boolean isSelected) {
        // Call this only after setData, because product is dereferenced here and a card without
        // data would throw.
        setSelected(isSelected);
        if (isSelected) {
            if (CommonUtils.isBlank(product.getLabel())) {
                tagText.setVisibility(INVISIBLE);
            } else {
                tagText.setVisibility(VISIBLE);
            }
        } else {
            tagText.setVisibility(INVISIBLE);
        }
    }

}
