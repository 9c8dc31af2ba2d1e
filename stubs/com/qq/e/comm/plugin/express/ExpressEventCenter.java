/*
 * Stand-in for the ad SDK (an ad service that can't be had here): delivers an event posted for an ad
 * id to the callbacks registered for that id.
 */
package com.qq.e.comm.plugin.express;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressEventCenter {
    public interface Callback {
        void onEvent(String adId, int eventType, Object o);
    }

    private static final ExpressEventCenter instance = new ExpressEventCenter();
    private final Map<String, List<Callback>> callbacks = new HashMap<>();

    public static ExpressEventCenter getInstance() {
        return instance;
    }

    public synchronized void register(String adId, Callback callback) {
        if (!callbacks.containsKey(adId)) {
            callbacks.put(adId, new ArrayList<Callback>());
        }
        callbacks.get(adId).add(callback);
    }

    public void post(String adId, int eventType, Object o) {
        List<Callback> targets;
        synchronized (this) {
            targets = callbacks.containsKey(adId) ? new ArrayList<>(callbacks.get(adId)) : new ArrayList<Callback>();
        }
        for (Callback callback : targets) {
            callback.onEvent(adId, eventType, o);
        }
    }
}
