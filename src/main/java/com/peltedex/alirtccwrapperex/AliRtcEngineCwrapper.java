/*
 * Exposes the com.alivc RTC engine to a caller that works through static, integer-coded calls,
 * holding one shared engine and one listener in static fields. AliRtcCreateEngine must run first:
 * it stores the listener and builds the engine on the main thread, wiring both anonymous callback
 * objects, which forward join, leave and remote user events to that listener. Every other public
 * method returns silently, or returns -1, while no engine exists. Flags come in as ints where only
 * 1 means true, and boolean queries come back as 1 or -1. AliRtcDestroyEngine clears the engine so
 * it can be created again.
 */
package com.peltedex.alirtccwrapperex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;

public class AliRtcEngineCwrapper {
    /**
     * Set on each engine creation; the callbacks below call it without a null check, so events
     * must only arrive after AliRtcCreateEngine has stored it.
     */
    private static IAliRtcEngineCwrapperListener m_listener = null;
    private static AliRtcEngine m_aliRtcEngine;
    //阿里Rtc回调
    private static AliRtcEngineEventListener mEventListener = new AliRtcEngineEventListener() {
        //加入房间回调
        @Override
        public void onJoinChannelResult(int result, final String channel, final String userName, final int elapsed) {
            m_listener.OnJoinChannelNotify(result, channel, elapsed);
        }

        //离开房间回调
        @Override
        public void onLeaveChannelResult(int result, AliRtcEngine.AliRtcStats aliRtcStats) {
            // The stats object is not passed on, and -1 fills the elapsed slot of the listener
            // call.
            m_listener.OnLeaveChannelResultNotify(result, -1);
        }
    };

    //rtc其他通知
    private static AliRtcEngineNotify mEngineNotify = new AliRtcEngineNotify() {
        //其他用户连麦通知
        @Override
        public void onRemoteUserOnLineNotify(String uid, int elapsed) {
            m_listener.OnRemoteUserOnLineNotify(uid, elapsed);
        }

        //其他用户断开连麦
        @Override
        public void onRemoteUserOffLineNotify(String uid, AliRtcEngine.AliRtcUserOfflineReason offlineReason) {
            // The offline reason enum is reduced to its integer value for the listener.
            m_listener.OnRemoteUserOffLineNotify(uid, offlineReason.getValue());
        }
    };

