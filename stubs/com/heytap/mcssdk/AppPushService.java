// Stand-in for AppPushService of the OPPO heytap mcssdk push SDK (not on Maven Central): the app-level push
// service; same message dispatch as PushService.
package com.heytap.mcssdk;

public class AppPushService extends PushService {
}
