/*
 * Decides, for each outgoing HTTP request, whether it may go out, must be cancelled, or must wait
 * for a token refresh, and also handles responses that report an expired token. Waiting requests
 * go into waitingQueue. enqueueBlocked starts refreshToken only when tokenRefreshing is not
 * already set. The static presenter builds the refresh request and parses its reply. On success,
 * the new tokens go into TokenStore and every waiting request is rewritten by the first processor
 * that accepts it, then resent. On any failure, each waiting request's ResponseHandler receives
 * onFailure with a CODE_ constant. The presenter must be set before intercept or refreshToken is
 * called, or they throw.
 */
package app.core.token;

import android.widget.Toast;

import net.jalvovia.BaseCallback;

import app.http.response.ResponseHandler;

import app.log.MageLog;

import app.request.validation.HttpRequest;

import app.util.AppUtils;
import app.util.CommonUtils;

import syvelio.framework.MageApplication;
import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.token.MageTokenResultAfterSend;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Meant to be reached through getInstance, but the presenter is a static field, so every instance
 * shares it.
 */
public class TokenManager {

    /**
     * 长Token为空或者已失效
     */
    public static final int CODE_TOKEN_INVALID = 20;

    /**
     * 获取新token的返回对象中，发生参数错误
     */
    public static final int CODE_PARAM_ERROR = 21;

    /**
     * 网络不可用
     */
    public static final int CODE_NETWORK_ERROR = 22;

    /**
     * 服务器出现错误，例如：500、404等等
     */
    public static final int CODE_HTTP_ERROR = 23;

    /**
     * 未知错误
     */
    public static final int CODE_UNKNOWN_ERROR = 24;

    /**
     * 请求刷新Token超时
     */
    public static final int CODE_TIMEOUT = 25;

    /**
     * 未设置Presenter，无法解析刷新Token的结果
     */
    public static final int CODE_CONFIG_NULL = 26;

    /**
     * 是否正在刷新Token
     */
    public boolean tokenRefreshing = false;

    /**
     * 待重试请求队列
     */
    public ConcurrentLinkedQueue<HttpRequest> waitingQueue = new ConcurrentLinkedQueue<>();

    /**
     * Token节点处理器容器
     */
    public ArrayList<TokenProcessor> processors = new ArrayList<>();

    /**
     * Token处理实现类
     */
    public static TokenPresenter presenter;

    /**
     * Token管理者实例
     */
    public static TokenManager instance;

    /**
     * Creates the instance lazily. Because the method is synchronized on the class, concurrent
     * first calls through it create only one instance.
     */
    public static synchronized TokenManager getInstance() {
        if (instance == null)
            instance = new TokenManager();
        return instance;
    }

    /**
     * Writes the static field, so getPresenter, resetPresenter and every instance see the same
     * presenter.
     */
    public synchronized void setPresenter(TokenPresenter presenter) {
        TokenManager.presenter = presenter;
    }

    /**
     * The flag is raised at the start of refreshToken and cleared in the refresh callback's
     * onFinish. While it is true, enqueueBlocked queues requests without starting another refresh.
     */
    public synchronized boolean isRefreshing() {
        return this.tokenRefreshing;
    }

    public synchronized void setRefreshing(boolean tokenRefreshing) {
        this.tokenRefreshing = tokenRefreshing;
    }

