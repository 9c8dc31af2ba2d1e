package com.peltedex.mywebview;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * The web view the game places over its own view. The rect is given as fractions of the layout
 * {x, y measured up from the bottom, width, height}.
 */
public class MyWebView extends WebView {
	public MyWebView(Activity activity, int id) {
		super(activity);
		setId(id);
	}

	public void InitWithData(String data) {
		loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}

	public void Show(FrameLayout layout, float[] vec4) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (layout.getWidth() * vec4[2]), (int) (layout.getHeight() * vec4[3]));
		params.leftMargin = (int) (layout.getWidth() * vec4[0]);
		params.topMargin = (int) (layout.getHeight() * (1.0f - vec4[1]));
		if (getParent() == null) {
			layout.addView(this, params);
		} else {
			setLayoutParams(params);
		}
	}

	public void Hide(FrameLayout layout) {
		layout.removeView(this);
	}
}
