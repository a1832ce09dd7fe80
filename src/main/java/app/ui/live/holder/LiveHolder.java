/*
 * Binds a live card's views and hands them to a LiveCallback, which fills them in and handles
 * taps. bindViews keeps the inflated view as the root and registers only the card and the head
 * image for clicks, and the root is what onCardClick receives. refresh and the getters read fields
 * that bindViews sets, so bindViews has to run first.
 */
package app.ui.live.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.syvelio.ui.R;

import app.ui.live.callback.LiveCallback;

public class LiveHolder implements View.OnClickListener {

    public LiveCallback callback;

    //以下为holder内的控件
    public View rootView;

    public ImageView thumbnailIv, headIv, nobilityIv;

    public TextView liveStatusTv, audienceTv, nameTv, locationTv, idiographTv;

    public CardView card;

    public LiveHolder(LiveCallback callback) {
        this.callback = callback;
    }

    /**
     * The remaining views, such as the thumbnail and the nobility icon, get no listener, so taps
     * on them produce no callback.
     */
    public void bindViews(View view) {
        rootView = view;
        liveStatusTv = view.findViewById(R.id.holder_live_status_tv);
        audienceTv = view.findViewById(R.id.holder_audience_tv);
        nameTv = view.findViewById(R.id.holder_name_tv);
        locationTv = view.findViewById(R.id.holder_location_tv);
        thumbnailIv = view.findViewById(R.id.holder_thumbnail_iv);
        headIv = view.findViewById(R.id.holder_head_iv);
        nobilityIv = view.findViewById(R.id.holder_nobility_iv);
        idiographTv = view.findViewById(R.id.holder_idiograph_tv);
        card = view.findViewById(R.id.item_card);
        card.setOnClickListener(this);
        headIv.setOnClickListener(this);
    }

    /**
     * The getters expose single bound views to outside code and return null before bindViews has
     * run.
     */
    public ImageView getHeadIv() {
        return headIv;
    }

    public ImageView getNobilityIv() {
        return nobilityIv;
    }

    public ImageView getThumbnailIv() {
        return thumbnailIv;
    }

    public TextView getAudienceTv() {
        return audienceTv;
    }

    public TextView getIdiographTv() {
        return idiographTv;
    }

    public TextView getLiveStatusTv() {
        return liveStatusTv;
    }

    public TextView getLocationTv() {
        return locationTv;
    }

    public TextView getNameTv() {
        return nameTv;
    }

    //刷新数据
    public void refresh() {
        // With no callback, nothing is rendered. Otherwise the render calls below run in a fixed
        // order, with the nobility icon last.
        if (callback == null) {
            return;
        }
        callback.renderAudience(audienceTv);
        callback.renderLiveStatus(liveStatusTv);
        callback.renderHead(headIv);
        callback.renderIdiograph(idiographTv);
        callback.renderName(nameTv);
        callback.renderLocation(locationTv);
        callback.renderThumbnail(thumbnailIv);
        callback.renderNobility(nobilityIv);

    }

    @Override
    public void onClick(View view) {
        // A head tap passes the head view, while a card tap passes the root rather than the card.
        if (view.getId() == R.id.holder_head_iv) {
            callback.onHeadClick(headIv);
        } else if (view.getId() == R.id.item_card) {
            callback.onCardClick(rootView);
        }
    }
}
