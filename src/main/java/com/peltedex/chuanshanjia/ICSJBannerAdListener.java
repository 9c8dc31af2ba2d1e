package com.peltedex.chuanshanjia;

/**
 * Callbacks for the banner ad, one per SDK load, render or interaction event.
 */
interface ICSJBannerAdListener {
    void OnEmpty();
    void OnError(String err);
    void OnClick();
    void OnShow();
    void OnRenderFail();
    void OnDislike();
}
