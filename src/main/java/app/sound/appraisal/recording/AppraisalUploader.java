/*
 * Uploads a recorded audio file as a multipart request with type "5", an extraParams JSON carrying
 * hasDiscern, and the token parameters. The two entry points differ only in whether a fragment or
 * an activity is bound, and both pass the request to sendUploadRequest. On a response with data,
 * it builds a HwSoundAppraisalReportBean from extendParams.voiceView and passes it to
 * listener.onReportLoaded. The hasDiscern value picks which fields are parsed. The no-data
 * callback, every overridden error callback and any parse exception show the message on the bound
 * page and forward it to listener.showToast.
 */
package app.sound.appraisal.recording;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

import app.appraisal.callback.ReportView;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;
import app.request.validation.HttpRequest;
import app.util.JsonUtils;
import app.util2.CipherUtils;

import com.cyvaza.havafun.sound.appraisal.bean.HwSoundAppraisalReportBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppraisalUploader
{
    /**
     * Receives the parsed report or the error text; it may be null, and every use checks for that.
     */
    public ReportView listener;

    public AppraisalUploader(ReportView listener)
    {
        this.listener = listener;
    }

    public void uploadFromFragment(Fragment fragment, String audioPath, int hasDiscern)
    {
        // For hasDiscern 1 this gives extraParams = {"hasDiscern":1}.
        Map<String, Object> map = new HashMap<>();
        map.put("hasDiscern", hasDiscern);
        HwRequest request = HwRequestFactory
                .uploadAgent()
                .bind(fragment)// 设置关联上下文
                .setUrl(ApiUrls.UPLOAD_FILE)// 设置上传路径
                .setDescription("上传文件")// 设置任务描述符
                .addParam("extraParams" , new JSONObject(map).toString())
                .addTokenParam() // 加入个人信息参数
                .addParam("type", "5"); // 参数type
        sendUploadRequest(request.addFile("file", new File(audioPath)),hasDiscern);
    }

    public void uploadFromActivity(Activity activity, String audioPath, int hasDiscern)
    {
        Map<String,Object> map = new HashMap<>();
        map.put("hasDiscern",hasDiscern);
        HwRequest request = HwRequestFactory
                .uploadAgent()
                .bind(activity)// 设置关联上下文
                .setUrl(ApiUrls.UPLOAD_FILE)// 设置上传路径
                .setDescription("上传文件")// 设置任务描述符
                .addTokenParam() // 加入个人信息参数
                .addParam("type", "5") // 参数type
                .addParam("extraParams",new JSONObject(map).toString());

        sendUploadRequest(request.addFile("file", new File(audioPath)),hasDiscern);
    }

    /**
     * hasDiscern is passed on so the response handler knows which field set to expect.
     */
    private void sendUploadRequest(HwRequest request, int hasDiscern)
    {
        request.send(new ResponseHandler()
        {
            @Override
            public void onSuccessWithData(int recCode, String msg, JSONObject data, JSONObject extra)
            {
                try
                {
                    HwSoundAppraisalReportBean bean = new HwSoundAppraisalReportBean();
                    HwSoundAppraisalReportBean.UserInfo userInfo = new HwSoundAppraisalReportBean.UserInfo();
                    //录音数据部分
                    JSONObject extendParamsJson = JsonUtils.getJSONObject(data, "extendParams");
                    JSONObject voiceViewJson = JsonUtils.getJSONObject(extendParamsJson,"voiceView");
                    String downloadVoiceUrl = JsonUtils.getString("voiceUrl",voiceViewJson);
                    int voiceId = JsonUtils.getInt("id",voiceViewJson);

                    JSONObject userInfoJson = JsonUtils.getJSONObject(voiceViewJson,"userInfo");
                    String nickName = JsonUtils.getString("nickName",userInfoJson);
                    String avatar = JsonUtils.getString("avatar",userInfoJson);
                    String sex = JsonUtils.getString("sex",userInfoJson);
                    int age = JsonUtils.getInt("age",userInfoJson);
                    int voiceInfoLevel = JsonUtils.getInt("userLevel",userInfoJson);
                    userInfo.setSex(sex);
                    userInfo.setAge(age);
                    userInfo.setNickName(nickName);
                    userInfo.setAvatar(avatar);
                    userInfo.setUserLevel(voiceInfoLevel);//设置性别、年龄、昵称、头像、级别信息
                    // Value 1 fills the appraisal fields and the voice URL; value 0 fills the
                    // background, family and nobilitRole. Any other value leaves only userInfo and
                    // voiceId set.
                    if(hasDiscern == 1)
                    {
                        String score = JsonUtils.getString("score",voiceViewJson);
                        String charmScore = JsonUtils.getString("charmScore",voiceViewJson);
                        String originalUid = JsonUtils.getString("originalUid",voiceViewJson);
                        String voiceType = JsonUtils.getString("voiceType",voiceViewJson);
                        String voiceCpType = JsonUtils.getString("voiceCpType",voiceViewJson);
                        String note = JsonUtils.getString("note",voiceViewJson);
                        // 语音地址需解密
                        bean.setVoiceUrl(CipherUtils.decrypt(downloadVoiceUrl, "YOUR_FILE_KEY"));
                        bean.setScore(score);
                        bean.setCharmScore(charmScore);
                        bean.setOriginalUid(originalUid);
                        bean.setVoiceType(voiceType);//音色类型
                        bean.setVoiceCpType(voiceCpType);//情侣
                        bean.setNote(note);//测评文案解析
                    }else if(hasDiscern == 0){
                        bean.setBackgroundUrl(JsonUtils.getString("backgroundUrl",voiceViewJson));//背景logo
                        HwSoundAppraisalReportBean.FamilyInfo familyInfo = new HwSoundAppraisalReportBean.FamilyInfo();
                        JSONObject familyInfoJson = JsonUtils.getJSONObject(userInfoJson, "familyInfo");
                        int inFamily = JsonUtils.getInt("inFamily", familyInfoJson);
                        int grade = JsonUtils.getInt("grade", familyInfoJson);
                        String familyName = JsonUtils.getString("name", familyInfoJson);
                        familyInfo.setInFamily(inFamily);
                        familyInfo.setGrade(grade);
                        familyInfo.setName(familyName);

                        HwSoundAppraisalReportBean.NobilitRole nobilitRole = new HwSoundAppraisalReportBean.NobilitRole();
                        JSONObject nobilitRoleJsonObj=  JsonUtils.getJSONObject(userInfoJson,"nobilitRole");
                        int code = JsonUtils.getInt("code",nobilitRoleJsonObj);
                        nobilitRole.setCode(code);

                        bean.setFamilyInfo(familyInfo);//家族
                        bean.setNobilitRole(nobilitRole);//爵位
                    }

                    bean.setVoiceId(voiceId);//音频id
                    bean.setUserInfo(userInfo);


                    if (listener!=null)
                    {
                        listener.onReportLoaded(bean);
                    }


                }catch (Exception e){
                    // On a parse error, the message is shown and passed to listener.showToast.
                    e.printStackTrace();
                    showMessage(getRequest(), msg);
                    if (listener != null)
                        listener.showToast(msg);
                }
            }

            // A success response without data gives no report; only its message is shown and
            // forwarded.
            @Override
            public void onSuccess(int recCode, String msg, JSONObject ext)
            {
                showMessage(getRequest(), msg);
                if (listener != null)
                    listener.showToast(msg);
            }

            @Override
            public void onNetworkError(String localMsg)
            {
                showMessage(getRequest(), localMsg);
                if (listener != null)
                    listener.showToast(localMsg);
            }

            @Override
            public void onAuthError(String errorRedirectUri)
            {
                showMessage(getRequest(), errorRedirectUri);
                if (listener != null)
                    listener.showToast(errorRedirectUri);
            }

            @Override
            public void onServerError(String errorMassage)
            {
                showMessage(getRequest(), errorMassage);
                if (listener != null)
                    listener.showToast(errorMassage);
            }
        });
    }

    /**
     * Prefers the bound fragment over the activity. The casts throw ClassCastException if the
     * bound page is not a MageFragment or MageActivity, and when neither is bound nothing is
     * shown.
     */
    private void showMessage(HttpRequest r, String message)
    {
        if (r.getFragment() != null)
            ((MageFragment) r.getFragment()).showToast(message, 0);
        else if (r.getActivity() != null)
            ((MageActivity) r.getActivity()).showToast(message, 0);
    }
}
