/*
 * Receives the outcome of a relation or like list request: users with their cursor, an error
 * message, or a failed load.
 */
package app.relation.view;

import app.relation.bean.RelationUser;

import java.util.List;

/**
 * Description : 用户列表请求结果的UI回调接口
 */
public interface RelationListView {

    void showList(List<RelationUser> userList, String lastId, String startTime);

    void showError(String message);

    void onLoadFailed();
}