    /**
     * 刷新Token
     */
    public synchronized void refreshToken() {
        // Throws before the refreshing flag is raised when no presenter has been set.
        if (presenter == null) {
            throw new MageRuntimeException("\u8bf7\u5148\u7ed9MageTokenManager\u8bbe\u7f6e\u4e00\u4e2aMageTokenPresenter!!!");
        }

        log("\u6b63\u5728\u5237\u65b0Token!");

        // 设置状态：正在刷新token
        this.setRefreshing(true);

        // The built request must be non-null and must carry no Activity, Fragment, Context or
        // response handler; otherwise a MageRuntimeException is thrown before anything is sent.
        HttpRequest refreshRequest = presenter.buildRefreshRequest();
        if (refreshRequest == null) {
            throw new MageRuntimeException("\u8bf7\u5728MageTokenPresenter\u4e2d\u8fd4\u56de\u4e00\u4e2a\u53ef\u4ee5\u5237\u65b0Token\u7684\u8bf7\u6c42\u5bf9\u8c61\uff0c\u8bbe\u7f6eURL\u548c\u53c2\u6570\u5373\u53ef!!");
        }

        // 判断业务线是否给刷新Token的请求设置了上下文
        if (refreshRequest.getActivity() != null || refreshRequest.getFragment() != null || refreshRequest.getContext() != null) {
            throw new MageRuntimeException("\u8bf7\u4e0d\u8981\u7ed9\u5237\u65b0Token\u7684\u8bf7\u6c42\u8bbe\u7f6e\u4efb\u4f55 Activity\u3001Fragment\u3001Context \u907f\u514d\u8bf7\u6c42\u88ab\u610f\u5916\u53d6\u6d88\u6216\u8005\u53d1\u751f\u5185\u5b58\u6cc4\u6f0f!!!");
        }


        if (refreshRequest.getResponseHandler() != null) {
            throw new MageRuntimeException("\u8bf7\u4e0d\u8981\u7ed9\u5237\u65b0Token\u7684\u8bf7\u6c42\u8bbe\u7f6e\u4efb\u4f55\u56de\u8c03\uff0c\u907f\u514d\u6846\u67b6\u8c03\u7528\u88ab\u6253\u4e71!!");
        }

        // The request is bound to the application object, not to a screen. The callback below
        // clears the flag in onFinish and drains waitingQueue, either through retryPending on
        // success or through notifyFailByPresenter on every failure path.
        refreshRequest.bind(MageApplication.instance).send(new BaseCallback() {

            @Override
            public void onError(int error, String errMsg) {
                // Maps the transport error to a code: -10001 becomes CODE_NETWORK_ERROR, -10000
                // becomes CODE_HTTP_ERROR (the HTTP status is only logged), and anything else
                // becomes CODE_UNKNOWN_ERROR. Each code then fails all waiting requests through
                // failWithCode.
                super.onError(error, errMsg);
                // 网络不可用，请求失败
                if (error == -10001) {
                    log("\u5237\u65b0Token\u51fa\u9519: \u7f51\u7edc\u4e0d\u53ef\u7528!");
                    failWithCode(CODE_NETWORK_ERROR);
                } else if (error == -10000) { // 服务器错误
                    int httpCode = this.getHttpCode();
                    log("\u5237\u65b0Token\u51fa\u9519: Http\u9519\u8bef code = " + httpCode);
                    failWithCode(CODE_HTTP_ERROR);

                } else { // 未知错误
                    log("\u5237\u65b0Token\u51fa\u9519: \u672a\u77e5\u9519\u8bef");
                    failWithCode(CODE_UNKNOWN_ERROR);
                }
            }

            @Override
            public void onTimeout() {
                // A timed-out refresh fails all waiting requests with CODE_TIMEOUT.
                super.onTimeout();
                log("\u5237\u65b0Token\u8d85\u65f6!");
                failWithCode(CODE_TIMEOUT);
            }

            @Override
            public void onFinish() {
                // The refreshing state ends in this one place rather than in each outcome branch.
                // Until it runs, requests keep queuing and no new refresh starts.
                super.onFinish();
                setRefreshing(false);
                log("\u5237\u65b0Token\u884c\u4e3a\u7ed3\u675f!");
            }


            @Override
            public boolean checkResponse(HttpRequest request, String result) {
                // Accepting every body here sends all replies to handleResponse, where only the
                // presenter decides success.
                return true;
            }

            @Override
            public void handleResponse(HttpRequest request, String result) {

                // 本次是否刷新成功？
                boolean isSuccess = false;

                // The static presenter is read at reply time. If it is null then, the waiting
                // requests fail with CODE_CONFIG_NULL.
                if (getPresenter() != null) {
                    // The parsed result is used without a null check, so parseRefreshResult must
                    // return an object.
                    MageTokenResultAfterSend resultAfterSend = getPresenter().parseRefreshResult(result);
                    isSuccess = resultAfterSend.isSuccess();

                    if (isSuccess) {
                        // The short token is always saved on success. Its validity is passed as a
                        // lifetime, which TokenStore turns into an absolute expiry.
                        log("\u5237\u65b0Token\u6210\u529f!");

                        // 保存短Token
                        TokenStore.saveShortToken(resultAfterSend.getShortToken(), resultAfterSend.getShortTokenValidity());

                        // 拿到了长有效Token，那么就保存
                        String longToken = resultAfterSend.getLongToken();
                        // The stored long token is replaced only when the reply carries a
                        // non-blank token with a positive validity; otherwise the existing one is
                        // kept.
                        long longTokenValidity = resultAfterSend.getLongTokenValidity();
                        if (!CommonUtils.isBlank(longToken) && longTokenValidity > 0) {

                            // 保存长Token
                            TokenStore.saveLongToken(longToken, longTokenValidity);
                        }

                        // Retrying comes after both saves, so retryRequest reads the new short
                        // token from TokenStore.
                        log("\u65b0Token\u5df2\u4fdd\u5b58!");

                        // 收到请求结果后，清掉挂起队列中的请求进行重试
                        retryPending();
                    } else {
                        log("\u5237\u65b0Token\u5931\u8d25!");
                        // A failure parsed by the presenter goes through the same code dispatch as
                        // transport failures, using the presenter's error code.
                        notifyFailByPresenter(resultAfterSend);

                    }


                } else {
                    log("\u5237\u65b0Token\u5df2\u62ff\u5230\u76f8\u5e94\uff0c\u4f46\u662ftokenConfig\u4e3a\u7a7a\u5bfc\u81f4\u65e0\u6cd5\u89e3\u6790\u51fa\u65b0Token!");

                    // 直接以错误码打回阻塞的请求
                    failWithCode(CODE_CONFIG_NULL);
                }
            }
        });
    }

