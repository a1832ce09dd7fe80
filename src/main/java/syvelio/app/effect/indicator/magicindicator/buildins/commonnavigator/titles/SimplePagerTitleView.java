/*
 * A centred, single-line text view whose only visible reactions are onSelected and onDeselected,
 * which set the text to selectedColor or normalColor. The scroll callbacks onLeave and onEnter do
 * nothing here, so subclasses fill them in.
 */
package syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text tab in the normal colour, switching to the selected colour when its page is selected.
 */
public class SimplePagerTitleView extends AppCompatTextView implements IPagerTitleView {

    /**
     * Both colours start at 0 until a setter runs. The setters only store the value, so a new
     * colour shows at the next onSelected or onDeselected call.
     */
    public int selectedColor;
    public int normalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }
}
