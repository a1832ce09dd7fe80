/*
 * Drives the square-chat entrance on the conversation list as a MessageListCallback. A
 * SquareMessageFetcher, created lazily by getInputBar with this object as its callback, loads the
 * messages. onMessagesLoaded updates the entrance's visibility, title and avatar, sorts the
 * messages, replaces the SquareChatAdapter's list and rebuilds the ViewFlipper pages, with three
 * messages per page. The SquareChatAdapter singleton is the shared state: it holds the messages,
 * the page count and the square's info, which every page and click handler reads. stopAndRefresh
 * pauses flipping and starts a new load, and setFlippingPaused switches the auto-flip on or off.
 */
package app.live.usercard2;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import syvelio.chat.bean.fields.EntityBaseMessage;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.fragment.ConversationListFragment;
import com.cyvaza.havefun.message.layout.SquareChatFlipperLayout;

import app.message.group.input.SquareMessageFetcher;
import app.batch.factory.CommandJump;
import app.net.listener.BaseHttpHandler;

import chat.message.sort.MessageTimeDescComparator;

import com.bumptech.glide.Glide;

import message.callback.MessageListCallback;
import message.chat.SquareChatAdapter;

import java.util.Collections;
import java.util.List;

public class SquareChatEntranceView implements MessageListCallback {

    // 消息加载器
    public SquareMessageFetcher inputBar;

    // 会话列表页
    public ConversationListFragment fragment;

    // 动态显示的内容
    public ViewFlipper msgFlipper;

    // 头像
    public CircleImageView hotSignView;

    // 动态显示的标题
    public TextView enterTitleView;

    /**
     * Only the views are looked up here; the fetcher is not created until getInputBar is first
     * called.
     */
    public SquareChatEntranceView(ConversationListFragment fragment, View rootView) {

        this.fragment = fragment;
        hotSignView = (CircleImageView) rootView.findViewById(R.id.iv_hot_sign);
        enterTitleView = (TextView) rootView.findViewById(R.id.tv_square_enter_title);

        // 消息轮播
        msgFlipper = rootView.findViewById(R.id.viewflipper_msg);
    }

    /**
     * Shows or hides the fragment's entrance layout according to
     * SquareChatAdapter.isSquareEnabled, and does nothing when the fragment or its layout is null.
     */
    private void updateEntranceVisibility() {

        if (fragment != null
                && fragment.getSquareEnterLayout() != null) {

            if (SquareChatAdapter.getInstance().isSquareEnabled()) {
                fragment.getSquareEnterLayout().setVisibility(View.VISIBLE);
            } else {
                fragment.getSquareEnterLayout().setVisibility(View.GONE);
            }

        }

    }

    /**
     * Always builds exactly four pages, whatever the number of messages in the adapter.
     */
    private void populateFlipper() {

        if (fragment != null
                && fragment.getSquareEnterLayout() != null) {
            fragment.getSquareEnterLayout().setVisibility(View.VISIBLE);
        }

        // 把Flipper清掉
        msgFlipper.removeAllViews();

        for (int i = 0; i < 11; i++) {

            EntityBaseMessage<HWEntityMessage> msg = new HWEntityMessage();
            msg.setMsgType(4);
            msg.setTxtDisguiseCont("伪装文本内容测试哟~~");
            SquareChatAdapter.getInstance().addMessage(msg);
        }

        // 给Flipper加动态布局
        int pageWord = 3;// 每个页面显示3条消息
        // Page w starts at message pos = w * 3, so the four pages begin at 0, 3, 6 and 9; only the
        // last page (w = 3) passes countVisible(true).
        for (int w = 0; w < 4; w++) {

            int pos = w * pageWord;

            SquareChatFlipperLayout flipperLayout = new SquareChatFlipperLayout(fragment.getContext());

            if (w == (4 - 1)) {
                flipperLayout.addItems(fragment, pos, SquareChatAdapter.getInstance().countVisible(true));
            } else {
                flipperLayout.addItems(fragment, pos, SquareChatAdapter.getInstance().countVisible(false));
            }

            // A tap on any page opens SquareChatActivity with the square's name, room uid and
            // group id. If the adapter has no square chat, the tap does nothing.
            flipperLayout.setOnClickListener(new BaseHttpHandler() {
                @Override
                public void onViewClick(View v) {

                    if (SquareChatAdapter.getInstance().getSquareChat() != null) {
                        CommandJump.forCommand("SquareChatActivity")
                                .putExtra("nickname", SquareChatAdapter.getInstance().getSquareChat().getSqureName())
                                .putExtra("roomUid", SquareChatAdapter.getInstance().getSquareChat().getRoomUid())
                                .putExtra("groupId", SquareChatAdapter.getInstance().getSquareChat().getGroupId())
                                .start(fragment);
                    }

                }
            });

            msgFlipper.addView(flipperLayout);

            if (w == (4 - 1)) {
                // Flipping starts only once, after the last page has been added.
                msgFlipper.startFlipping();
            }

        }

    }

