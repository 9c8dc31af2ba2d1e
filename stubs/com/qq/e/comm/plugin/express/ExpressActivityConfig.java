/*
 * Stand-in for the ad SDK (an ad service that can't be had here): which full-screen activities the app
 * declares; this app uses the normal ones.
 */
package com.qq.e.comm.plugin.express;

public class ExpressActivityConfig {
    public static boolean useAlternativeActivity() {
        return false;
    }
}