    /**
     * 重新发送所有阻塞的请求
     */
    private void retryPending() {
        // Re-checks the size on each pass, so a request queued while the loop is draining is also
        // retried.
        log("\u5373\u5c06\u91cd\u53d1\u963b\u585e\u8bf7\u6c42\uff0c\u4e2a\u6570: " + this.waitingQueue.size());

        while (this.waitingQueue.size() > 0) {
            retryRequest(this.waitingQueue.poll());
        }

        log("\u6240\u6709\u963b\u585e\u8bf7\u6c42\u5df2\u91cd\u8bd5!");
    }

    /**
     * 重试请求
     */
    private synchronized void retryRequest(HttpRequest httpRequest) {
        // The current short token is read once and offered to the processors in registration
        // order. The first replaceToken that returns true wins, and the request is resent with
        // retry().
        TokenRecord shortToken = TokenStore.getShortToken();

        // Only a live request whose token parameter name was recorded earlier by intercept or
        // onTokenExpiredResponse can be rewritten. The else branch only logs which condition
        // failed.
        if (httpRequest != null
                && !httpRequest.isCanceled()
                && !CommonUtils.isBlank(httpRequest.getTokenParamName())) {

            boolean flag = false;
            for (int i = 0; i < processors.size(); i++) {
                flag = processors.get(i).replaceToken(httpRequest, httpRequest.getTokenParamName(), shortToken.getToken());
                if (flag)
                    break;
            }

            if (flag) {
                log("\u91cd\u8bd5---> RequestDesc = " + httpRequest.getDescription());
                log("    |--> Tag = " + httpRequest.getTag());
                httpRequest.retry();

            } else {
                log("Token\u66ff\u6362\u5931\u8d25!");
                // No processor could rewrite the token, so the request is not resent; calling
                // afterResponse ends it for its handler.
                httpRequest.getResponseHandler().afterResponse();
            }


        } else {
            if (httpRequest == null) {
                log("\u91cd\u8bd5\u5931\u8d25\uff1arequest\u4e3a\u7a7a\uff01");
            } else if (httpRequest.isCanceled()) {
                httpRequest.logError("\u91cd\u8bd5\u5931\u8d25\uff1a\u8bf7\u6c42\u5df2\u88ab\u53d6\u6d88!");
            } else if (CommonUtils.isBlank(httpRequest.getTokenParamName())) {
                httpRequest.logError("\u91cd\u8bd5\u5931\u8d25\uff1aToken\u53c2\u6570\u540d\u672a\u8bbe\u7f6e!");
            } else {
                log("\u91cd\u8bd5\u5931\u8d25\uff1a\u672a\u77e5\u539f\u56e0\uff0c\u8bf7\u81ea\u5df1\u53bbDebug\uff01");
            }

        }
    }

