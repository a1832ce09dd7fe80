/*
 * Builds and posts a single notification from a NotifyParams, and can also clear every
 * notification the app has posted. show checks the params and wraps the params' intent in a
 * PendingIntent chosen by type: 0 opens an activity and 1 sends a broadcast. It then gets a
 * channel id from createChannel and posts through NotificationManagerCompat under params.getId().
 * The PendingIntent lives in a static field shared by all calls, and every exception is caught and
 * printed rather than passed to the caller.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cyvaza.havefun.framework.R;

public class NotificationHelper
{
    /**
     * Each show call with type 0 or 1 overwrites this. For any other type it keeps the previous
     * call's value, or null if none was set, and that becomes the tap action.
     */
    public static PendingIntent pendingIntent;

    public static void show(NotifyParams params)
    {
        try
        {
            // Content may be null, while context, title and intent are required; a null params
            // returns without posting.
            if (params == null
                    || params.getContext() == null
                    || params.getTitle() == null
                    || params.getIntent() == null
                    || params.getContext() == null)
            {
                return;
            }

            if (params.getType() == 0)
            {
                // 设置一个 Activity
                pendingIntent = PendingIntent.getActivity(params.getContext(),
                        0,
                        params.getIntent(),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            else if (params.getType() == 1)
            {
                // 设置一个 BroadCast
                pendingIntent = PendingIntent.getBroadcast(
                        params.getContext(),
                        0,
                        params.getIntent(),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }

            // createChannel runs on every show and registers the same channel id each time. Below
            // API 26 it returns null, since channels don't exist there.
            Notification notification = new NotificationCompat.Builder(params.getContext(), createChannel(params.getContext()))
                    .setContentTitle(params.getTitle())
                    .setContentText(params.getContent())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setCategory(Notification.CATEGORY_REMINDER)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .build();

            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(params.getContext());
            // Posting with an id that is already shown replaces that notification instead of
            // adding a second one.
            notificationManagerCompat.notify(params.getId(), notification); // 唯一标志
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static String createChannel(Context context)
    {
        try
        {
            String channelId = null;
            // 8.0 以上需要特殊处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                channelId = "channelId";
                NotificationChannel channel = new NotificationChannel(channelId, "未读消息通知", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("channelDescription");
                channel.enableVibration(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // 向系统注册通知渠道，注册后不能改变重要性以及其他通知行为
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(channel);
            }

            return channelId;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static void cancelAll(Context context)
    {
        try
        {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
