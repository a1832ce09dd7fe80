package com.cyvaza.havefun;

import com.cyvaza.common.live.push.pushplatform.HUAWEIPushReceiver;

/**
 * 华为离线推送接收器
 */
public class CSHUAWEIPushReceiver extends HUAWEIPushReceiver {}