    /**
     * 添加Token节点处理器
     */
    public synchronized void addProcessor(TokenProcessor processor) {
        // Null is ignored. A name that is already registered is rejected with only a log, so names
        // stay unique. Registration order is the order in which all the processor loops try
        // processors.
        if (processor == null)
            return;

        // 先检查Processor是否有重名
        for (int i = 0; i < processors.size(); i++) {
            if (processors.get(i).getName().equals(processor.getName())) {
                log("Token\u8282\u70b9\u5904\u7406\u5668\u4e0d\u80fd\u91cd\u590d\u6ce8\u518c!!");
                return;
            }
        }

        this.processors.add(processor);
        log("\u5df2\u6dfb\u52a0Token\u8282\u70b9: name = " + processor.getName() + "  class = " + processor.getClass().getName());
    }

    /**
     * 经过处理，拦截并返回一个适当的参数
     *
     * @return 如果HttpRequest中不需要有或者在本方法无法获取token的参数，返回null
     */
    public synchronized TokenParam resolveTokenParam(HttpRequest httpRequest) {
        // Returns the first non-null param in registration order, or null when no processor
        // applies or none is registered. A returned param may still report that it does not exist,
        // so callers check checkExists.
        TokenParam tokenParam = null;

        for (int i = 0; i < processors.size(); i++) {
            tokenParam = processors.get(i).buildTokenParam(httpRequest);

            if (tokenParam != null) {
                break;
            }
        }

        return tokenParam;
    }

    /**
     * 拦截请求并校验其中的Token
     *
     * @return true放行，false请求被拦截
     */
    public synchronized boolean intercept(HttpRequest httpRequest) {
        // 如果拦截的http请求为空，那么就放行
        if (httpRequest == null) {
            // Returns true to let the request go out. Returns false after cancelling it when the
            // long token is invalid, or after queuing it when the short token is invalid or was
            // saved by an older app version. A null request passes before the presenter check.
            log("\u8bf7\u6c42\u4e3a\u7a7a\uff0c\u653e\u884c!");
            return true;
        }

        // 检查presenter是否已经设置了
        if (presenter == null) {
            throw new MageRuntimeException("\u8bf7\u5148\u7ed9MageTokenManager\u8bbe\u7f6e\u4e00\u4e2aMageTokenPresenter!!!");
        }

        log("\u62e6\u622a\u8bf7\u6c42 : Tag = " + httpRequest.getTag() + " , desc = " + httpRequest.getDescription());

        // 首先判断Response是否存在，不存在，说明不需要进行拦截
        if (httpRequest.getResponseHandler() == null) {
            log("\u8bf7\u6c42\u4e0d\u5305\u542bResponseProxy\uff0c\u653e\u884c!");
            return true;
        }

        // 如果ResponseProxy不是TokenResponseProxy类型，那么就直接放行，不进行拦截
        if (!(httpRequest.getResponseHandler() instanceof ResponseHandler)) {
            // Requests with no handler, or with a handler of another type, always pass, so
            // intercept only ever queues requests backed by a ResponseHandler.
            log("\u8bf7\u6c42\u7684ResponseProxy\u4e0d\u662fTokenResponseProxy\uff0c\u653e\u884c!");
            return true;
        }

        // 获取Token参数，然后对参数值进行弥补
        TokenParam tokenParam = resolveTokenParam(httpRequest);

        // tokenParam 不为空，代表在本次请求参数中想要加入Token保护
        if (tokenParam != null && tokenParam.checkExists()) {

            log("\u8bf7\u6c42\u53c2\u6570\u5305\u542bToken\uff0c\u5373\u5c06\u6821\u9a8c!");
            // checkExists has already thrown if a processor marked the param as existing without a
            // key or value. Recording the key here is what lets retryRequest and refreshTokenParam
            // find the parameter later.
            httpRequest.setTokenParamName(tokenParam.getKey());

            // 首先判断长Token是否存在
            if (!TokenStore.isLongTokenValid()) {
                // 长Token为空，通知业务线
                log("\u957fToken\u4e3a\u7a7a\u6216\u8005\u5df2\u5931\u6548!\u53cd\u6b63\u5c31\u662f\u957fToken\u65e0\u6548!");
                // With an invalid long token no refresh is attempted. The presenter's
                // onTokenInvalid runs, the request's own callback runs if it wants one, and the
                // request is cancelled instead of queued.
                resetPresenter();
                if (httpRequest.needCallback()) {
                    httpRequest.callback();
                }

                log("\u8bf7\u6c42\u5373\u5c06\u53d6\u6d88!");
                httpRequest.cancel();
                return false;
            } else if (TokenStore.isShortTokenValid()) {
                // 短Token存在，并且有效，那么直接判断Token是否一致即可：

                // 拿取短Token，再次核对Token值是不是一致
                TokenRecord shortToken = TokenStore.getShortToken();
                String requestToken = tokenParam.getValue();

                // The local short token is valid but the request carries a different value, so the
                // value is rewritten in place and no refresh is needed. Example: the request holds
                // "a" and the store holds "b", so processors write "b" into the named parameter.
                if (!shortToken.getToken().equals(requestToken)) {
                    log("Token\u4fee\u6b63: \u672c\u5730\u77edToken\u6709\u6548,\u8bf7\u6c42\u4e2d\u7684Token\u65e0\u6548\uff01");
                    log("\u672c\u5730\u77edToken: " + TokenStore.getShortToken().getToken());
                    log("\u8bf7\u6c42\u77edToken: " + tokenParam.getValue());
                    // 获取当前处理系统的所有Token节点处理器，然后一个接一个替换Token，只要有一个成功就停止
                    refreshTokenParam(httpRequest);

                    log("Token\u4fee\u6b63: Token\u5df2\u66ff\u6362\uff01");
                }

                // When the presenter is active, a token saved under an older app version is
                // rejected. Example: stored version code 41 against installed 42 queues the
                // request and starts a refresh, and the next save records 42, so later checks
                // pass.
                if (presenter.isActive()) {

                    // 判断版本号，如果版本号低于当前App版本，则Token为旧版App保存的
                    if (TokenStore.getVersionCode() < AppUtils.getVersionCode(MageApplication.instance)) {
                        log("Token\u4e3a\u65e7\u7248App\u7684Token\uff0c\u6821\u9a8c\u5931\u8d25!");
                        enqueueBlocked(httpRequest);
                        return false;
                    } else {
                        log("Token\u4e3a\u5f53\u524d\u7248App\u7684Token!");
                    }
                }

                log("Token\u6709\u6548,\u653e\u884c!");
                return true;
            } else {
                // The short token is missing or expired while the long token is still valid, so
                // the request waits for a refresh.
                log("\u77edToken\u65e0\u6548!");
                enqueueBlocked(httpRequest);
                return false;
            }
        } else {
            // Also reached when processors return a param that does not exist, meaning the request
            // needs no token.
            log("\u6240\u6709\u8282\u70b9\u90fd\u8bf4\u4e0d\u9700\u8981\u6821\u9a8cToken\uff0c\u653e\u884c!");
        }

        return true;
    }

