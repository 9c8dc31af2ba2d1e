/*
 * Callbacks that the wrapper forwards engine events to, with channel, elapsed time and offline
 * reason as plain strings and ints.
 */
package com.peltedex.alirtccwrapperex;

interface IAliRtcEngineCwrapperListener {
    //房间加人回调
    void OnJoinChannelNotify(int result, String channel, int elapsed);

    //房间离开回调
    void OnLeaveChannelResultNotify(int result, int elapsed);

    //其他用户上线
    void OnRemoteUserOnLineNotify(String uid, int elapsed);

    //其他用户下线
    void OnRemoteUserOffLineNotify(String uid, int reason);
}
