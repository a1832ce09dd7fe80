/*
 * Checks the group chat download service end to end against the local API server. The test seeds
 * the server's upload area with a file and registers a local-broadcast receiver for the service's
 * success action. It then enqueues a message whose attachment URL points at that file, starts the
 * service Robolectric recorded, and polls the main looper until the broadcast arrives. The path
 * the receiver captured must name a file whose bytes equal the seeded ones.
 */
package com.cyvaza.havefun.message.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.havefun.message.ChatTestLogin;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import localapi.ApiRequest;
import localapi.LocalApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

/** A received square attachment is downloaded by the service, which broadcasts the file it wrote. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupChatDownloadServiceTest {

    @Test
    public void anAttachmentIsDownloadedAndItsFileBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatTestLogin.login(app, "dl7");
        // a voice another member uploaded, as the upload handler keeps it
        byte[] voice = {35, 33, 65, 77, 82, 10};
        // The nested class's constructor is reached by reflection with setAccessible, so the test
        // can build an entry shaped like the one the upload handler stores without going through
        // an upload.
        Constructor<ApiRequest.UploadedFile> file = ApiRequest.UploadedFile.class.getDeclaredConstructor(String.class, byte[].class);
        file.setAccessible(true);
        // The key "dl7voice" must match the last segment of the attachment URL set below,
        // "/files/dl7voice"; otherwise the server has nothing to serve for that address.
        LocalApiServer.get().store().area("upload").put("dl7voice", file.newInstance("v.amr", voice));
        // A one-element array lets the anonymous receiver write a value the test method reads; it
        // stays null until the success broadcast is seen.
        final String[] written = {null};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                written[0] = intent.getStringExtra(GroupChatDownloadService.fileExtra);
            }
        }, new IntentFilter(GroupChatDownloadService.successAction));

        HWEntityMessage message = new HWEntityMessage();
        message.setMsgId("s77");
        message.setAttUrl(LocalApiServer.get().host() + "/files/dl7voice");
        // Under Robolectric, enqueueDownload only records a service start, so the intent is taken
        // from the shadow application and the service is built and started by hand with it.
        GroupChatDownloadService.enqueueDownload(app, message);
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GroupChatDownloadService.class, start).create().startCommand(0, 1);
        // Polls at most 200 times with 20 ms sleeps, about four seconds, idling the main looper
        // each round so a broadcast posted from a worker thread gets delivered; it stops as soon
        // as a path is set.
        for (int i = 0; i < 200 && written[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(written[0]);
        // Comparing the bytes, not just checking that the file exists, shows the service wrote the
        // server's body unchanged.
        assertArrayEquals(voice, Files.readAllBytes(new File(written[0]).toPath()));
    }
}
