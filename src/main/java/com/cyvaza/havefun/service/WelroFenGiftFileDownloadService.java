/*
 * Background service that fetches a list of gift files through LiveDownloader. startGiftDownload
 * stores the list under the "GiftFileDownload" extra and starts the service from the application
 * instance, and onStartCommand passes each entry to the downloader.
 */
package com.cyvaza.havefun.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.util.CommonUtils;

import syvelio.framework.MageApplication;

import java.util.ArrayList;

import app.live.util.LiveDownloader;

/**
 * 礼物文件后台下载
 */

public class WelroFenGiftFileDownloadService extends Service {

    /**
     * The class name is used as the action, so onStartCommand only acts on intents built by
     * startGiftDownload.
     */
    public static final String ACTION = WelroFenGiftFileDownloadService.class.getName();

    /**
     * A single downloader for the service's lifetime, shared by every start command.
     */
    public LiveDownloader downloader = new LiveDownloader();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only works as a started service.
        return null;
    }

    public static void startGiftDownload(ArrayList<String> list) {
        Intent intent = new Intent(MageApplication.instance, WelroFenGiftFileDownloadService.class);
        intent.putStringArrayListExtra("GiftFileDownload", list);
        intent.setAction(ACTION);
        MageApplication.instance.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            String action = intent.getAction();

            // A null intent or a blank action skips the downloads and returns the default result.
            if (CommonUtils.isBlank(action)) return super.onStartCommand(intent, flags, startId);

            if (ACTION.equals(action)) {

                ArrayList<String> list = intent.getStringArrayListExtra("GiftFileDownload");

                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Each entry goes out in list order with the application context and null
                        // as the final argument.
                        downloader.downloadWithContext(list.get(i), getApplicationContext(), null);
                    }
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
