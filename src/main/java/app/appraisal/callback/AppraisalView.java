/*
 * Callbacks to show user profile cards, a loading state, an error or an empty result.
 */
package app.appraisal.callback;

import app.login.model.UserProfile;

import java.util.List;

public interface AppraisalView {
    void showCards(List<UserProfile> list);
    void showProgress();
    void hideProgress();
    void showError(String message);
    void showEmpty();
}
