/*
 * Runs the blacklist page. It sets up the back button, the title and the recycler background, and
 * fetches pages of blocked users when asked. loadBlackList sends paging parameters with the token
 * and parses the response into a BlackListBean by hand. It then hands the bean, together with the
 * caller's load type, to the ListLoadListener given to the constructor, while every non-data
 * outcome makes the activity show its error view instead. This class never fills the recycler
 * itself, so whatever implements the listener decides how a page is shown.
 */
package app.family.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lorlavan.message.callback.ListLoadListener
import app.lorlavan.message.model.BlackListBean
import app.net.listener.BaseHttpHandler
import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.net.request.response.ResponseHandler
import app.util.CommonUtils
import app.util.JsonUtils
import app.util2.UidHelper
import com.cyvaza.lorlavan.message.enum_.LoadDataType
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.activity.BlackListActivity
import com.cyvaza.havefun.usercenter.activity.SettingsActivity
import org.json.JSONArray
import org.json.JSONObject

class BlackListView(private val mActivity: BlackListActivity, private val behavior: ListLoadListener) :
    BaseHttpHandler() {
  private val decorView: View
  private var backButton: ImageView? = null
  private var titleView: TextView? = null
  private var blacklistRecycler: RecyclerView? = null
  private var statusText: TextView? = null
  private var recyclerView: RecyclerView? = null

  init {
    decorView = mActivity.window.decorView
    this.initViews()
  }

  private fun initViews() {
    this.backButton = decorView.findViewById<ImageView?>(R.id.lib_frame_iv_back)
    this.titleView = decorView.findViewById<TextView?>(R.id.lib_frame_title)
    recyclerView = decorView.findViewById<RecyclerView>(R.id.abt_page_recycler_view)
    recyclerView?.setBackgroundColor(mActivity.getResources().getColor(R.color.color_skin_bg))
    backButton!!.setOnClickListener(this)
    titleView!!.text = UidHelper.getString(mActivity, R.string.lib_user_blacklist)
  }

  override fun onViewClick(view: View) {
    if (view.id == R.id.lib_frame_iv_back) {
      mActivity.finish()
    }
  }

  /**
   * Sends pageNo, lastId and start_time under page_no, last_id and start_time; start_time may be
   * null. The type is not sent and is only handed back to the listener.
   */
  fun loadBlackList(type: LoadDataType, pageNo: String, lastId: String, start_time: String?) {
    val params: MutableMap<String?, String?> = HashMap<String?, String?>()
    params.put("page_no", pageNo)
    params.put("last_id", lastId)
    params.put("start_time", start_time)
    HwRequestFactory.get()
        .bind(mActivity)
        .setUrl(ApiUrls.BLACK_LIST_URL)
        .setDescription("获取黑名单列表")
        .addTokenParam()
        .addParams(params)
        .execute(
            object : ResponseHandler() {
              override fun onSuccessWithData(
                  code: Int,
                  message: String?,
                  data: JSONObject,
                  extra: JSONObject?,
              ) {
                // The loading indicator is dismissed only on this data path; the error callbacks
                // below switch to the error view without calling it.
                mActivity.dismissLoading()
                val blackListBean = BlackListBean()
                // The cursor values lastId and startTime from the response are copied onto the
                // bean; the parameters of any later call come from the caller, not from here.
                blackListBean.lastId = JsonUtils.getString("lastId", data)
                blackListBean.startTime = JsonUtils.getString("startTime", data)
                val dataList: ArrayList<BlackListBean.DataBean> =
                    ArrayList<BlackListBean.DataBean>()
                // The data field is read as a string and parsed again as an array. When it is
                // blank, the list stays empty, and the listener still receives a bean with an
                // empty data list.
                val result = JsonUtils.getString("data", data)
                if (!CommonUtils.isBlank(result)) {
                  val jsonArray = JSONArray(result)
                  if (jsonArray.length() > 0) {
                    for (i in 0..<jsonArray.length()) {
                      val dataBean = BlackListBean.DataBean()
                      dataBean.card = JsonUtils.getString("card", jsonArray.getJSONObject(i))
                      val userInfo = BlackListBean.DataBean.UserInfo()
                      val resultInfo =
                          JsonUtils.getString("userInfo", jsonArray.getJSONObject(i))
                      // An entry without a userInfo object keeps whatever userInfo a new DataBean
                      // starts with and is still added to the list. Each field below parses
                      // resultInfo again into a fresh JSONObject.
                      if (!CommonUtils.isBlank(resultInfo)) {
                        userInfo.uid = JsonUtils.getString("uid", JSONObject(resultInfo))
                        userInfo.originalUid =
                            JsonUtils.getString("originalUid", JSONObject(resultInfo))
                        userInfo.sex = JsonUtils.getString("sex", JSONObject(resultInfo))
                        userInfo.nickName =
                            JsonUtils.getString("nickName", JSONObject(resultInfo))
                        userInfo.age = JsonUtils.getInt("age", JSONObject(resultInfo))
                        userInfo.avatar = JsonUtils.getString("avatar", JSONObject(resultInfo))
                        dataBean.userInfo = userInfo
                      }
                      dataList.add(dataBean)
                    }
                  }
                }
                blackListBean.data = dataList
                // The caller's load type is passed back unchanged along with the parsed page.
                behavior.onListLoaded(type, blackListBean)
              }

              // A success that carries no data is treated the same as a failure.
              override fun onSuccess(code: Int, msg: String?, extra: JSONObject?) {
                mActivity.showErrorView()
              }

              override fun onAuthError(msg: String?) {
                mActivity.showErrorView()
              }

              override fun onNetworkError(desc: String?) {
                mActivity.showErrorView()
              }

              override fun onServerError(msg: String?) {
                mActivity.showErrorView()
              }
            })
  }

  companion object {
    private val TAG: String = SettingsActivity::class.java.getSimpleName()
  }
}
