package com.peltedex.youlianghui;

/**
 * Callbacks for feed ads, one per SDK load, render or interaction event.
 */
interface IYLHFeedAdListener {
	void OnError(String err);
	void OnClick();
	void OnClose();
	void OnRenderSuccess(int width, int height);
	void OnRenderFail();
}
