// Stand-in for PushNotificationBuilder of the Meizu Flyme push SDK (not on Maven Central): the notification
// style handed to MzPushMessageReceiver.onUpdateNotificationBuilder; no members are used.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
