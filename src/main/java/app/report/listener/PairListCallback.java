/*
 * Delivers a list of UserPairInfo, or signals a refresh without data.
 */
package app.report.listener;

import app.report.model.UserPairInfo;

import java.util.List;

public interface PairListCallback {

    void onPairsLoaded(List<UserPairInfo> pairs);

    void onRefresh();

}
