/*
 * Loads one page of confession-wall entries with a POST request bound to the activity and hands
 * the result to the ConfessionListView. Page number and page size come from the
 * ListConfigProvider's getCount and getLimit. A response with data becomes a list of
 * ConfessionBean, each with sender and receiver UserInfoBean objects. A success without data and a
 * request error are both reported to the view as a load failure with their message.
 */
package biz.feature.main.homepage.confession.presenter;

import android.app.Activity;

import app.common.confession.bean.ConfessionBean;
import app.havefun.follow.task.ErrorToastCallback;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.ui.paging.ListConfigProvider;
import app.util.JsonUtils;
import biz.feature.main.homepage.confession.view.ConfessionListView;

import com.cyvaza.havefun.framework.bean.UserInfoBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 表白墙：按数据源的页码拉取一页表白
 */
public class ConfessionPresenter {

    public ConfessionListView view;

    public ConfessionPresenter(ConfessionListView view) {
        this.view = view;
    }

    public void loadData(Activity activity, ListConfigProvider dataSource) {
        // page_no is the provider's getCount value as it stands and page_size is getLimit, so the
        // provider alone decides which page is fetched.
        HwRequestFactory.post()
                .bind(activity)
                .setUrl(ApiUrls.CONFESSION_URL)
                .setRequestDesc("表白墙列表")
                .addParam("page_no", String.valueOf(dataSource.getCount()))
                .addParam("page_size", String.valueOf(dataSource.getLimit()))
                .build()
                .execute(new ErrorToastCallback() {
                    @Override
                    public void onSuccessWithData(int code, String msg, JSONObject data, JSONObject requestParams) {
                        ArrayList<ConfessionBean> list = new ArrayList<>();
                        JSONArray array = JsonUtils.getJSONArray(data, "list");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            ConfessionBean bean = new ConfessionBean();
                            bean.title = JsonUtils.getString("title", item);
                            bean.content = JsonUtils.getString("content", item);
                            bean.desc = JsonUtils.getString("desc", item);
                            // Each side's nested object becomes a UserInfoBean holding only uid,
                            // nickname and avatar.
                            bean.fromUser = user(JsonUtils.getJSONObject(item, "fromUser"));
                            bean.toUser = user(JsonUtils.getJSONObject(item, "toUser"));
                            list.add(bean);
                        }
                        // The whole page goes to the view at once, so an empty list reaches
                        // onLoadSuccess, not onLoadFailed.
                        view.onLoadSuccess(list);
                    }

                    @Override
                    public void onSuccess(int code, String msg, JSONObject requestParams) {
                        // A success response without data is reported as a failure with the
                        // server's message.
                        view.onLoadFailed(msg);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // The parent callback runs first, keeping its error handling, before the
                        // view is told.
                        super.onError(errorCode, errorMsg);
                        view.onLoadFailed(errorMsg);
                    }
                });
    }

    private static UserInfoBean user(JSONObject json) {
        UserInfoBean user = new UserInfoBean();
        user.setUid(JsonUtils.getString("uid", json));
        // The JSON key is nickName, with a capital N.
        user.setNickname(JsonUtils.getString("nickName", json));
        user.setAvatar(JsonUtils.getString("avatar", json));
        return user;
    }
}
