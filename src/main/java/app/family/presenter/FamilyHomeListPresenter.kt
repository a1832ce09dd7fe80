/*
 * Loads pages of family members and passes them as RecordListBean to a LoadStateListener.
 * loadFamilyList posts the caller's params with the token, resets the fragment to its content
 * view, parses data.familyUsers into one RecordItem per entry and reports the result through
 * onLoadSuccess. Unlike the application list, it never calls finishRefresh or finishLoadMore. Its
 * cursor and updateTime come from familyUsers rather than from the root JSON. A blank payload
 * leads to onLoadStart, an empty array to the empty view, and failures to the empty view or, for
 * auth failures, the error view.
 */
package app.family.presenter

import com.cyvaza.lorlavan.message.enum_.LoadDataType
import com.cyvaza.havefun.usercenter.fragment.FamilyHomeListFragment
import app.lorlavan.message.callback.LoadStateListener
import app.lorlavan.message.model.RecordListBean
import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.net.request.response.ResponseHandler
import app.util.CommonUtils
import app.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

/**
 * 加载家族成员列表信息
 */
class FamilyHomeListPresenter(mFragment: FamilyHomeListFragment, behavior: LoadStateListener) {
    /**
     * The fragment receives view-state calls. The listener receives onLoadStart for a blank
     * payload and onLoadSuccess for a parsed page.
     */
    private val fragment: FamilyHomeListFragment
    private val behavior: LoadStateListener
    init {
        this.fragment = mFragment;
        this.behavior = behavior;
    }

    /**
     * 加载家族列表数据
     */
    fun loadFamilyList(type: LoadDataType, params: HashMap<String, String>) {
        HwRequestFactory.post()
                .bind(fragment)
                .setDescription("获取家族成员列表")
                .setUrl(ApiUrls.FAMILY_HOME_LIST)
                .addTokenParam()
                .addParams(params)
                .execute(object : ResponseHandler() {
                    override fun onSuccessWithData(code: Int, msg: String?, dataJson: JSONObject, originJson: JSONObject) {
                        // The content view is shown before any parsing, so it is shown even when the page turns out
                        // blank or empty.
                        fragment.resetPageStatus()

                        val familyStr = JsonUtils.getString("familyUsers", dataJson)
                        // A blank familyUsers sends onLoadStart and stops before any parsing. The
                        // content view set above stays, and no empty view follows.
                        if (CommonUtils.isBlank(familyStr)) {
                            behavior.onLoadStart(type);
                            return;
                        }

                        var recordListBean : RecordListBean = RecordListBean();
                        // Here cursor and updateTime come from familyUsers and are not overwritten
                        // later, so the listener sees these values.
                        recordListBean.cursor = JsonUtils.getString("lastId", JSONObject(familyStr));
                        recordListBean.updateTime = JsonUtils.getString("startTime", JSONObject(familyStr));
                        val dataArray = JSONArray(JsonUtils.getString("data", JSONObject(familyStr)));
                        if(dataArray.length()>0){
                            fragment.resetPageStatus()
                        }else{
                            // An empty data array shows the empty view and returns, so behavior gets no call
                            // for this page.
                            fragment.showEmptyView();
                            return;
                        }
                        var lists = ArrayList<RecordListBean.RecordItem>()
                        // One RecordItem is added per entry, in order; for two entries, i takes 0
                        // and then 1.
                        for (i in 0..(dataArray.length() - 1)) {
                            val o: JSONObject = dataArray.getJSONObject(i)
                            val userInfo : String? = JsonUtils.getString("userInfo", o)
                            val user : RecordListBean.RecordItem.RecordUser = RecordListBean.RecordItem.RecordUser()
                            // Without userInfo the RecordUser keeps its defaults, but the item is
                            // still added. Fields are stored by the mapping written here, such as
                            // nickName into city and uid into uid, and readers rely on it.
                            if(userInfo!=null){
                                user.city = JsonUtils.getString("nickName", JSONObject(userInfo))
                                user.age = JsonUtils.getInt("userLevel", JSONObject(userInfo))
                                user.uid = JsonUtils.getString("uid", JSONObject(userInfo))
                                user.avatar = JsonUtils.getString("sex", JSONObject(userInfo))
                                user.sex = JsonUtils.getString("avatar", JSONObject(userInfo))
                            }
                            val userFamilyInfo = JsonUtils.getString("userFamilyInfo", o);
                            val detail = RecordListBean.RecordItem.RecordDetail()
                            // Membership fields go into RecordDetail slots by this mapping, for
                            // example familyId into sequence and joinWay into status. A missing
                            // userFamilyInfo leaves the defaults in place.
                            if(userFamilyInfo!=null){
                                detail.sequence = JsonUtils.getInt("familyId",JSONObject(userFamilyInfo))
                                detail.level = JsonUtils.getInt("points",JSONObject(userFamilyInfo))
                                detail.content = JsonUtils.getString("familyUid",JSONObject(userFamilyInfo))
                                detail.count = JsonUtils.getInt("role",JSONObject(userFamilyInfo))
                                detail.status =  JsonUtils.getInt("joinWay",JSONObject(userFamilyInfo))
                                detail.score =  JsonUtils.getInt("joinStatus",JSONObject(userFamilyInfo))
                                detail.remark = JsonUtils.getString("joinMessage",JSONObject(userFamilyInfo))
                            }
                            var userInfoBean : RecordListBean.RecordItem = RecordListBean.RecordItem()
                            userInfoBean.user = user
                            userInfoBean.detail = detail
                            lists.add(userInfoBean)
                        }
                        recordListBean.records = lists;
                        // Nothing here ends a refresh or load-more; onLoadSuccess is the
                        // listener's only signal for a filled page.
                        behavior.onLoadSuccess(type, recordListBean);
                    }
                    // A success without data, a server failure and a network failure all show the
                    // empty view and notify no listener.
                    override fun onSuccess(code: Int, msg: String?, rootJsonOrNull: JSONObject?) {
                        fragment.showEmptyView()
                    }
                    override fun onServerError(msg: String?) {
                        fragment.showEmptyView()
                    }
                    override fun onNetworkError(msg: String?) {
                        fragment.showEmptyView()
                    }
                    override fun onAuthError(msg: String?) {
                        // Auth failures show the error view instead of the empty view used for the other failures.
                        fragment.showErrorView()
                    }

                })
    }




}
