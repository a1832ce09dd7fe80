/*
 * Keeps one shared square chat state in a lazily created singleton: its messages, the owner's user
 * info, the square details and an enabled flag. It also builds the colored chat title from that
 * state. Messages are paged in threes, and pageCount, isPageFull and countVisible together tell
 * how many messages the last page holds. resetAll clears the items and all three fields, while
 * clearMessages empties only the item list.
 */
package message.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import app.cache.ConfigBuilder;
import app.cache.defaults.CacheDefaults;
import app.util.CommonUtils;
import app.live.util.StringUtils;

import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.bean.SquareChatBean;
import syvelio.chat.bean.fields.EntityBaseMessage;

/**
 * 广场聊天内容
 */
public class SquareChatAdapter extends ConfigBuilder<HWEntityMessage, SquareChatAdapter> {
    //单例
    public static SquareChatAdapter instance;
    //用户信息
    public UserInfoBean userInfo;
    //群聊信息
    public SquareChatBean squareChat;
    //分页个数
    public static final int PAGE_SIZE = 3;
    public boolean enabled = false;

    public static SquareChatAdapter getInstance() {
        // The instance is created on the first call and reused after that. resetAll clears its
        // state but keeps the same object.
        if (instance == null) {
            instance = new SquareChatAdapter();
        }
        return instance;
    }

    public void setSquareChat(SquareChatBean squareChat) {
        this.squareChat = squareChat;
    }

    @Override
    public CacheDefaults createDefaults() {
        CacheDefaults cacheBuilder = new CacheDefaults();
        cacheBuilder.setCount(1);
        // With PAGE_SIZE 3 the limit is 3*5+5 = 20, with count 1.
        cacheBuilder.setLimit(PAGE_SIZE * 5 + 5);
        return cacheBuilder;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public SquareChatBean getSquareChat() {
        return squareChat;
    }

    public int pageCount() {
        // Ceiling of count / 3: 7 messages give 2 + 1 = 3 pages, 6 give 2, and none give 0.
        return getItemCount() / PAGE_SIZE + (getItemCount() % PAGE_SIZE > 0 ? 1 : 0);
    }

    //页面是否满了
    public boolean isPageFull() {
        // An empty list also counts as full, since 0 % 3 is 0.
        return getItemCount() % PAGE_SIZE == 0;
    }


    //重置所有的内容
    public void resetAll() {
        reset();
        squareChat = null;
        userInfo = null;
        enabled = false;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 返回聊天主题
     */
    public SpannableStringBuilder buildTitle(Context context) {
        SpannableStringBuilder title = new SpannableStringBuilder();
        // The nickname, cut to 8 by StringUtils.truncate, is orange and followed by a white 的.
        // Both are skipped when the user info or its nickname is missing.
        if (getUserInfo() != null && !CommonUtils.isBlank(getUserInfo().getNickname())) {
            SpannableString nick = new SpannableString(StringUtils.truncate(getUserInfo().getNickname(), 8));
            nick.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7733")), 0, nick.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.append(nick);
            SpannableString de = new SpannableString("的");
            de.setSpan(new ForegroundColorSpan(Color.WHITE), 0, de.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.append(de);
        }
        // A present square with a blank name adds nothing, so the title can end in 的 or stay
        // empty. Only a null square falls back to the string resource.
        if (getSquareChat() != null) {
            if (!CommonUtils.isBlank(getSquareChat().getSqureName())) {
                SpannableString s = new SpannableString(getSquareChat().getSqureName());
                s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.append(s);
            }
        } else {
            SpannableString s = new SpannableString(context.getString(R.string.lib_im_chat_chat_square));
            s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.append(s);
        }
        return title;
    }

    //返回显示的个数
    public int countVisible(boolean isVisible) {
        if (!isPageFull() && isVisible) {
            // Only a partly filled last page with isVisible gives its remainder, e.g. 7 messages
            // give 7 - (3-1)*3 = 1. Every other case, including an empty list, gives 3.
            return getItemCount() - (pageCount() - 1) * PAGE_SIZE;
        }
        return PAGE_SIZE;
    }

    public boolean isSquareEnabled() {
        return enabled;
    }

    public void setShowEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMessageCount() {
        return getItemCount();
    }

    public HWEntityMessage getMessage(int index) {
        return getItem(index);
    }

    public SquareChatAdapter addMessage(EntityBaseMessage message) {
        // The message must be an HWEntityMessage. Any other EntityBaseMessage fails the cast with
        // ClassCastException.
        return addItem((HWEntityMessage) message);
    }

    public SquareChatAdapter addMessages(java.util.List<HWEntityMessage> messages) {
        return addAllItems(messages);
    }

    public void clearMessages() {
        getItems().clear();
    }
}
