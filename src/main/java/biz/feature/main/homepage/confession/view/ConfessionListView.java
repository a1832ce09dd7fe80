/*
 * Receives the outcome of one page load from ConfessionPresenter: the parsed entries on success,
 * or a message on failure.
 */
package biz.feature.main.homepage.confession.view;

import app.common.confession.bean.ConfessionBean;

import java.util.List;

/**
 * 表白墙列表页面：一页表白加载完成或失败
 */
public interface ConfessionListView {

    void onLoadSuccess(List<ConfessionBean> list);

    void onLoadFailed(String message);
}
