package com.cyvaza.havefun;

import com.cyvaza.common.live.push.pushplatform.ViVOPushMessageReceiver;

/**
 * ViVO离线推送接收器
 */
public class CSVIVOPushReceiver extends ViVOPushMessageReceiver {
}
