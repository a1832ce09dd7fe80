package app.welrofen.seat;

import app.cache.ConfigBuilder;

import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenSeatInfo;

/**
 * Declares no members of its own; it only binds ConfigBuilder's type parameters to WelroFenSeatInfo
 * and to this class.
 */
public class SeatInfoPresenter extends ConfigBuilder<WelroFenSeatInfo, SeatInfoPresenter> {
}
