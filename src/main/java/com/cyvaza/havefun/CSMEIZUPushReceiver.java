package com.cyvaza.havefun;

import com.cyvaza.common.live.push.pushplatform.MEIZUPushReceiver;

/**
 * 魅族离线推送接收器
 */
public class CSMEIZUPushReceiver extends MEIZUPushReceiver {

}
