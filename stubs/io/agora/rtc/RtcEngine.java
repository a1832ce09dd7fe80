/*
 * Join and role-change callbacks fire synchronously inside joinChannel and setClientRole, on the
 * caller's thread, with elapsed 0, whereas the SDK reports them later from its own thread. A role
 * change is reported only after a join and only when the role differs. createDataStream returns 1,
 * 2, 3 in turn.
 */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Stand-in for the Agora RTC engine (native SDK, not served). No audio or video is sent: it keeps
 * the state the calls set and answers a join and a role change through the event handler, as the
 * SDK does, so the engine classes run their own paths.
 */
public class RtcEngine {

    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private String channel;
    private int uid;
    private boolean audioMixing;
    private int nextStreamId = 1;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) { return 0; }
    public int setAudioProfile(int profile, int scenario) { return 0; }
    public int enableAudio() { return 0; }
    public int disableAudio() { return 0; }
    public int enableVideo() { return 0; }
    public int disableVideo() { return 0; }
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) { return 0; }
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) { return 0; }

    public int setClientRole(int role) {
        int old = clientRole;
        clientRole = role;
        if (channel != null && handler != null && old != role) {
            handler.onClientRoleChanged(old, role);
        }
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        uid = optionalUid;
        if (handler != null) {
            handler.onJoinChannelSuccess(channelName, optionalUid, 0);
        }
        return 0;
    }

    public int renewToken(String token) { return 0; }
    public int startPreview() { return 0; }
    public int stopPreview() { return 0; }
    public int setupLocalVideo(VideoCanvas canvas) { return 0; }
    public int setupRemoteVideo(VideoCanvas canvas) { return 0; }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        audioMixing = true;
        return 0;
    }

    public int pauseAudioMixing() { return 0; }
    public int resumeAudioMixing() { return 0; }

    public int stopAudioMixing() {
        audioMixing = false;
        return 0;
    }

    public int adjustAudioMixingPublishVolume(int volume) { return 0; }

    public int createDataStream(boolean reliable, boolean ordered) {
        return nextStreamId++;
    }

    public int sendStreamMessage(int streamId, byte[] message) { return 0; }
    public int switchCamera() { return 0; }
    public int muteLocalVideoStream(boolean muted) { return 0; }
    public int muteLocalAudioStream(boolean muted) { return 0; }
    public int muteRemoteVideoStream(int uid, boolean muted) { return 0; }
    public int muteRemoteAudioStream(int uid, boolean muted) { return 0; }
}
