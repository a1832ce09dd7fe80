package app.common.confession.bean;

import com.cyvaza.havefun.framework.bean.UserInfoBean;

/**
 * One confession (public love note): its text, who sent it to whom, and where it is shown.
 */
public class ConfessionBean {

    public String title;
    public String content;
    public String desc;
    public String scope;
    public String signature;
    public UserInfoBean fromUser;
    public UserInfoBean toUser;

    public UserInfoBean getFrom() {
        return fromUser;
    }

    public UserInfoBean getTo() {
        return toUser;
    }

    public String getScope() {
        return scope;
    }

    public String getSignature() {
        return signature;
    }
}
