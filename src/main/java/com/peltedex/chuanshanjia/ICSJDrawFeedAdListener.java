/*
 * Callbacks that AdViewTCell.Render and DrawFeedAd forward for draw-feed ads: load outcome, render
 * result, clicks, shows and video playback.
 */
package com.peltedex.chuanshanjia;

interface ICSJDrawFeedAdListener {
    void OnEmpty();
    void OnError(String err);
    void OnClick();
    void OnShow();
    void OnRenderSuccess(int width, int height);
    void OnRenderFail();
    void OnVideoLoad();
    void OnVideoAdStartPlay();
    void OnVideoAdPaused();
    void OnVideoAdContinuePlay();
    void OnVideoAdComplete();
    void OnVideoError();
    void OnClickRetry();
}