    /**
     * Does nothing when the adapter holds no messages. Otherwise it either extends, refills and
     * trims, or builds from scratch the pages for pageCount(), starting page w at message w * 3.
     */
    private void refreshFlipper() {

        if (SquareChatAdapter.getInstance().getMessageCount() > 0) {

            // 每个页面显示3条消息
            int pageWord = 3;

            // 有多少个页面
            int page = SquareChatAdapter.getInstance().pageCount();

            if (msgFlipper.getChildCount() > 0) {

                // Growth case, for example with 2 existing pages and page = 4. Pages 0 and 1 are
                // refilled from positions 0 and 3. Pages 2 and 3 are then added from positions 6
                // and 9, and only page 3 gets countVisible(true).
                if (page > msgFlipper.getChildCount()) {

                    // 第一步，把已有的页面刷一遍
                    for (int w = 0; w < msgFlipper.getChildCount(); w++) {
                        int pos = w * pageWord;
                        SquareChatFlipperLayout pageLayout = (SquareChatFlipperLayout) msgFlipper.getChildAt(w);
                        // Every existing page is refilled with countVisible(false), because in
                        // this branch the last page is always one of the newly added pages.
                        pageLayout.updateItems(fragment, pos, SquareChatAdapter.getInstance().countVisible(false));
                    }

                    // 第二步，把缺少的页面添加到Flipper中
                    for (int w = msgFlipper.getChildCount(); w < page; w++) {

                        int pos = w * pageWord;
                        SquareChatFlipperLayout flipperLayout = new SquareChatFlipperLayout(fragment.getContext());

                        if (w == (page - 1)) {
                            flipperLayout.addItems(fragment, pos, SquareChatAdapter.getInstance().countVisible(true));
                        } else {
                            flipperLayout.addItems(fragment, pos, SquareChatAdapter.getInstance().countVisible(false));
                        }

                        msgFlipper.addView(flipperLayout);
                    }

                } else {

                    // When the page count did not grow, pages are refilled, surplus pages are
                    // removed, and the final page w = page - 1 gets countVisible(true).
                    for (int w = 0; w < page; w++) {

                        int pos = w * pageWord;
                        // 更新已有的页面
                        SquareChatFlipperLayout pageLayout = (SquareChatFlipperLayout) msgFlipper.getChildAt(w);
                        if (w == (page - 1)) {
                            pageLayout.updateItems(fragment, pos, SquareChatAdapter.getInstance().countVisible(true));
                        } else {
                            pageLayout.updateItems(fragment, pos, SquareChatAdapter.getInstance().countVisible(false));
                        }

                    }

                    // 移除多余的页面
                    msgFlipper.removeViews(page, msgFlipper.getChildCount() - page);

                }

                if (null != msgFlipper) {

                    msgFlipper.startFlipping();

                    // After flipping restarts, the posted task returns the flipper to its first
                    // page 32 ms later, so the rebuilt list is shown from page one.
                    msgFlipper.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            // 把显示的页面调回第1页
                            msgFlipper.setDisplayedChild(0);
                        }
                    }, 32);
                }

            } else {

                // 填一下所有页面
                for (int w = 0; w < page; w++) {
                    int pos = w * pageWord;

                    SquareChatFlipperLayout flipperLayout = new SquareChatFlipperLayout(fragment.getContext());

                    if (w == (page - 1)) {
                        flipperLayout.addItems(fragment, pos, SquareChatAdapter.getInstance().countVisible(true));
                    } else {
                        flipperLayout.addItems(fragment, pos, SquareChatAdapter.getInstance().countVisible(false));
                    }

                    msgFlipper.addView(flipperLayout);
                }

                msgFlipper.startFlipping();
            }

        }

    }

    /**
     * Load errors and refresh callbacks leave the entrance unchanged.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Updates visibility and resumes flipping when messages exist, but does not rebuild the pages.
     */
    @Override
    public void onLoadMore() {

        updateEntranceVisibility();

        if (SquareChatAdapter.getInstance().getMessageCount() > 0) {
            msgFlipper.startFlipping();
        }

    }

    /**
     * Creates the fetcher on first use with this object as its callback, then returns the same
     * instance on every later call.
     */
    public SquareMessageFetcher getInputBar() {

        if (inputBar == null) {
            inputBar = new SquareMessageFetcher(this);
        }

        return inputBar;

    }

    /**
     * Does nothing without a fragment. Flipping stays stopped until onLoadMore runs, or until a
     * non-empty onMessagesLoaded reaches refreshFlipper.
     */
    public void stopAndRefresh() {

        if (fragment != null) {
            if (msgFlipper != null) {
                msgFlipper.stopFlipping();
            }
            getInputBar().loadMessages(fragment);
        }

    }

    /**
     * Resuming is skipped when the flipper has no pages yet, so an empty flipper is never started.
     */
    public void setFlippingPaused(boolean paused) {

        if (paused) {
            if (msgFlipper != null) {
                msgFlipper.stopFlipping();
            }
        } else {
            if (msgFlipper != null && msgFlipper.getChildCount() > 0) {
                msgFlipper.startFlipping();
            }
        }

    }

    @Override
    public void onMessagesLoaded(String listUid, List<HWEntityMessage> messages) {

        // Visibility, title and avatar are updated on every delivery, even when the list is empty.
        updateEntranceVisibility();

        enterTitleView.setText(SquareChatAdapter.getInstance().buildTitle(fragment.getContext()));

        // Without user info the static hot icon is shown instead of a loaded avatar.
        if (SquareChatAdapter.getInstance().getUserInfo() != null) {
            Glide.with(fragment)
                    .load(SquareChatAdapter.getInstance().getUserInfo().getAvatar())
                    .placeholder(R.drawable.hw_cr_default_cover)
                    .error(R.drawable.hw_cr_default_cover)
                    .into(hotSignView);
        } else {
            hotSignView.setImageResource(R.drawable.lib_im_chat_square_hot_icon);
        }

        // 收到消息后，排序并刷新轮播
        if (messages.size() > 0) {
            // The caller's list is sorted in place with MessageTimeDescComparator. Clearing before
            // adding replaces the adapter's contents instead of appending to them. An empty list
            // keeps the previous messages and pages.
            Collections.sort(messages, new MessageTimeDescComparator());
            SquareChatAdapter.getInstance().clearMessages();
            SquareChatAdapter.getInstance().addMessages(messages);
            refreshFlipper();
        }

    }
}
