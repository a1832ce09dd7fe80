package io.agora.rtc;

/** Stand-in for the Agora RTC SDK (native, not served): the constants the engines use. */
public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
}
