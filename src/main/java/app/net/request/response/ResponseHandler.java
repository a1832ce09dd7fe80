/*
 * Base response handler that parses each JSON body, routes it to success callbacks by retcode, and
 * afterwards handles optional toast and jump instructions from the same body. Transport errors
 * arrive in onError and are split into network and server errors. parseResult separately marks
 * certain retcode and err combinations as failed, with result codes 100 and 101 for the framework.
 * Subclasses implement the network, server, auth and success callbacks, while onJsonError and
 * onTokenRefreshed do nothing by default. getRequest supplies the Activity or Fragment used for
 * link dispatch and jump handling.
 */
package app.net.request.response;

import android.widget.Toast;

import app.request.validation.HttpRequest;
import app.http.response.ResponseResult;
import app.util.JsonUtils;
import live.intercept.callback.LinkDispatcher;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.fragments.ABFragment;
import syvelio.framework.MageApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：通用返回Handler
 */
public abstract class ResponseHandler extends app.http.response.ResponseHandler<HttpRequest> {

    /**
     * 请求结果
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_FAILURE = -1;
    public static final int RESULT_NONE = 0;
    /**
     * Has the same value 1 as RESULT_OK, so both match a successful retcode.
     */
    public static final int RESULT_SUCCESS_ALT = 1;
    public static final int RESULT_PENDING = 2;

    /***************************************************************************************************************
     * 定义错误处理相关接口
     ***************************************************************************************************************/
    public abstract void onNetworkError(String errorInfo);

    public abstract void onServerError(String errorInfo);

    public abstract void onAuthError(String errorInfo);

    @Override
    public void onError(int eCode, String errorInfo) {
        // Only -10001 goes to onNetworkError; -10000 and every other code go to onServerError, so
        // onAuthError is never called from here.
        if (-10001 == eCode) {
            onNetworkError(errorInfo);
        } else if (-10000 == eCode) {
            onServerError(errorInfo);
        } else {
            onServerError(errorInfo);
        }
    }

    public void onJsonError(String errorInfo) {
    }

    public void onTokenRefreshed(String logoutTip) {
    }

    @Override
    public void onStart(HttpRequest request) {
        super.onStart(request);
    }

    /***************************************************************************************************************
     * 定义业务逻辑处理相关接口
     ***************************************************************************************************************/
    public abstract void onSuccess(int eCode, String eMag, JSONObject json);

    public abstract void onSuccessWithData(int eCode, String eMsg, JSONObject data, JSONObject json);

    @Override
    public void handleResponse(HttpRequest request, String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);

            // retcode stays 0 when the body has no recognised code key, which sends it down the
            // onSuccess branch.
            int retCode = 0;
            if (json.has("retcode")) {
                retCode = JsonUtils.getInt("retcode", json);
            } else if (json.has("")) {
                retCode = JsonUtils.getInt("", json);
            }
            String eMsg = JsonUtils.getString("msg", json);

            //获取返回数据data字段
            JSONObject dataJsonObj = JsonUtils.getJSONObject(json, "data");

            //执行onSuccess和onSuccessWithData回调方法
            if (retCode == RESULT_OK) {
                onSuccessWithData(retCode, eMsg, dataJsonObj, json);
            } else {
                // For code 111 the notice in data is dispatched before onSuccess runs, so
                // onTokenRefreshed may fire first.
                if (retCode == 111) {
                    handleNotice(dataJsonObj);
                }

                onSuccess(retCode, eMsg, json);
            }

            //Next为1表示弹出提示，不为1表示不弹出
            int Next = JsonUtils.getInt("next", json);
            // The toast reuses msg and runs after the success callbacks, whatever the retcode was;
            // it needs MageApplication.instance to be set.
            if (Next == 1) {
                if (MageApplication.instance != null) {

                    Toast.makeText(MageApplication.instance, eMsg, Toast.LENGTH_SHORT).show();
                }
            }

            if (json.has("jump")) {
                JSONObject jumpJsonObj = JsonUtils.getJSONObject(json, "jump");
                if (jumpJsonObj != null && jumpJsonObj.has("")) {
                    String data = JsonUtils.getString("", jumpJsonObj);
                    // The fragment takes precedence: when the request has a fragment, the activity
                    // is not consulted, and nothing happens unless the target is an ABFragment or
                    // ABActivity.
                    if (getRequest().getFragment() != null) {
                        if (getRequest().getFragment() instanceof ABFragment) {
                            ((ABFragment) getRequest().getFragment()).onJsonReceived(jumpJsonObj);
                        }
                    } else if (getRequest().getActivity() != null) {
                        if (getRequest().getActivity() instanceof ABActivity) {
                            ((ABActivity) getRequest().getActivity()).handleJson(jumpJsonObj);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A body that is not valid JSON fails at the parse, so no success callback, toast or
            // jump runs; subclasses learn of it only through onJsonError.
            e.printStackTrace();
            this.onJsonError("");
        }
    }

    @Override
    public ResponseResult parseResult(HttpRequest request, String responseBody) {

        ResponseResult result = new ResponseResult();
        // Success is the default; only the cases below turn it off, and a body that fails to parse
        // stays successful.
        result.setSuccess(true);

        try {
            JSONObject json = new JSONObject(responseBody);

            int retCode = 0;
            if (json.has("retcode")) {
                retCode = JsonUtils.getInt("retcode", json);
            } else if (json.has("")) {
                retCode = JsonUtils.getInt("", json);
            }

            // Example: {"retcode":-401} gives failure code 100; {"retcode":-1,"err":200} gives
            // 101; retcode -1 with any other err stays successful.
            if (retCode == -401) {
                result.setSuccess(false);
                result.setCode(100);
                return result;
            }

            if (retCode == -1) {
                int errCode = JsonUtils.getInt("err", json);
                if (errCode == 100) {
                    result.setSuccess(false);
                    result.setCode(100);
                    return result;
                } else if (errCode == 200) {
                    result.setSuccess(false);
                    result.setCode(101);
                    return result;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 处理服务端返回的提示
     *
     * @param jsonData
     */
    private void handleNotice(JSONObject jsonData) {
        String title = JsonUtils.getString("", jsonData);
        String link = JsonUtils.getString("link", jsonData);

        // Unlike the jump handling, the activity is tried before the fragment here; with neither,
        // dispatch is skipped and onTokenRefreshed never runs.
        Boolean dispatchResult = false;
        if (getRequest().getActivity() != null) {
            dispatchResult = LinkDispatcher.dispatch(getRequest().getActivity(), jsonData);
        } else if (getRequest().getFragment() != null) {
            dispatchResult = LinkDispatcher.dispatch(getRequest().getFragment(), jsonData);
        }

        if (dispatchResult) {
            this.onTokenRefreshed(title);
        }
    }
}
