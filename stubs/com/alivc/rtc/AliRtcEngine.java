/*
 * Stand-in for the RTC voice/video service (a service that can't be had here): an engine that
 * keeps the switches it is asked about and the mic mode, answers join and leave, and answers 0 to
 * the other calls. Engines of one process that are in the same channel see each other as remote
 * users.
 */
package com.alivc.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliRtcEngine {
    public static final int ERR_JOIN_BAD_AUTH = 0x01020204;

    public enum AliRtcUserOfflineReason {
        AliRtcUserOfflineQuit(0), AliRtcUserOfflineDropped(1);

        private final int value;

        AliRtcUserOfflineReason(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    public enum AliRtcMuteLocalAudioMode { AliRtcMuteAudioModeDefault, AliRtcMuteAllAudioMode, AliRtcMuteOnlyMicAudioMode }

    /** What a session in a channel came to. */
    public static class AliRtcStats {
        public long callDuration;
    }

    private static final Map<String, List<AliRtcEngine>> channels = new HashMap<>();

    private AliRtcEngineEventListener eventListener;
    private AliRtcEngineNotify engineNotify;
    private AliRtcAuthInfo authInfo;
    private String channel;
    private String userId;
    private long joinedAt;
    private boolean audioOnly;
    private boolean localVideoPublished = true;
    private boolean localAudioPublished = true;
    private AliRtcMuteLocalAudioMode micMuteMode = AliRtcMuteLocalAudioMode.AliRtcMuteAudioModeDefault;

    private AliRtcEngine() {}

    public static AliRtcEngine getInstance(Context context, String extras) {
        return new AliRtcEngine();
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) { eventListener = listener; }
    public void setRtcEngineNotify(AliRtcEngineNotify notify) { engineNotify = notify; }

    /**
     * The join is simulated: a missing channel or user id fails at once with ERR_JOIN_BAD_AUTH,
     * the token and app id are never checked as the real service does, and the only peers are
     * other engines of this process in the same channel.
     */
    public int joinChannel(AliRtcAuthInfo authInfo, String userName) {
        long start = SystemClock.elapsedRealtime();
        if (authInfo == null || TextUtils.isEmpty(authInfo.channelId) || TextUtils.isEmpty(authInfo.userId)) {
            if (eventListener != null) {
                eventListener.onJoinChannelResult(ERR_JOIN_BAD_AUTH, authInfo == null ? null : authInfo.channelId, userName, 0);
            }
            return ERR_JOIN_BAD_AUTH;
        }
        leave(AliRtcUserOfflineReason.AliRtcUserOfflineQuit);
        List<AliRtcEngine> peers;
        synchronized (channels) {
            if (!channels.containsKey(authInfo.channelId)) {
                channels.put(authInfo.channelId, new ArrayList<AliRtcEngine>());
            }
            peers = new ArrayList<>(channels.get(authInfo.channelId));
            channels.get(authInfo.channelId).add(this);
        }
        this.authInfo = authInfo;
        channel = authInfo.channelId;
        userId = authInfo.userId;
        joinedAt = SystemClock.elapsedRealtime();
        if (eventListener != null) {
            eventListener.onJoinChannelResult(0, channel, userName, (int) (joinedAt - start));
        }
        for (AliRtcEngine peer : peers) {
            if (peer.engineNotify != null) {
                peer.engineNotify.onRemoteUserOnLineNotify(userId, (int) (SystemClock.elapsedRealtime() - peer.joinedAt));
            }
            if (engineNotify != null) {
                engineNotify.onRemoteUserOnLineNotify(peer.userId, (int) (SystemClock.elapsedRealtime() - joinedAt));
            }
        }
        return 0;
    }

    public int leaveChannel() {
        AliRtcStats stats = leave(AliRtcUserOfflineReason.AliRtcUserOfflineQuit);
        if (eventListener != null) {
            eventListener.onLeaveChannelResult(0, stats);
        }
        return 0;
    }

    public void destroy() {
        leave(AliRtcUserOfflineReason.AliRtcUserOfflineDropped);
    }

    /** Takes this engine out of its channel and tells the others there. */
    private AliRtcStats leave(AliRtcUserOfflineReason reason) {
        AliRtcStats stats = new AliRtcStats();
        if (channel == null) {
            return stats;
        }
        List<AliRtcEngine> peers;
        synchronized (channels) {
            List<AliRtcEngine> members = channels.get(channel);
            members.remove(this);
            peers = new ArrayList<>(members);
            if (members.isEmpty()) {
                channels.remove(channel);
            }
        }
        stats.callDuration = (SystemClock.elapsedRealtime() - joinedAt) / 1000;
        for (AliRtcEngine peer : peers) {
            if (peer.engineNotify != null) {
                peer.engineNotify.onRemoteUserOffLineNotify(userId, reason);
            }
        }
        channel = null;
        userId = null;
        return stats;
    }

    public int setAudioOnlyMode(boolean audioOnly) { this.audioOnly = audioOnly; return 0; }
    public boolean isAudioOnly() { return audioOnly; }
    public int publishLocalVideoStream(boolean publish) { localVideoPublished = publish; return 0; }
    public boolean isLocalVideoStreamPublished() { return localVideoPublished; }
    public int publishLocalAudioStream(boolean publish) { localAudioPublished = publish; return 0; }
    public boolean isLocalAudioStreamPublished() { return localAudioPublished; }
    /**
     * The default subscription switches are ignored here and just answer 0, unlike the real
     * engine, which applies them to remote streams.
     */
    public int setDefaultSubscribeAllRemoteAudioStreams(boolean subscribe) { return 0; }
    public int setDefaultSubscribeAllRemoteVideoStreams(boolean subscribe) { return 0; }

    /**
     * Only the mode is kept and the mute flag is ignored, so the microphone is never muted here,
     * unlike in the real engine.
     */
    public int muteLocalMic(boolean mute, AliRtcMuteLocalAudioMode mode) {
        micMuteMode = mode;
        return 0;
    }

    public int muteAllRemoteAudioPlaying(boolean mute) { return 0; }
    public int muteRemoteAudioPlaying(String uid, boolean mute) { return 0; }
    /**
     * The audio capture, playback and volume calls change nothing in this stub and always answer
     * 0, whereas the real engine acts on the device's audio.
     */
    public int startAudioCapture(boolean speaker) { return 0; }
    public int stopAudioCapture() { return 0; }
    public int startAudioPlayer() { return 0; }
    public int stopAudioPlayer() { return 0; }
    public int setRecordingVolume(int volume) { return 0; }
    public int setPlayoutVolume(int volume) { return 0; }
}
