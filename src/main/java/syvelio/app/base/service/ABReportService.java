/*
 * Requests report URLs with HTTP GET from a started service, so the work is not tied to the
 * calling Activity. The static entry points check their input and start the service with an
 * ACTION_REPORT intent that holds a URL array, a description, a User-Agent and, from
 * reportDelayed, a delay flag. onStartCommand either sends each URL at once or posts them to a
 * Handler that sends them after a random delay under ten seconds; both paths then call stopSelf
 * with that start id. sendRequest checks each URL again before building an HttpRequest.
 */
package syvelio.app.base.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import app.request.validation.HttpRequest;
import app.util.CommonUtils;

import java.util.ArrayList;

/**
 * 用于上报信息的服务。
 */
public class ABReportService extends Service
{
    public static final String ACTION_REPORT = "syvelio.app.base.service.report";

    public static final int MSG_REPORT = 1;

    /**
     * 开始上报，上报过程中，可以离开当前的Activity
     */
    public static synchronized void reportUrl(Context context, String url)
    {
        // An empty description is used when the caller gives none.
        reportUrl(context, url, "");
    }


    /**
     * 开始上报，上报过程中，可以离开当前的Activity
     */
    public static synchronized void sendReports(Context context, String desc, String userAgent, String... urls)
    {
        // Null or empty arrays return before any intent is built; single URLs in the array are
        // checked later, in sendRequest.
        if (urls == null || urls.length <= 0)
            return;

        if (context == null)
            return;

        Intent i = new Intent(ACTION_REPORT);
        i.putExtra("desc", desc);
        // The varargs arrive as a String[] and are read back with getStringArrayExtra.
        i.putExtra("report", urls);
        i.putExtra("userAgent", userAgent);
        i.setClass(context, ABReportService.class);
        // No "delay" extra is set here, so onStartCommand reads false and sends immediately.
        context.startService(i);
    }

    /**
     * 开始上报，上报过程中，可以离开当前的Activity
     */
    public static synchronized void reportUrl(Context context, String url, String desc)
    {
        if (context == null)
            return;

        // Blank or malformed URLs are dropped here, before any intent is created.
        if (CommonUtils.isBlank(url) || !URLUtil.isValidUrl(url))
            return;

        ABReport report = new ABReport(url, desc);
        reportOne(context, report);
    }

    /**
     * 开始上报，上报过程中，可以离开当前的Activity
     */
    public static synchronized void reportOne(Context context, ABReport report)
    {
        if (context == null)
            return;

        if (report == null)
            return;

        // The single URL travels as a one-element varargs array.
        sendReports(
                context,
                report.getDesc(),
                report.getUserAgent(),
                report.getUrl());
    }

    /**
     * 一次性上报一系列的链接
     */
    public static synchronized void reportList(Context context, ArrayList<ABReport> reports)
    {
        if (reports == null || reports.size() <= 0)
            return;

        if (context == null)
            return;

        // Each report starts its own service command and start id; null entries are skipped by
        // reportOne.
        for (ABReport report : reports)
        {
            reportOne(context, report);
        }

    }

    /**
     * 延迟上报，延迟时间为 10 秒以内的随机值
     */
    public static synchronized void reportDelayed(Context context, String desc, String userAgent, String... urls)
    {
        if (urls == null || urls.length <= 0)
            return;

        if (context == null)
            return;

        Intent i = new Intent(ACTION_REPORT);
        // This flag switches onStartCommand to the Handler path.
        i.putExtra("delay", true);
        i.putExtra("desc", desc);
        i.putExtra("report", urls);
        i.putExtra("userAgent", userAgent);
        i.setClass(context, ABReportService.class);
        context.startService(i);
    }

    /**
     * 用于执行延迟上报的 Handler
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // msg.arg1 carries the start id that onStartCommand stored, so the matching stopSelf
            // call below can be made after the delay.
            if (msg.what == MSG_REPORT)
            {
                Bundle data = msg.getData();
                String desc = data.getString("desc");
                String[] reports = data.getStringArray("report");
                String userAgent = data.getString("userAgent");
                for (String report : reports)
                {
                    sendRequest(desc, userAgent, report);
                }
                // stopSelf(int) stops the service only if this id is the most recent start, so a
                // newer report still pending keeps the service alive.
                stopSelf(msg.arg1);
            }
        }
    };

    @Override
    @Nullable
    public IBinder onBind(Intent intent)
    {
        // Binding is refused; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent or a missing action falls back to the base Service return value.
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);

        if (intent.getAction() == null)
            return super.onStartCommand(intent, flags, startId);

        // An intent without a "report" extra skips all work and still returns START_NOT_STICKY.
        if (intent.getAction().equals(ACTION_REPORT) && intent.hasExtra("report"))
        {
            boolean scheduled = intent.getBooleanExtra("delay", false);
            String desc = intent.getStringExtra("desc");
            String userAgent = intent.getStringExtra("userAgent");
            String[] reports = intent.getStringArrayExtra("report");
            // 计算上报的排队时间
            if (scheduled)
            {
                Message msg = Message.obtain();
                msg.what = MSG_REPORT;
                msg.arg1 = startId;
                Bundle data = new Bundle();
                data.putStringArray("report", reports);
                data.putString("desc", desc);
                data.putString("userAgent", userAgent);
                msg.setData(data);
                // Math.random is in [0, 1), so the delay is 0 to 9999 ms; for example, 0.4273
                // gives 4273.
                int time = (int) (Math.random() * 10000.0); // 10秒以内的延迟。
                // The handler was created in a field initializer without a Looper argument, so it
                // uses the looper of the thread that built the service.
                handler.sendMessageDelayed(msg, time);
            }
            else
            {
                for (String report : reports)
                {
                    sendRequest(desc, userAgent, report);
                }
                stopSelf(startId);
            }
        }

        // START_NOT_STICKY means the system does not restart the service after its process is
        // killed, so delayed messages still queued are dropped with it.
        return START_NOT_STICKY;
    }


    /**
     * 向指定地址发起 GET 上报请求
     */
    public void sendRequest(String desc, String userAgent, String url)
    {
        if (CommonUtils.isBlank(url))
            return;

        if (!URLUtil.isValidUrl(url))
            return;

        HttpRequest request = new HttpRequest();
        // The header is added only for a non-empty User-Agent; otherwise HttpRequest sends its own
        // default.
        if (!TextUtils.isEmpty(userAgent))
        {
            request.addHeader("User-Agent", userAgent);
        }
        request.setMethod("GET")
                .bind(this)
                .setTag(ABReportService.class.getName())
                .setRequestDesc(desc)
                .setUrl(url)
                .send();
    }

    /**
     * 向上报信息中的地址发起 GET 上报请求
     */
    public void sendRequest(ABReport report)
    {
        // Unlike the three-argument overload, this one adds no User-Agent header even when the
        // report has one.
        if (report == null)
            return;

        if (CommonUtils.isBlank(report.getUrl()))
            return;

        if (!URLUtil.isValidUrl(report.getUrl()))
            return;

        new HttpRequest()
                .setMethod("GET")
                .bind(this)
                .setTag(ABReportService.class.getName())
                .setRequestDesc(report.getDesc())
                .setUrl(report.getUrl())
                .send();
    }

}
