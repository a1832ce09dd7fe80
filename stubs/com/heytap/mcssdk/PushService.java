// Stand-in for PushService of the OPPO heytap mcssdk push SDK (not on Maven Central): a Service that hands
// each started intent to processMessage by its extra "message_type" ("app", "spt_data", "command"; extra
// "content" is the message body).
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String type = intent.getStringExtra("message_type");
            String content = intent.getStringExtra("content");
            if ("app".equals(type)) processMessage(this, new AppMessage(content));
            else if ("spt_data".equals(type)) processMessage(this, new SptDataMessage(content));
            else if ("command".equals(type)) processMessage(this, new CommandMessage(content));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, AppMessage appMessage) {
    }

    public void processMessage(Context context, SptDataMessage sptDataMessage) {
    }

    public void processMessage(Context context, CommandMessage commandMessage) {
    }
}
