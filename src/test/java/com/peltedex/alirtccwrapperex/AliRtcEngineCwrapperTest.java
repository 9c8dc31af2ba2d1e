/*
 * Drives the static AliRtcEngineCwrapper under Robolectric and checks both the codes its calls
 * return and the callbacks it sends to the listener given at create. Each test gets a fresh
 * activity and event record, and @After destroys the engine so the wrapper's static engine does
 * not carry into the next test. Engines are made only through create, which calls from a separate
 * thread. What the wrapper handed on, namely the engine, its auth info and its mic mode, is read
 * back by reflection.
 */
package com.peltedex.alirtccwrapperex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliRtcEngineCwrapperTest {
    /** Records what the wrapper reports, as the game's scripts would receive it. */
    static class Events implements IAliRtcEngineCwrapperListener {
        final List<String> seen = new ArrayList<>();
        /**
         * Elapsed time shows in the record only when it is negative, so join records can be
         * compared as fixed strings such as "join 0 room".
         */
        public void OnJoinChannelNotify(int result, String channel, int elapsed) { seen.add("join " + result + " " + channel + (elapsed >= 0 ? "" : " negative")); }
        public void OnLeaveChannelResultNotify(int result, int elapsed) { seen.add("leave " + result + " " + elapsed); }
        public void OnRemoteUserOnLineNotify(String uid, int elapsed) { seen.add("online " + uid); }
        public void OnRemoteUserOffLineNotify(String uid, int reason) { seen.add("offline " + uid + " " + reason); }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Events events = new Events();

    /** The game calls from its own thread while the main looper runs. */
    private void create(final Events listener) throws InterruptedException {
        // The create call runs on its own thread. The loop idles the main looper, then waits up to
        // 10 ms for that thread, and repeats until the thread ends. This lets any work the call
        // posts to the main thread run while it waits.
        Thread game = new Thread(() -> AliRtcEngineCwrapper.AliRtcCreateEngine(activity, "", listener));
        game.start();
        while (game.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            game.join(10);
        }
    }

    private static AliRtcEngine engine() {
        // Reads the wrapper's private static engine so tests can compare instances and inspect
        // what was passed on.
        return ReflectionHelpers.getStaticField(AliRtcEngineCwrapper.class, "m_aliRtcEngine");
    }

    private static void join(String channel, String user, String gslb, String agent) {
        // Only channel, user and the two JSON-array strings vary between tests; every other
        // argument stays fixed.
        AliRtcEngineCwrapper.AliRtcJoinChannel(channel, user, "app", "nonce", "token", "", gslb, agent, 1700000000L, "name");
    }

    @After
    public void destroy() {
        // Runs after every test, including the one that never creates an engine, so the test
        // passes only if destroy with no engine does not throw.
        AliRtcEngineCwrapper.AliRtcDestroyEngine();
    }

    @Test
    public void callsBeforeCreateAnswerMinusOne() {
        // With no engine, each call answers -1. Join and leave then report nothing to the test's
        // listener.
        assertEquals(-1, AliRtcEngineCwrapper.AliRtcSetAudioOnlyMode(1));
        assertEquals(-1, AliRtcEngineCwrapper.AliRtcIsAudioOnlyMode());
        assertEquals(-1, AliRtcEngineCwrapper.AliRtcMuteLocalMic(1, 0));
        assertEquals(-1, AliRtcEngineCwrapper.AliRtcSetPlayoutVolume(50));
        join("room", "u1", "[]", "[]");
        AliRtcEngineCwrapper.AliRtcLeaveChannel();
        assertTrue(events.seen.isEmpty());
    }

    @Test
    public void createKeepsTheFirstEngineUntilDestroyed() throws Exception {
        create(events);
        AliRtcEngine first = engine();
        Events other = new Events();
        // A second create, even with another listener, keeps the first engine and reports only to
        // the first listener. Only after destroy does create build a new engine.
        create(other);
        assertSame(first, engine());
        join("room", "u1", "[]", "[]");
        assertEquals(List.of("join 0 room"), events.seen);
        assertTrue(other.seen.isEmpty());
        AliRtcEngineCwrapper.AliRtcDestroyEngine();
        create(other);
        assertNotSame(first, engine());
    }

    @Test
    public void joinAndLeaveAreAnswered() throws Exception {
        create(events);
        // The gslb string parses into its two entries. The agent string, which is not JSON, ends
        // up as an empty array rather than failing the join.
        join("room", "u1", "[\"g1\",\"g2\"]", "not json");
        AliRtcAuthInfo auth = ReflectionHelpers.getField(engine(), "authInfo");
        assertArrayEquals(new String[]{"g1", "g2"}, auth.gslb);
        assertArrayEquals(new String[0], auth.agent);
        assertEquals("u1", auth.userId);
        AliRtcEngineCwrapper.AliRtcLeaveChannel();
        // Leave reports result 0 with elapsed -1. Joining with an empty channel name reports a
        // non-zero result.
        join("", "u1", "[]", "[]");
        assertEquals("join 0 room", events.seen.get(0));
        assertEquals("leave 0 -1", events.seen.get(1));
        assertTrue(events.seen.get(2).startsWith("join ") && !events.seen.get(2).startsWith("join 0"));
    }

    @Test
    public void remoteUsersComeAndGo() throws Exception {
        create(events);
        // Engines from AliRtcEngine.getInstance act as other users in the same channel. The one
        // joined before the wrapper is reported online right after the wrapper's own join.
        AliRtcEngine first = AliRtcEngine.getInstance(activity, "");
        AliRtcAuthInfo auth = new AliRtcAuthInfo();
        auth.channelId = "room";
        auth.userId = "frank";
        first.joinChannel(auth, "frank");
        join("room", "u1", "[]", "[]");
        AliRtcEngine peer = AliRtcEngine.getInstance(activity, "");
        auth.userId = "u2";
        peer.joinChannel(auth, "peer");
        // A leave reports offline with reason 0, a destroy with reason 1, and a rejoin reports
        // online again.
        peer.leaveChannel();
        peer.joinChannel(auth, "peer");
        peer.destroy();
        first.destroy();
        assertEquals(List.of("join 0 room", "online frank", "online u2", "offline u2 0", "online u2", "offline u2 1", "offline frank 1"), events.seen);
    }

    @Test
    public void switchesAreKeptAndAnswered() throws Exception {
        create(events);
        // Audio-only mode reads back 1 after setting 1, but -1 after setting 2.
        assertEquals(0, AliRtcEngineCwrapper.AliRtcSetAudioOnlyMode(1));
        assertEquals(1, AliRtcEngineCwrapper.AliRtcIsAudioOnlyMode());
        AliRtcEngineCwrapper.AliRtcSetAudioOnlyMode(2);
        assertEquals(-1, AliRtcEngineCwrapper.AliRtcIsAudioOnlyMode());
        // Publishing video with 0 answers 0, yet the query then answers -1. Audio published with 1
        // reads back 1.
        assertEquals(0, AliRtcEngineCwrapper.AliRtcPublishLocalVideoStream(0));
        assertEquals(-1, AliRtcEngineCwrapper.AliRtcIsLocalVideoStreamPublished());
        assertEquals(0, AliRtcEngineCwrapper.AliRtcPublishLocalAudioStream(1));
        assertEquals(1, AliRtcEngineCwrapper.AliRtcIsLocalAudioStreamPublished());
        assertEquals(0, AliRtcEngineCwrapper.AliRtcSetDefaultSubscribeAllRemoteAudioStreams(1));
        assertEquals(0, AliRtcEngineCwrapper.AliRtcSetDefaultSubscribeAllRemoteVideoStreams(0));
        assertEquals(0, AliRtcEngineCwrapper.AliRtcMuteLocalMic(1, 2));
        // The mode argument 2 selects the constant at index 2 of AliRtcMuteLocalAudioMode.
        assertEquals(AliRtcEngine.AliRtcMuteLocalAudioMode.values()[2], ReflectionHelpers.getField(engine(), "micMuteMode"));
        assertEquals(0, AliRtcEngineCwrapper.AliRtcMuteAllRemoteAudio(1));
        assertEquals(0, AliRtcEngineCwrapper.AliRtcMuteRemoteAudio("u2", 1));
        assertEquals(0, AliRtcEngineCwrapper.AliRtcStartAudioCapture(1));
        assertEquals(0, AliRtcEngineCwrapper.AliRtcStopAudioCapture());
        assertEquals(0, AliRtcEngineCwrapper.AliRtcStartAudioPlayer());
        assertEquals(0, AliRtcEngineCwrapper.AliRtcStopAudioPlayer());
        assertEquals(0, AliRtcEngineCwrapper.AliRtcSetRecordingVolume(80));
        // A playout volume of 120 is answered 0 like the other calls.
        assertEquals(0, AliRtcEngineCwrapper.AliRtcSetPlayoutVolume(120));
    }
}