    //阿里RTC初始化
    public static void AliRtcCreateEngine(final Activity context, final String eid, IAliRtcEngineCwrapperListener listener) {
        // A second call while an engine exists returns here, so its listener is not stored and the
        // first listener stays.
        if (m_aliRtcEngine != null) {
            return;
        }

        m_listener = listener;

        // The latch makes this call wait until the engine is built on the main looper; calling it
        // from the main thread itself would block the thread that has to run the posted task.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                m_aliRtcEngine = AliRtcEngine.getInstance(context.getApplicationContext(), eid);
                // Both callback objects are attached before the latch is counted down, so the
                // caller returns only after they are set.
                m_aliRtcEngine.setRtcEngineEventListener(mEventListener);
                m_aliRtcEngine.setRtcEngineNotify(mEngineNotify);
                countDownLatch.countDown();
            }
        });

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            // If interrupted, the method returns without waiting further, and the engine may still
            // be null when it does.
            e.printStackTrace();
        }
    }

    //阿里RTC销毁
    public static void AliRtcDestroyEngine() {
        if (m_aliRtcEngine == null) {
            return;
        }

        m_aliRtcEngine.destroy();
        // Clearing the field makes later calls no-ops and lets AliRtcCreateEngine build a new
        // engine.
        m_aliRtcEngine = null;
    }

    //登陆房间，reserved 参数未使用
    public static void AliRtcJoinChannel(String channelId, String userId, String appId, String nonce, String token, String reserved, String gslbList, String agentList, long timestamp, String extension) {
        if (m_aliRtcEngine == null) {
            return;
        }

        AliRtcAuthInfo authInfo = new AliRtcAuthInfo();
        authInfo.appId = appId;
        authInfo.token = token;
        authInfo.nonce = nonce;
        authInfo.channelId = channelId;
        authInfo.userId = userId;
        authInfo.timestamp = timestamp;
        ArrayList<String> list = new ArrayList<String>();
        try {
            // gslbList is a JSON array of strings, e.g. ["a","b"] becomes {"a","b"}; if parsing
            // fails, the empty list made above is kept, giving an empty array.
            list = jsonStringToArray(gslbList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        authInfo.gslb = list.toArray(new String[list.size()]);

        // Reset so that a parse failure for agentList gives an empty array rather than the gslb
        // entries.
        list = new ArrayList<String>();
        try {
            list = jsonStringToArray(agentList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        authInfo.agent = list.toArray(new String[list.size()]);

        m_aliRtcEngine.joinChannel(authInfo, extension);
    }

    //离开房间
    public static void AliRtcLeaveChannel() {
        if (m_aliRtcEngine == null)
            return;

        m_aliRtcEngine.leaveChannel();
    }

    //设置是否为纯音频模式
    public static int AliRtcSetAudioOnlyMode(int bOnly) {
        if (m_aliRtcEngine == null)
            return -1;

        // Only 1 means true; 0, 2 or -5 all turn audio-only off.
        return m_aliRtcEngine.setAudioOnlyMode(bOnly == 1);
    }

    //判断是否为纯音频模式
    public static int AliRtcIsAudioOnlyMode() {
        if (m_aliRtcEngine == null)
            return -1;

        // Returns 1 or -1, so -1 covers both no engine and not audio-only.
        return m_aliRtcEngine.isAudioOnly()?1:-1;
    }

    //推送本地视频流
    public static int AliRtcPublishLocalVideoStream(int bPublish) {
        if (m_aliRtcEngine == null)
            return -1;

        return m_aliRtcEngine.publishLocalVideoStream(bPublish == 1);
    }

    //是否正在推本地视频流
    public static int AliRtcIsLocalVideoStreamPublished() {
        if (m_aliRtcEngine == null)
            return -1;

        return m_aliRtcEngine.isLocalVideoStreamPublished()?1:-1;
    }

    //推送本地音频流
    public static int AliRtcPublishLocalAudioStream(int bPublish) {
        if (m_aliRtcEngine == null)
            return -1;

        return m_aliRtcEngine.publishLocalAudioStream(bPublish == 1);
    }

    //是否正在推本地音频流
    public static int AliRtcIsLocalAudioStreamPublished() {
        if (m_aliRtcEngine == null)
            return -1;

        return m_aliRtcEngine.isLocalAudioStreamPublished()?1:-1;
    }

    //订阅所有远端音频流
    public static int AliRtcSetDefaultSubscribeAllRemoteAudioStreams(int bSubscribe) {
        if (m_aliRtcEngine == null)
            return -1;

        return m_aliRtcEngine.setDefaultSubscribeAllRemoteAudioStreams(bSubscribe == 1);
    }

    //订阅所有远端视频流
    public static int AliRtcSetDefaultSubscribeAllRemoteVideoStreams(int bSubscribe) {
        if (m_aliRtcEngine == null)
            return -1;

        return m_aliRtcEngine.setDefaultSubscribeAllRemoteVideoStreams(bSubscribe == 1);
    }

    /**
     * 静音本地麦克风
     *
     * @param mute 是否静音
     * @param type 静音模式，AliRtcMuteLocalAudioMode 的序号
     */
    public static int AliRtcMuteLocalMic(int mute, int type) {
        if (m_aliRtcEngine == null)
            return -1;

        // type indexes the enum constants in declaration order, e.g. 0 is the first; a value below
        // 0 or past the last constant throws ArrayIndexOutOfBoundsException.
        return m_aliRtcEngine.muteLocalMic(mute == 1, AliRtcEngine.AliRtcMuteLocalAudioMode.values()[type]);
    }

    //静音远端音频流
    public static int AliRtcMuteAllRemoteAudio(int bMute) {
        if (m_aliRtcEngine == null)
            return -1;

        return m_aliRtcEngine.muteAllRemoteAudioPlaying(bMute == 1);
    }

    //静音远端用户的音频流
    public static int AliRtcMuteRemoteAudio(String uid, int bMute) {
        if (m_aliRtcEngine == null)
            return -1;

        return m_aliRtcEngine.muteRemoteAudioPlaying(uid, bMute == 1);
    }

    //打开音频采集设备
    public static int AliRtcStartAudioCapture(int bSpeaker) {
        if (m_aliRtcEngine == null)
            return -1;

        return m_aliRtcEngine.startAudioCapture(bSpeaker == 1);
    }

    //关闭音频采集设备
    public static int AliRtcStopAudioCapture() {
        if (m_aliRtcEngine == null)
            return -1;

        return m_aliRtcEngine.stopAudioCapture();
    }

    //打开音频播放设备
    public static int AliRtcStartAudioPlayer() {
        if (m_aliRtcEngine == null)
            return -1;

        return m_aliRtcEngine.startAudioPlayer();
    }

    //关闭音频播放设备
    public static int AliRtcStopAudioPlayer() {
        if (m_aliRtcEngine == null)
            return -1;

        return m_aliRtcEngine.stopAudioPlayer();
    }

    //设置音频采集音量
    public static int AliRtcSetRecordingVolume(int volume) {
        if (m_aliRtcEngine == null)
            return -1;

        // The volume is passed through unchanged, with no range check here.
        return m_aliRtcEngine.setRecordingVolume(volume);
    }

    //设置音频播放音量
    public static int AliRtcSetPlayoutVolume(int volume) {
        if (m_aliRtcEngine == null)
            return -1;

        return m_aliRtcEngine.setPlayoutVolume(volume);
    }

    /**
     * json字符串转ArrayList<String>
     */
    private static ArrayList<String> jsonStringToArray(String jsonStr) throws JSONException {
        ArrayList<String> stringArray = new ArrayList<String>();
        // Throws JSONException when jsonStr is not a JSON array; each element is read with
        // getString, so numbers come back as their text.
        JSONArray jsonArray = new JSONArray(jsonStr);
        for (int i = 0; i < jsonArray.length(); i++) {
            stringArray.add(jsonArray.getString(i));
        }

        return stringArray;
    }
}
