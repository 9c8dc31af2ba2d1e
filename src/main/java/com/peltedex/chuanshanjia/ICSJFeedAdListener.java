package com.peltedex.chuanshanjia;

/**
 * Callbacks for feed ads, one per SDK render or interaction event.
 */
interface ICSJFeedAdListener {
    void OnEmpty();
    void OnError(String err);
    void OnClick();
    void OnShow();
    void OnRenderSuccess(int width, int height);
    void OnRenderFail();
    void OnDislike();
}
