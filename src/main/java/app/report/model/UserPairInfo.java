/*
 * Holds two LiveUser references and a string tag, each a public field with a plain getter and
 * setter; nothing is validated, so any field may be null until set.
 */
package app.report.model;

import com.cyvaza.common.live.protocol.model.LiveUser;

public class UserPairInfo {

    public LiveUser firstUser;
    public LiveUser secondUser;
    public String tag;

    public LiveUser getFirstUser() {
        return firstUser;
    }

    public LiveUser getSecondUser() {
        return secondUser;
    }

    public String getTag() {
        return tag;
    }

    public void setFirstUser(LiveUser firstUser) {
        this.firstUser = firstUser;
    }

    public void setSecondUser(LiveUser secondUser) {
        this.secondUser = secondUser;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