    /**
     * 处理Token已失效的Response
     * 只有错误码等于Token失效的才调用本方法
     */
    public synchronized void onTokenExpiredResponse(HttpRequest httpRequest) {
        // Handles a response that reported token expiry. Null or cancelled requests are dropped,
        // and an invalid long token cancels the request as intercept does. Otherwise the request
        // is either queued for a refresh or, when the local short token is valid and differs from
        // the one sent, resent at once with the local token.
        if (httpRequest == null || httpRequest.isCanceled()) {
            // 如果 httpRequest 为空，或者已经被取消了，那么就返回
            log("Response: \u8fd4\u56deToken\u8fc7\u671f\u7684\u8bf7\u6c42\u4e3a\u7a7a\u6216\u8005\u5df2\u88ab\u53d6\u6d88\uff0c\u4e0d\u518d\u91cd\u8bd5!");
            return;
        }

        httpRequest.logDebug("Response: \u53d1\u73b0Token\u8fc7\u671f\u7684\u8bf7\u6c42!");

        // 首先判断长Token是否存在且是有效的
        if (!TokenStore.isLongTokenValid()) {

            log("Response: \u957fToken\u4e3a\u7a7a\u6216\u8005\u5df2\u5931\u6548!");
            resetPresenter();
            if (httpRequest.needCallback()) {
                httpRequest.callback();
            }

            log("Response: \u8bf7\u6c42\u5373\u5c06\u53d6\u6d88!");
            httpRequest.cancel();
            return;
        }

        // The name is resolved again because a request that intercept passed may not have it
        // recorded. If resolution fails, a name recorded earlier is still used.
        TokenParam tokenParam = resolveTokenParam(httpRequest);
        if (tokenParam != null && tokenParam.checkExists()) {
            // 如果 Token参数名 存在，那么就保存起来
            httpRequest.setTokenParamName(tokenParam.getKey());
        }

        if (CommonUtils.isBlank(httpRequest.getTokenParamName())) {
            // 如果TokenParamName为空，那么就要打错误日志，同时终止流程
            httpRequest.logError("Response: \u65e0\u6cd5\u83b7\u53d6Token\u53c2\u6570\u540d\uff0c\u6d41\u7a0b\u81ea\u7136\u7ed3\u675f!");

            // Without a parameter name the request cannot be rewritten. It gets its callback and
            // is cancelled when needCallback is true, and the method stops here either way.
            if (httpRequest.needCallback()) {
                httpRequest.callback();
                httpRequest.cancel();
            }

            return;
        }

        log("Response: \u5df2\u83b7\u53d6\u77edToken\u53c2\u6570\u540d-->" + httpRequest.getTokenParamName());

        if (TokenStore.isShortTokenValid()) {
            // 本地的短Token未失效，那么就自己去校对，看看短Token是否真的失效了
            TokenRecord shortToken = TokenStore.getShortToken();
            String requestToken = tokenParam != null ? tokenParam.getValue() : null;

            // A null param counts as a match, since there is no value to compare. Equal tokens
            // mean the stored short token itself was rejected, so a refresh is needed despite its
            // local expiry. Unequal tokens mean the request carried an older token and only needs
            // to be rewritten and resent.
            if (tokenParam == null || shortToken.getToken().equals(requestToken)) {
                // 经过校对，短Token真的失效了，那么就加入等待队列，等待服务器返回新token后对挂起队列中的请求进行重试
                log("Response: \u77edToken\u771f\u7684\u5931\u6548\u4e86!");
                enqueueBlocked(httpRequest);

            } else {
                log("Response: \u672c\u5730\u77edToken\u6709\u6548,\u65e0\u9700\u518d\u6b21\u5237\u65b0Token\uff01");
                retryRequest(httpRequest);
            }

        } else {
            // The short token has expired locally as well, so the request waits for a refresh.
            log("Response: \u77edToken\u771f\u7684\u5931\u6548\u4e86!");
            enqueueBlocked(httpRequest);
        }
    }

