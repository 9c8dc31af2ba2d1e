/*
 * Base activity that forwards lifecycle and touch events to an optional map helper before the
 * framework handles them, skipping the helper while it is null.
 */
package com.peltedex.tencentmap;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

public class TencentMapActivity extends Activity {
	/**
	 * Assigned by subclasses, possibly after onCreate starts, so every use is null-checked.
	 */
	protected TencentMapHelper mMapHelper;
	
	protected void onCreate(Bundle bundle) { super.onCreate(bundle); }

	protected void onDestroy() {
		// The helper is torn down before Activity teardown runs.
		if (mMapHelper != null) mMapHelper.onDestroy();
		super.onDestroy();
	}
	protected void onPause() {
		if (mMapHelper != null) mMapHelper.onPause();
		super.onPause();
	}
	protected void onResume() {
		if (mMapHelper != null) mMapHelper.onResume();
		super.onResume();
	}
	protected void onStart() {
		if (mMapHelper != null) mMapHelper.onStart();
		super.onStart();
	}
	protected void onStop() {
		if (mMapHelper != null) mMapHelper.onStop();
		super.onStop();
	}
	protected void onRestart() {
		if (mMapHelper != null) mMapHelper.onRestart();
		super.onRestart();
	}
	
	/**
	 * The map helper gets each touch first; the result still comes from normal Activity dispatch.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mMapHelper != null) mMapHelper.InjectEvent(event);
		return super.dispatchTouchEvent(event);
	}

	
}
