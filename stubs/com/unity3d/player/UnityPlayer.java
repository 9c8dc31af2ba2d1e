/*
 * Stand-in for the Unity engine's player view (the engine can't be had here): a FrameLayout
 * holding the SurfaceView Unity would render into, in the field `s`, that keeps the state the
 * activity hands it.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private final SurfaceView s;
    private String state = "created";
    private boolean windowFocus;
    private int lowMemoryCount;
    private Configuration configuration;
    private InputEvent lastEvent;

    public UnityPlayer(Context context) {
        super(context);
        s = new SurfaceView(context);
        addView(s);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void start() { state = "started"; }
    public void resume() { state = "resumed"; }
    public void pause() { state = "paused"; }
    public void stop() { state = "stopped"; }
    public void destroy() { state = "destroyed"; }
    public void lowMemory() { lowMemoryCount++; }
    public void configurationChanged(Configuration newConfiguration) { configuration = newConfiguration; }
    public void windowFocusChanged(boolean hasFocus) { windowFocus = hasFocus; }

    public boolean injectEvent(InputEvent event) {
        lastEvent = event;
        return true;
    }

    public String getState() { return state; }
    public boolean getWindowFocus() { return windowFocus; }
    public int getLowMemoryCount() { return lowMemoryCount; }
    public Configuration getConfiguration() { return configuration; }
    public InputEvent getLastEvent() { return lastEvent; }
}