    /**
     * 将被Token拦截的请求加入到阻塞队列
     * 只有需要校验Token，但是校验不通过的，才加入到阻塞队列中
     */
    private synchronized void enqueueBlocked(HttpRequest httpRequest) {
        // 将请求加入缓存队列
        this.waitingQueue.offer(httpRequest);
        // The request is queued before the flag check, so a request arriving during a refresh is
        // drained by that refresh's retry or failure pass.
        httpRequest.logDebug("\u8bf7\u6c42\u5df2\u52a0\u5165\u7b49\u5f85\u961f\u5217!");

        // 如果正在刷新Token，那么就加入待重试队列等待Token刷新，这时无需再进行刷新操作
        if (this.isRefreshing()) {
            // A refresh is already in flight and will handle this request too.
            return;
        }

        log("\u961f\u5217\u5df2\u963b\u585e!");
        // refreshToken raises the flag before sending, so later calls only queue their requests.
        refreshToken();
    }

    /**
     * 经过处理，Token节点修改request中的token参数
     */
    private synchronized void refreshTokenParam(HttpRequest request) {
        // Reads the name that intercept has just stored with setTokenParamName, so it must be
        // called after that. The first processor that returns true stops the loop.
        for (int i = 0; i < processors.size(); i++) {
            boolean flag = processors.get(i).replaceToken(request, request.getTokenParamName(), TokenStore.getShortToken().getToken());
            if (flag)
                break;
        }
    }

    public void resetPresenter() {
        // Copies the static field to a local so the null check and the call use the same
        // presenter.
        TokenPresenter presenter = TokenManager.presenter;
        if (presenter != null) {
            presenter.onTokenInvalid();
        }
    }

    public static TokenPresenter getPresenter() {
        return presenter;
    }

