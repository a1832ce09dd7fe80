/*
 * Application subclass that sets up process-wide libraries. A static initializer gives every
 * SmartRefreshLayout CustomRefreshHeader and ClassicsFooter by default. The initConfig and
 * initComponents overrides, after their super calls, set up networking, crash reporting,
 * expression config, analytics, chat, payment and share ids, an HTTP response cache, browser title
 * bar colors and the barrage row layout. onCreate adds leak watching in debuggable builds, one-key
 * login and RPSDK.
 */
package com.cyvaza.havefun;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.http.HttpResponseCache;
import android.util.Log;

import app.framework.FrameworkConfig;
import app.log.MageLog;
import net.jalvovia.HttpManager;
import config.RequestConfig;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DensityUtils;
import core.mage.live.barrage.manager.BarrageManager;
import core.mage.live.barrage.manager.layout.BarrageItemLayout;
import core.mage.live.barrage.manager.layout.BarrageLayoutCallback;
import app.expression.config.ExpressionConfigLoader;
import app.pay.PayLauncher;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.security.rp.RPSDK;
import com.cyvaza.havefun.framework.HWApplication;
import com.cyvaza.havefun.header.CustomRefreshHeader;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import d.n.d.api.ApiConfig;
import lib.live.app.CommonInitializer;
import app.util2.ChannelConfig;
import app.util2.DeviceInfo;
import app.util2.FeatureFlags;
import app.area.AreaFormatter;
import app.browser.config.CommonBrowserConfig;
import app.events.TimEngine;
import chat.util.HWChatLauncher;
import app.share.ShareSdk;
import app.live.util.LiveDownloader;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class HaveFunApplication extends HWApplication {

    static {
        //初始化下拉加载更多
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Registered during class initialization, which comes before any instance exists, so
            // the defaults are in place before the app creates any refresh layout.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new CustomRefreshHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
    }

    /**
     * Set only in onCreate for a debuggable build outside LeakCanary's analyzer process; otherwise
     * it stays null.
     */
    public RefWatcher refWatcher;

    //获取手机号码
    private void initSdk(Context con) {
        // One-key login is initialized with ApiConfig.appId. The callback only logs the code and
        // result, so an init failure does not stop start-up.
        OneKeyLoginManager.getInstance().init(con, ApiConfig.appId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Log.e("VVV", "初始化： code==" + code + "   result==" + result);
            }
        });
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public void initConfig() {
        super.initConfig();

        // Response caching is enabled on HttpManager at the start of initConfig, before the rest
        // of the method runs.
        RequestConfig requestConfig = new RequestConfig()
                .setCacheEnabled(true);    // 打开缓存开关
        HttpManager.getInstance().init(this, requestConfig);

        // 配置Framework
        FrameworkConfig.getInstance()
                .setDebug(false);

        if (!CommonUtils.isBlank("release")) {
            initCrashReport();// 上传log到Bugly;
        } else {
            CommonInitializer.getInstance().init(this);
        }


        // The three checked exceptions from expression loading are printed and swallowed, so a bad
        // expression config still lets initTracking and the area data version run.
        try {
            //初始化表情配置文件
            ExpressionConfigLoader.getInstance().ensureLoaded(this);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // 数据统计
        initTracking();

        AreaFormatter.dataVersion = "20200622";
    }

    /**
     * 包括TIM模块、支付模块等
     */
    @Override
    public void initComponents() {
        super.initComponents();

        FeatureFlags.isDebug = true;
        FeatureFlags.isEnabled = false;

        //TIM设定离线推送开关
        TimEngine.offlinePushEnabled = true;

        // 私聊引擎 "HWChat"：会话与消息存本地库
        HWChatLauncher.initChat(this);

        PayLauncher.setAlipayAppId("");
        PayLauncher.setQqAppId("");
        PayLauncher.setWechatAppId("YOUR_WECHAT_APP_ID");

        ShareSdk.initSdk(this, "YOUR_SHARE_APP_KEY");
        ShareSdk.configWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        ShareSdk.configQQZone("", "");
        ShareSdk.configQQ("", "");

        // 添加HTTP缓存
        try {
            // Installs the platform HttpResponseCache in cacheDir/http with a maximum of 134217728
            // bytes (128 MiB); an install failure is printed and start-up continues.
            HttpResponseCache.install(new File(getApplicationContext().getCacheDir(), "http"), 134217728);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // WebView配置
        initTitleBar();

        // 设置下载目录后缀
        LiveDownloader.updateSuffix();

        // 弹幕行布局配置
        initGridLayout();

    }

    /*
     *  标题栏配置
     */
    private void initTitleBar() {
        // Sets the browser's channel id and product code plus its title bar colors. "#00ffffff"
        // has alpha 00, so the progress bar is drawn fully transparent.
        CommonBrowserConfig.getInstance()
                .setChannelId(DeviceInfo.getChannel(this)) /* 渠道号 */
                .setClientId(ChannelConfig.getProductCode()) /* 产品号 */
                .setBannerBackgroundColor(Color.parseColor("#141625")) /* 标题栏背景色 */
                .setBannerBtnColor(Color.WHITE) /* 按钮颜色 */
                .setBannerTitleColor(Color.WHITE) /* 文字颜色 */
                .setStatusBarColor(Color.WHITE) /* 状态栏颜色 */
                .setBannerProgressBarColor(Color.parseColor("#00ffffff")) /* 进度条 */;
    }

    /**
     * 上传错误log到BUGLY上报平台
     */
    private void initCrashReport() {
        MageLog.info("MApplication.initBugly");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppChannel(DeviceInfo.getChannel(this));
        // The version reported to Bugly is the version name with "RELEASE" appended directly, with
        // no separator.
        strategy.setAppVersion(AppUtils.getVersionName(getApplicationContext()) + "RELEASE");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
    }

    /**
     * 初始化数据统计SDK
     */
    private void initAnalytics() {
        // Channel and app version are set on MAN analytics before init is called.
        final MANService manService = MANServiceProvider.getService();
        manService.getMANAnalytics().setChannel(DeviceInfo.getChannel(this));
        manService.getMANAnalytics().setAppVersion(AppUtils.getVersionName(this));
        manService.getMANAnalytics().init(this, getApplicationContext());
    }

    /**
     * 初始化数据统计
     */
    private void initTracking() {
        initAnalytics();
    }

    /**
     * 弹幕行布局配置
     */
    private void initGridLayout() {

        // The dp values are converted to pixels once and captured by the callback, so each
        // getLayout call reuses them.
        int dp50 = DensityUtils.dpToPx(this, 50);
        int dp40 = DensityUtils.dpToPx(this, 40);
        int dp10 = DensityUtils.dpToPx(this, 10);

        // Screen width in pixels, used only for the offset of row 3.
        int screenWitdh = app.util.DeviceInfo.getScreenWidth(this);

        // Four rows are configured; the callback is asked for one layout per row index.
        BarrageManager.getLayoutConfig()
                .setRowCount(4);
        BarrageManager.getLayoutConfig()
                .setLayoutCallback(new BarrageLayoutCallback() {
                    @Override
                    public BarrageItemLayout getLayout(int index) {
                        BarrageItemLayout layout = new BarrageItemLayout();
                        layout.setVisible(true);
                        layout.setIndex(index);
                        // Of rows 0 to 3, only row 1 stays visible.
                        if (index == 0) {// ===第一排===
                            layout.setVisible(false);
                            layout.setOffset(dp50);

                        } else if (index == 1) {// ===第二排===
                            // Row 1 offset is 50dp + 1×(40dp + 10dp) = 100dp, in pixels.
                            layout.setOffset(dp50 + index * (dp40 + dp10));

                        } else if (index == 2) {// ===第三排===
                            layout.setVisible(false);// 隐藏
                            // Row 2 offset is 50 + 2×40 + 2×10 + 20 = 170dp, in pixels.
                            layout.setOffset(dp50 + dp40 * index + dp10 * index + DensityUtils.dpToPx(HaveFunApplication.this, 20)); // 添加20dp间距
                        } else if (index == 3) {// ===第四排===
                            layout.setVisible(false);
                            // Row 3 skips the row step: 92dp plus 11/15 of the screen width. The
                            // multiply happens before the integer divide, so a width of 1080 px
                            // adds 792 px.
                            layout.setOffset(DensityUtils.dpToPx(HaveFunApplication.this, 92) + screenWitdh * 11 / 15);
                        } else {
                            // Indices above 3 follow the row 1 formula, stepping 50dp per row from
                            // a 50dp base.
                            layout.setOffset(dp50 + index * (dp40 + dp10));
                        }
                        return layout;
                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /**
         * 检测内存泄露
         */
        if (isDebuggable() && !LeakCanary.isInAnalyzerProcess(this)) {
            // The watcher is installed only in a debuggable build, and not in LeakCanary's own
            // analyzer process.
            refWatcher = LeakCanary.install(this);
        }

        // Debug mode is set on one-key login before initSdk initializes it.
        OneKeyLoginManager.getInstance().setDebug(true);
        initSdk(getApplicationContext());
        RPSDK.initialize(this);
    }

    /***
     * 判断是否开启Debug
     */
    public boolean isDebuggable() {
        boolean debuggable = false;

        try {
            ApplicationInfo appinfo = this.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit; a null ApplicationInfo or any exception leaves the
            // result false.
            if (appinfo != null && (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            }
        } catch (Exception e) {
        }
        return debuggable;
    }
}
