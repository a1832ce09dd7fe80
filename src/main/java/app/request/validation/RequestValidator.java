/*
 * Runs pre-send checks on an HttpRequest in a fixed order and returns whether it may be sent.
 * Failed checks either log and return false, sometimes after cancelling the request, or throw when
 * the tag or url is missing.
 */
package app.request.validation;

import app.framework.FrameworkConfig;
import app.log.MageLog;
import app.util.CommonUtils;
import app.util.NetworkUtils;

import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.exceptions.MageRuntimeException;

/**
 * 封装了请求验证的类，将一些前置的验证进行集中的管理
 */
public class RequestValidator {

    /**
     * Network is checked before tag and url, so an offline request with a blank tag is reported
     * through onError rather than throwing.
     */
    public static boolean validate(HttpRequest request) throws MageCommonException {

        // 0.网络状态判断
        if (!NetworkUtils.isNetworkAvailable(FrameworkConfig.getInstance().getApplication())) {
            MageLog.error("Tag为 " + request.getTag() + " 的请求网络不可用!");

            request.onError(-10001, "网络不可用");
            request.cancel();
            return false;
        }

        // 1.验证参数是否合法：Tag
        if (CommonUtils.isBlank(request.getTag())) {
            throw new MageRuntimeException("请求缺少tag参数!");
        }

        // 2-1.验证参数是否合法：Url
        if (CommonUtils.isBlank(request.getUrl())) {
            throw new MageRuntimeException("请求缺少url参数!");
        }

        // 2-2.验证Desc
        if (CommonUtils.isBlank(request.getDescription())) {
            // A missing description only logs, and validation continues.
            MageLog.error("Tag为 " + request.getTag() + " 的请求没有设置文字描述，这可能不利于进行数据调试!");
        }

        // 3.检查请求绑定的载体
        // 如果 Activity、Fragment、Context 都为空，也就是说这个请求一个载体都没有绑定
        if (!request.isCarrierOptional()
                && request.getActivity() == null
                && request.getFragment() == null
                && request.getContext() == null) {

            // 那么在打印失败日志给调试使用！
            MageLog.error("请求被废弃： Tag为 " + request.getTag() + " 的请求未关联任何Activity、Fragment或Context载体，在请求完毕刷新UI时，可能会导致程序崩溃!");

            // 取消这个请求
            request.cancel();
            // Requests marked carrier-optional skip this rejection even with no Activity, Fragment
            // or Context bound.
            return false;

        }

        // 4.判断请求是否能够在发送前进行拦截
        if (!request.canSend()) {
            MageLog.error("已在发送前拦截Tag为 " + request.getTag() + " 的请求!");
            // Unlike the earlier false returns, an intercepted request is not cancelled here.
            return false;
        }

        return true;
    }
}