    private void showToast(String msg) {
        // Uses the application object as the context, so no Activity is needed.
        Toast.makeText(MageApplication.instance, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 失败返回
     */
    private void failWithCode(int error) {
        // Wraps a bare code in an unsuccessful result so that transport failures and
        // presenter-parsed failures share one dispatch.
        MageTokenResultAfterSend resultAfterSend = new MageTokenResultAfterSend();
        resultAfterSend.setSuccess(false);
        resultAfterSend.setErrorCode(error);
        notifyFailByPresenter(resultAfterSend);
    }


    private void notifyFailByPresenter(MageTokenResultAfterSend resultAfterSend) {
        if (resultAfterSend == null)
            throw new MageRuntimeException("resultAfterSend \u4e0d\u80fd\u4e3a\u7a7a!");

        // Every branch shows a toast and fails all waiting requests; only CODE_TOKEN_INVALID also
        // calls onTokenInvalid. Example: a presenter error code of 99, like 24, lands in the last
        // branch, and requests receive CODE_UNKNOWN_ERROR.
        int resultErrno = resultAfterSend.getErrorCode();
        if (resultErrno == TokenManager.CODE_TOKEN_INVALID) {
            // 长Token已经失效，通知业务线
            showToast("\u957fToken\u4e3a\u7a7a\u6216\u8005\u5df2\u5931\u6548!");
            notifyBlockedRequests(TokenManager.CODE_TOKEN_INVALID, "\u957fToken\u4e3a\u7a7a\u6216\u8005\u5df2\u5931\u6548!");
            TokenPresenter presenter = TokenManager.presenter;
            if (presenter != null) {
                presenter.onTokenInvalid();
            }
        } else if (resultErrno == TokenManager.CODE_PARAM_ERROR) {
            // 获取新token的返回对象中，发生参数错误
            showToast("\u5237\u65b0Token\u7684Response\u53d1\u751f\u53c2\u6570\u9519\u8bef!");
            notifyBlockedRequests(TokenManager.CODE_PARAM_ERROR, "\u5237\u65b0Token\u7684Response\u53d1\u751f\u53c2\u6570\u9519\u8bef!");
        } else if (resultErrno == TokenManager.CODE_NETWORK_ERROR) {
            // 网络不可用
            showToast("\u7f51\u7edc\u4e0d\u53ef\u7528");

            notifyBlockedRequests(TokenManager.CODE_NETWORK_ERROR, "\u7f51\u7edc\u4e0d\u53ef\u7528");

        } else if (resultErrno == TokenManager.CODE_HTTP_ERROR) {
            showToast("Http\u9519\u8bef!");

            notifyBlockedRequests(TokenManager.CODE_HTTP_ERROR, "Http\u9519\u8bef!");

        } else if (resultErrno == TokenManager.CODE_TIMEOUT) {
            // 刷新Token的过程中发现请求超时
            showToast("\u5237\u65b0Token\u8bf7\u6c42\u8d85\u65f6!");

            notifyBlockedRequests(TokenManager.CODE_TIMEOUT, "\u5237\u65b0Token\u8bf7\u6c42\u8d85\u65f6!");

        } else if (resultErrno == TokenManager.CODE_CONFIG_NULL) {
            showToast("tokenConfig\u4e3a\u7a7a!");

            notifyBlockedRequests(TokenManager.CODE_CONFIG_NULL, "tokenConfig\u4e3a\u7a7a!");
        } else {
            // 未知错误
            showToast("\u672a\u77e5\u9519\u8bef!");
            notifyBlockedRequests(TokenManager.CODE_UNKNOWN_ERROR, "\u672a\u77e5\u9519\u8bef!");
        }
    }


    /**
     * 对阻塞队列中的请求回调
     *
     * @param code 错误码
     */
    private void notifyBlockedRequests(int code, String msg) {
        // 通知阻塞队列中的请求，获取新token失败
        while (this.waitingQueue.size() > 0) {
            // Empties the whole queue. Cancelled requests and requests without a handler are
            // discarded without notice, and each remaining handler gets onFailure with the code
            // and message, then afterResponse.
            HttpRequest req = this.waitingQueue.poll();
            if (req != null && !req.isCanceled()) {
                if (req.getResponseHandler() != null) {
                    ResponseHandler handler = (ResponseHandler) req.getResponseHandler();

                    handler.onFailure(code, msg);
                    handler.afterResponse();
                }
            }
        }

        log("\u6240\u6709\u963b\u585e\u8bf7\u6c42\u56de\u8c03afterResponse()!");
    }

    private void log(String msg) {
        // Every message from the manager goes to MageLog under one fixed tag.
        MageLog.infoWithTag("MageRequest", msg);
    }
}
