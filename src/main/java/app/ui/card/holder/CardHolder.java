/*
 * Binds a card item's views and passes them to a CardCallback, which fills them in and reacts to
 * taps. bindViews must run before refresh or any getter, because the view fields are null until
 * then. The getters let outside code reach single bound views directly.
 */
package app.ui.card.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.syvelio.ui.R;

import app.ui.card.callback.CardCallback;

public class CardHolder implements View.OnClickListener {

    public CardCallback callback;

    public View rootView;

    public ImageView icon;

    public TextView leftTv, rightTv, centerTv, btn;

    public CardView card;

    public CardHolder(CardCallback callback) {
        this.callback = callback;
    }

    /**
     * Four views get this holder as their listener, but onClick reacts only to the button, card
     * and icon ids. A tap on the root therefore does nothing unless its id is one of these three.
     */
    public void bindViews(View view) {
        rootView = view;
        icon = view.findViewById(R.id.holder_Iv);
        leftTv = view.findViewById(R.id.holder_left_tv);
        centerTv = view.findViewById(R.id.holder_center_tv);
        rightTv = view.findViewById(R.id.holder_right_tv);
        btn = view.findViewById(R.id.holder_btn);
        card = view.findViewById(R.id.item_card);
        icon.setOnClickListener(this);
        card.setOnClickListener(this);
        btn.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    public TextView getCenterTv() {
        return centerTv;
    }

    public View getRootView() {
        return rootView;
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getLeftTv() {
        return leftTv;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    //刷新数据
    public void refresh() {
        // Without a callback, nothing is rendered.
        if (callback == null) {
            return;
        }
        callback.renderLeftTv(leftTv);
        callback.renderCenterTv(centerTv);
        callback.renderRightTv(rightTv);
        callback.renderIcon(icon);
        callback.renderButton(btn);

    }

    public TextView getBtn(){
        return btn;
    }

    @Override
    public void onClick(View view) {
        // Each branch hands the tapped view itself to the callback, and any other id falls through
        // without effect.
        if (view.getId() == R.id.holder_btn) {
            callback.onButtonClick(btn);
        } else if (view.getId() == R.id.item_card) {
            callback.onCardClick(rootView);
        }else if(view.getId() == R.id.holder_Iv){
            callback.onIconClick(icon);
        }
    }
}
