/*
 * Loads pages of family applications and turns them into RecordListBean items for the fragment.
 * loadApplyList posts the caller's params with the token and parses data.familyUsers into one
 * RecordItem per entry. It then hands the page to the DetailLoadListener and ends the refresh or
 * load-more through finishLoading. Every callback, including empty pages and each error callback,
 * reaches finishLoading. Failures and empty pages show the empty view, except auth failures, which
 * show the error view.
 */
package app.family.presenter

import com.cyvaza.lorlavan.message.enum_.LoadDataType
import com.cyvaza.havefun.usercenter.fragment.FamilyApplyListFragment
import app.lorlavan.message.callback.DetailLoadListener
import app.lorlavan.message.model.RecordListBean
import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.net.request.response.ResponseHandler
import app.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

/**
 * Holds the fragment, used for view states and request binding, and the listener that receives
 * parsed pages; neither is reassigned after construction.
 */
class FamilyApplyListPresenter(mFragment: FamilyApplyListFragment, behavior: DetailLoadListener) {
    private val fragment: FamilyApplyListFragment
    private val behavior: DetailLoadListener
    init {
        this.fragment = mFragment
        this.behavior = behavior
    }

    /**
     * 加载家族申请列表数据
     */
    fun loadApplyList(type: LoadDataType, params: HashMap<String, String>) {
        HwRequestFactory.post()
                .bind(fragment)
                .setDescription("获取家族申请列表")
                .setUrl(ApiUrls.FAMILY_APPLY_LIST)
                .addTokenParam()
                .addParams(params)
                .execute(object : ResponseHandler() {
                    override fun onSuccessWithData(code: Int, msg: String?, dataJson: JSONObject, originJson: JSONObject) {
                        // familyUsers comes back as text and is parsed into a new JSONObject at
                        // each read below.
                        val familyStr = JsonUtils.getString("familyUsers", dataJson)
                        var recordListBean : RecordListBean = RecordListBean();
                        // These two values are replaced further down from the root JSON, so the
                        // cursor and startTime inside familyUsers do not reach the listener.
                        recordListBean.cursor = JsonUtils.getString("lastId", JSONObject(familyStr));
                        recordListBean.updateTime = JsonUtils.getString("startTime", JSONObject(familyStr));
                        val dataArray = JSONArray(JsonUtils.getString("data", JSONObject(familyStr)));
                        // With entries, the page status is reset before parsing. With none, the
                        // empty view shows, the spinner ends and the listener gets no page.
                        if(dataArray.length()>0){
                            fragment.resetPageStatus()
                        }else{
                            fragment.showEmptyView();
                            finishLoading(type);
                            return;
                        }
                        var lists = ArrayList<RecordListBean.RecordItem>()
                        // The range runs from 0 through length-1, for example 0, 1, 2 for three
                        // entries; the check above guarantees at least one entry.
                        for (i in 0..(dataArray.length() - 1)) {
                            val o: JSONObject = dataArray.getJSONObject(i)
                            val userInfo : String? = JsonUtils.getString("userInfo", o)
                            val user = RecordListBean.RecordItem.RecordUser()
                            // Without userInfo the RecordUser keeps its defaults, but the item is
                            // still added. Server fields go into RecordUser slots by the mapping
                            // written here, such as nickName into city and userLevel into age, and
                            // readers of these items depend on that mapping.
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
                            // example role into count and joinStatus into score. A missing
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
                        // cursor and updateTime now come from the top-level lastId and startTime,
                        // overwriting the values read from familyUsers.
                        recordListBean.cursor = JsonUtils.getString("lastId", originJson);
                        recordListBean.updateTime = JsonUtils.getString("startTime", originJson);
                        recordListBean.records = lists;
                        // The listener receives the page before finishLoading ends the spinner.
                        behavior.onDetailLoaded(type, recordListBean);
                        finishLoading(type);
                    }
                    // A success without a data object is treated as an empty page.
                    override fun onSuccess(code: Int, msg: String?, rootJsonOrNull: JSONObject?) {
                        fragment.showEmptyView()
                        finishLoading(type);
                    }
                    override fun onServerError(msg: String?) {
                        fragment.showEmptyView()
                        finishLoading(type);
                    }
                    override fun onJsonError(msg: String?) {
                        fragment.showEmptyView()
                        finishLoading(type);
                    }
                    override fun onNetworkError(msg: String?) {
                        fragment.showEmptyView()
                        finishLoading(type);
                    }
                    override fun onAuthError(msg: String?) {
                        // Auth failures show the error view instead of the empty view used for the other failures.
                        fragment.showErrorView()
                        finishLoading(type);
                    }

                })
    }


    /**
     * Only REFRESH and LOADMORE end a fragment loading state here; any other LoadDataType leaves
     * the fragment untouched.
     */
    fun finishLoading(type: LoadDataType) {
        when (type) {
            LoadDataType.REFRESH -> {
                fragment.finishRefresh()
            }
            LoadDataType.LOADMORE -> {
                fragment.finishLoadMore()
            }
        }
    }

}
