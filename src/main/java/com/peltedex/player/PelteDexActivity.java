/*
 * Hosts a Unity player inside a custom frame layout and puts an embedded web view, a native text
 * input and a map helper over it, shown and hidden through public methods. Lifecycle callbacks go
 * first through the map-aware base activity and then to the Unity player. Key and touch events
 * that reach the activity's own handlers are injected into the player. Every touch reaching the
 * layout is also handed to the ad container and the map helper before normal child dispatch. The
 * overlay methods all attach to mLayout, so they need onCreate to have finished.
 */
package com.peltedex.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.peltedex.inputfield.InputField;
import com.peltedex.mywebview.MyWebView;
import com.peltedex.tencentmap.TencentMapActivity;
import com.peltedex.tencentmap.TencentMapHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PelteDexActivity extends TencentMapActivity {
	protected UnityPlayer		mUnityPlayer;
	protected FrameLayoutEx		mLayout;
	protected SurfaceView		mSurfaceView;
	protected FrameLayout		mAds;
	protected MyWebView			mMyWebView;
	protected InputField		mInputField;

	@Override
	protected void onCreate(Bundle bundle) {
		// Window features have to be requested before any content is set, so this runs ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		
		// The layout and Unity player must exist before the map helper receives the layout and
		// before TryRenderOnTop reads the player's surface by reflection.
		mLayout = new FrameLayoutEx(this);
		mUnityPlayer = new UnityPlayer(this);
		mAds = new FrameLayout(this);
		mInputField = new InputField(this);
		mLayout.addView(mUnityPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// 内嵌 WebView 控件
		mMyWebView = new MyWebView(this, 1);
		// 内嵌地图
		mMapHelper = new TencentMapHelper(this, mLayout, 1);
		
		// 注册 dispatchTouchEvent 事件
		mLayout.AddTouchEventGroup(mAds);
		// The base activity null-checks mMapHelper, so lifecycle and touch forwarding to the map
		// only starts from this assignment onward.
		mLayout.AddTouchEventGroup(mMapHelper);
		
		// Always takes the render-on-top branch with an opaque black background; if the surface
		// cannot be reached, the process exits.
		TryRenderOnTop(Color.argb(255, 0, 0, 0), true);
		
		mUnityPlayer.requestFocus();
		CheckAndRequestPermission();
	}
	
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
	}
	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first, so the map helper is destroyed before the Unity player.
		mUnityPlayer.destroy();
	}
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}
	protected void onStart() {
		super.onStart();
		mUnityPlayer.start();
	}
	protected void onStop() {
		super.onStop();
		mUnityPlayer.stop();
	}
	public void onLowMemory() {
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the RUNNING_CRITICAL level is passed on as low memory; milder trim levels are
		// ignored by the player.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) mUnityPlayer.lowMemory();
	}
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		mUnityPlayer.configurationChanged(configuration);
	}
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events go straight to the player; other key events take the normal path
		// and reach the player through onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE) return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
	/**
	 * super runs the base activity's dispatch, which first injects the event into the map helper
	 * and then lets the window deliver it to mLayout.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
	public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

	// WebView
	public boolean HasNavigationBar() {
		boolean has_navigation_bar = false;
		ViewGroup vp = (ViewGroup)getWindow().getDecorView();
		if (vp != null) {
			// Scans only the decor view's direct children, looking for one whose resource entry
			// name is navigationBarBackground; children without an id are skipped.
			for (int i = 0; i < vp.getChildCount(); i++) {
				vp.getChildAt(i).getContext().getPackageName();
				if (vp.getChildAt(i).getId() != View.NO_ID) {
					if ("navigationBarBackground".equals(getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
						has_navigation_bar = true;
						break;
					}
				}
			}
		}
		return has_navigation_bar;
	}
	/**
	 * Only type 0 loads data; any other type leaves the web view unchanged.
	 */
	public void InitWebView(final int type, final String data) { if (type == 0) mMyWebView.InitWithData(data); }
	public void ShowWebView(final float[] vec4) { mMyWebView.Show(mLayout, vec4); }
	public void HideWebView() { mMyWebView.Hide(mLayout); }
	
	// InputField
	public void ShowInput() {
		mInputField.Show(mLayout); 
	}
	public void SetInputMessage(final String wctxt, final String prompt, final float fontsize, final int[] textColor, final int[] promptColor, final int[] backgroundColor, final float[] vec4, final int align, final int multiline, final int maxLength) {
		// multiline is true only when it equals 1, so a value of 2 gives a single-line field.
		mInputField.SetText(wctxt, prompt, fontsize, textColor, promptColor, backgroundColor, vec4, align, multiline == 1, maxLength);
	}
	public void CleanInputMessage() { mInputField.CleanText(); }
	public String GetInputMessage() { return mInputField.GetText(); }
	public void HideInput() {
		mInputField.Hide(mLayout);
		mUnityPlayer.requestFocus();
	}

	@TargetApi(23)
	private void CheckAndRequestPermission() {
		// Collects each of the six permissions not yet granted; if all are granted, no request is
		// made.
		List<String> lackedPermission = new ArrayList<String>();
		if (!(checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add("android.permission.READ_EXTERNAL_STORAGE");
		}
		if (!(checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add("android.permission.WRITE_EXTERNAL_STORAGE");
		}
		if (!(checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add("android.permission.READ_PHONE_STATE");
		}
		if (!(checkSelfPermission("android.permission.REQUEST_INSTALL_PACKAGES") == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add("android.permission.REQUEST_INSTALL_PACKAGES");
		}
		if (!(checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add("android.permission.ACCESS_COARSE_LOCATION");
		}
		if (!(checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add("android.permission.ACCESS_FINE_LOCATION");
		}

		// 缺少权限时申请
		if (lackedPermission.size() != 0) {
			String[] requestPermissions = new String[lackedPermission.size()];
			lackedPermission.toArray(requestPermissions);
			// Request code 1024 identifies this batch in the permission result callback.
			requestPermissions(requestPermissions, 1024);
		}
	}
	/**
	 * Returns true for an empty array, and false as soon as any entry is DENIED.
	 */
	private boolean HasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) return false;
		}
		return true;
	}
	
	/**
	 * True only for an EditText when the touch lies outside its window bounds, edges counting as
	 * outside. Example: at (100,200) sized 300x50, the bounds are x 100..400 and y 200..250, so a
	 * touch at (50,220) gives true.
	 */
	private boolean IsShouldHideInput(View view, MotionEvent event) {
		if (view != null && view instanceof EditText) {
			int[] location = {0, 0};
			view.getLocationInWindow(location);
			int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
			return !((event.getX() > left) && (event.getX() < right) && (event.getY() > top) && (event.getY() < bottom));
		}
		return false;
	}
	
	/**
	 * Both branches set the same background and content view; the second first makes the player's
	 * surface draw above the window with a transparent pixel format.
	 */
	private void TryRenderOnTop(final int backgroundColor, final boolean canRenderOnTop) {
		if (!canRenderOnTop) {
			// 1. 使用直接使用 UnityPlayer 的图形
			mLayout.setBackgroundColor(backgroundColor);
			setContentView(mLayout);
		} else {
			// Reads a private declared field of UnityPlayer and casts it to SurfaceView; any
			// lookup, access or cast failure ends the process.
			try {
				// 反射取得 UnityPlayer 内部的 SurfaceView
				Field surfaceField = Class.forName("com.unity3d.player.UnityPlayer").getDeclaredField("s");
				surfaceField.setAccessible(true);
				SurfaceView surfaceView = (SurfaceView)surfaceField.get(mUnityPlayer);
				surfaceView.setZOrderMediaOverlay(true);
				// Z-order must be set before the surface is attached to the window, which happens
				// with the setContentView call that follows.
				surfaceView.setZOrderOnTop(true);
				surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
				// 2.1 将 UnityPlayer 的图形置顶
				mLayout.setBackgroundColor(backgroundColor);
				setContentView(mLayout);
			} catch (Exception e) {
				// 2.2 置顶失败, 退出
				System.exit(0);
			}
		}
	}
	
	/**
	 * Frame layout that first hands every touch to each registered group, even hidden ones, and
	 * then does normal child dispatch.
	 */
	public static class FrameLayoutEx extends FrameLayout {
		private List<ViewGroup> m_mustDispatchTouchEventGroup = new ArrayList<ViewGroup>();
		public FrameLayoutEx(Context context) { super(context); }
		/**
		 * Adding the same group twice makes it receive each event twice.
		 */
		public void AddTouchEventGroup(ViewGroup group) { m_mustDispatchTouchEventGroup.add(group); }
		/**
		 * The groups' return values are ignored; only the normal dispatch result is returned.
		 */
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// 分发事件到所有的 HelperGroup 不管它们是否显示
			for (ViewGroup group : m_mustDispatchTouchEventGroup) { group.dispatchTouchEvent(ev); }
			return super.dispatchTouchEvent(ev);
		}
	}
}
