/*
 * Places native express feed ads and a banner view into host view groups through static entry
 * points that delegate to one shared BannerAd and one shared FeedAd. YoulianghuiInit must run
 * before any other entry point, since they all dereference those two fields. FeedAd loads ads
 * through NativeExpressAD and keeps each returned view in an AdViewTCell tagged with its code,
 * reporting progress to an IYLHFeedAdListener. A cell becomes cached once its exposure callback
 * records its size; TryShow then attaches it inside a FrameLayoutCC and positions it by a
 * normalized rectangle.
 */
package com.peltedex.youlianghui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class YoulianghuiHelper
{
	/**
	 * Shared by all static entry points and null until YoulianghuiInit assigns them.
	 */
	private static BannerAd     m_bannerAd;
	private static FeedAd       m_feedAd;

	public static void YoulianghuiInit(Activity __mainActivity, FrameLayout __layout)
	{
		m_feedAd = new FeedAd(__mainActivity, __layout);
		m_bannerAd = new BannerAd(__mainActivity);
	}

	/**
	 * The returned container fills the activity's content view; the caller keeps it and passes it
	 * back to YoulianghuiHideSplashAd to remove it.
	 */
	public static ViewGroup YoulianghuiShowSplashAd(Activity __mainActivity)
	{
		FrameLayout	_group = new FrameLayout(__mainActivity);
		FrameLayout.LayoutParams _lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		_lp.gravity = Gravity.CENTER;
		ViewGroup _content = __mainActivity.findViewById(android.R.id.content);
		_content.addView(_group, _lp);
		return _group;
	}

	public static void YoulianghuiHideSplashAd(Activity __mainActivity, ViewGroup __group)
	{
		ViewGroup _content = __mainActivity.findViewById(android.R.id.content);
		_content.removeView(__group);
	}

	public static void YoulianghuiShowBannerAd(Activity __mainActivity, ViewGroup __group, int __index, View __adView, int __marginTop)
	{
		// Detaching first matters because the root view may still sit in a parent, and adding a
		// view that already has a parent throws IllegalStateException.
		YoulianghuiHideBannerAd(__mainActivity, __group);
		m_bannerAd.SetAdView(__adView, __marginTop);
		__group.addView(m_bannerAd.GetRootView(), __index);
	}

	public static void YoulianghuiMarkBannerAd(Activity __mainActivity, int[] __color)
	{
		m_bannerAd.Mark(__color);
	}

	public static void YoulianghuiRequestLayoutBannerAd(Activity __mainActivity)
	{
		m_bannerAd.RequestLayout();
	}

	public static void YoulianghuiHideBannerAd(Activity __mainActivity, ViewGroup __group)
	{
		if (m_bannerAd.GetRootView() != null)
		{
			__group.removeView(m_bannerAd.GetRootView());
			m_bannerAd.SetAdView(null, 0);
		}
	}

	public static void YoulianghuiLoadFeedAdWithCount(Activity __mainActivity, ViewGroup __group, int __adWidth, String __code, int __count, IYLHFeedAdListener __listener)
	{
		m_feedAd.TryLoadWithCount(__mainActivity, __group, __code, __count, __listener, __adWidth);
	}

	/**
	 * A __show of 0 hides every shown cell, and any other value shows the first cached cell; only
	 * a __top of exactly 1 selects top gravity.
	 */
	public static void YoulianghuiShowFeedAd(Activity __mainActivity, ViewGroup __group, int __index, int __show, int __topMargin, int __leftMargin, int __top, float[] __rectRay)
	{
		if (__show == 0)
		{
			m_feedAd.TryHide(__group);
		}
		else
		{
			m_feedAd.TryShow(__group, __index, __topMargin, __leftMargin, (__top == 1), __rectRay);
		}
	}

	public static class BannerAd
	{
		/**
		 * m_views is the root added to the host group; the ad is inserted at index 0, so
		 * m_markView draws above the ad as a colored overlay sized to it.
		 */
		private FrameLayout     m_views;
		private View			m_markView;
		private View			m_adView;
		private Boolean			m_mark = false;
		
		public BannerAd(Activity __mainActivity)
		{
			m_markView = new View(__mainActivity);
			m_views = new FrameLayout(__mainActivity);
			m_views.addView(m_markView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			m_adView = null;
		}

		/**
		 * Passing null detaches the current ad. A negative __marginTop anchors to the bottom
		 * instead, so -40 gives bottom gravity with bottomMargin 40, while 40 gives top gravity
		 * with topMargin 40.
		 */
		public void SetAdView(View __adView, int __marginTop)
		{
			if (__adView == null)
			{
				m_views.removeView(m_adView);
				m_adView = null;
			} 
			else 
			{
				m_adView = __adView;
				FrameLayout.LayoutParams _adLayp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				if (__marginTop < 0)
				{
					_adLayp.gravity = Gravity.BOTTOM;
					_adLayp.bottomMargin = -__marginTop;
				}
				else
				{
					_adLayp.gravity = Gravity.TOP;
					_adLayp.topMargin = __marginTop;
				}
				m_views.addView(m_adView, 0, _adLayp);
				// The height is read in a posted runnable rather than right after addView, because
				// the new ad has not been measured yet at that point.
				m_adView.post(new Runnable()
				{
					@Override
					public void run()
					{
						FrameLayout.LayoutParams _markLayp = (FrameLayout.LayoutParams)m_markView.getLayoutParams();
						if (__marginTop < 0)
						{
							_markLayp.gravity = Gravity.BOTTOM;
							_markLayp.bottomMargin = -__marginTop;
						}
						else
						{
							_markLayp.gravity = Gravity.TOP;
							_markLayp.topMargin = __marginTop;
						}
						_markLayp.height = m_adView.getHeight();
						m_markView.requestLayout();
					}
				});
			}
		}

		public View GetRootView()
		{
			return m_views;
		}

		/**
		 * The array is ordered red, green, blue, alpha, each in 0 to 255 as Color.argb expects.
		 */
		public void Mark(int[] __color)
		{
			int _a = __color[3];
			int _r = __color[0];
			int _g = __color[1];
			int _b = __color[2];
			m_markView.setBackgroundColor(Color.argb(_a, _r, _g, _b));
		}

		/**
		 * Resyncs the overlay height with the ad after the ad changes size. It needs an ad view to
		 * be set, because m_adView is dereferenced here.
		 */
		public void RequestLayout()
		{
			m_adView.post(new Runnable()
			{
				@Override
				public void run()
				{
					FrameLayout.LayoutParams _markLayp = (FrameLayout.LayoutParams)m_markView.getLayoutParams();
					_markLayp.height = m_adView.getHeight();
					m_markView.requestLayout();
				}
			});
		}
	}

	public static class FeedAd
	{
		/**
		 * m_adViewTList holds cells for every code. m_layout is the host given at init and
		 * contains m_layoutCell; it is attached to a group only while m_layoutCell holds some ad
		 * view.
		 */
		private ArrayList<AdViewTCell>		m_adViewTList;
		private FrameLayout					m_layout;
		private FrameLayoutCC				m_layoutCell;

		public FeedAd(Activity __mainActivity, FrameLayout __layout)
		{
			m_layout = __layout;
			m_layoutCell = new FrameLayoutCC(__mainActivity);
			m_layout.addView(m_layoutCell);
			m_adViewTList = new ArrayList<>();
		}

		/**
		 * Drops finished cells, then requests only the shortfall for this code. For example, a
		 * count of 3 with 1 kept cell loads 2. When kept cells exist, the first one for the code
		 * is rendered at once below. Otherwise the first newly loaded cell is rendered from
		 * onADLoaded.
		 */
		public void TryLoadWithCount(final Activity __mainActivity, final ViewGroup __group, final String __code, int __count, final IYLHFeedAdListener __listener, final int __adWidth)
		{
			final int _keptCount = ResetAndGetAdList(__group, __code);
			int _loadCount = __count - _keptCount;
			if (_loadCount > 0)
			{
				float _density = __mainActivity.getResources().getDisplayMetrics().density;
				// Converts the pixel width to dp with rounding: 1080 px at density 3.0 gives
				// 360.5, which truncates to 360.
				NativeExpressAD _nativeExpressAD = new NativeExpressAD(__mainActivity, new ADSize((int)(__adWidth / _density + 0.5f), ADSize.AUTO_HEIGHT), __code, new NativeExpressAD.NativeExpressADListener()
				{
					@Override
					public void onNoAD(AdError error)
					{
						// Failure is reported only when nothing was kept, since a kept cell is
						// already rendering and will answer the listener.
						if (_keptCount == 0)
						{
							__listener.OnError(error.getErrorMsg());
						}
					}

					@Override
					public void onADLoaded(List<NativeExpressADView> __adList)
					{
						for (NativeExpressADView _adView : __adList)
						{
							m_adViewTList.add(new AdViewTCell(_adView, __code));
						}
						if (_keptCount == 0)
						{
							AdViewTCell _cell = GetFirst(__code);
							if (_cell != null)
							{
								_cell.Render(__mainActivity, __listener);
							}
						}
					}

					@Override
					public void onRenderFail(NativeExpressADView adView){
						if (adView != null)
						{
							AdViewTCell _cell = GetItem(adView);
							if (_cell != null)
							{
								// The cell is destroyed and dropped from the list before
								// notifying, so later lookups cannot find the failed view.
								_cell.DestroyAd(__group, m_layout, m_layoutCell);
								m_adViewTList.remove(_cell);
								__listener.OnRenderFail();
							}
					    }
					}
					
					@Override
					public void onRenderSuccess(NativeExpressADView adView)
					{
					    if (adView != null)
					    {
							// The view is attached from render success until exposure; its size is
							// read when the exposure callback arrives. A shown ad keeps m_layout where it is.
							if (m_layout.getParent() == null) __group.addView(m_layout, 0);
					    	m_layoutCell.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
						}
					}
					
					@Override
					public void onADExposure(NativeExpressADView adView)
					{
						if (adView != null)
						{
							// The view is taken out of the measuring cell before it is stored, and
							// m_layout is detached once the cell is empty. The size is passed in
							// dp: for example, 960 px height at density 3.0 gives 320.
							m_layoutCell.removeView(adView);
							if (m_layoutCell.getChildCount() == 0) __group.removeView(m_layout);
							float _density = __mainActivity.getResources().getDisplayMetrics().density;
							int _width = (int)(adView.getWidth() / _density + 0.5f);
							int _height = (int)(adView.getHeight() / _density + 0.5f);
							AdViewTCell _cell = GetItem(adView);
							if (_cell != null)
							{
								_cell.RenderSuccess(adView, _width, _height, __listener);
							}
						}				
					}

					@Override
					public void onADClicked(NativeExpressADView adView)
					{
						if (adView != null)
						{
							__listener.OnClick();
						}
					}
					
					@Override
					public void onADClosed(NativeExpressADView adView)
					{
					    if (adView != null)
					    {
					    	__listener.OnClose();
						}
					}

					@Override public void onADLeftApplication(NativeExpressADView adView) {}
					@Override public void onADOpenOverlay(NativeExpressADView adView)	{}
					@Override public void onADCloseOverlay(NativeExpressADView adView)  {}
				});
				// auto play policy 0, muted
				_nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
				_nativeExpressAD.loadAD(_loadCount);
			}
			if (_keptCount > 0)
			{
				AdViewTCell _cell = GetFirst(__code);
				if (_cell != null)
				{
					_cell.Render(__mainActivity, __listener);
				}
			}
		}

		/**
		 * Shows at most one ad, the first cached cell in list order, whatever its code.
		 */
		public void TryShow(ViewGroup __group, int __index, int __topMargin, int __leftMargin, Boolean __top, float[] __rectRay)
		{
			for (int i = 0; i < m_adViewTList.size(); ++i)
			{
				AdViewTCell _cell = m_adViewTList.get(i);
				if (_cell.IsCache())
				{
					_cell.Show(__group, m_layout, m_layoutCell, __index, __topMargin, __leftMargin, __top, __rectRay);
					return;
				}
			}
		}

		public void TryHide(ViewGroup __group)
		{
			for (int i = 0; i < m_adViewTList.size(); ++i)
			{
				AdViewTCell _cell = m_adViewTList.get(i);
				if (_cell.IsShown())
				{
					_cell.Hide(__group, m_layout, m_layoutCell);
				}
			}
		}

		/**
		 * Removing by index and decrementing i keeps the loop on the element that shifted into the
		 * freed slot. Only unfinished cells with a matching code are counted.
		 */
		private int ResetAndGetAdList(ViewGroup __group, String __code)
		{
			int _count = 0;
			for (int i = 0; i < m_adViewTList.size(); ++i)
			{
				AdViewTCell _cell = m_adViewTList.get(i);
				if (_cell.IsFinish())
				{
					m_adViewTList.remove(i);
					_cell.DestroyAd(__group, m_layout, m_layoutCell);
					--i;
				}
				else if (_cell.IsCode(__code))
				{
					++_count;
				}
			}
			return _count;
		}

		/**
		 * Matches by reference, because callbacks hand back the same view object the SDK listed in
		 * onADLoaded.
		 */
		private AdViewTCell GetItem(NativeExpressADView __adView)
		{
			for (int i = 0; i < m_adViewTList.size(); ++i)
			{
				AdViewTCell _cell = m_adViewTList.get(i);
				if (_cell.GetAD() == __adView)
				{
					return _cell;
				}
			}
			return null;
		}

		/**
		 * Returns the earliest cell for the code, whether or not it is cached yet.
		 */
		private AdViewTCell GetFirst(String __code)
		{
			for (int i = 0; i < m_adViewTList.size(); ++i)
			{
				AdViewTCell _cell = m_adViewTList.get(i);
				if (_cell.IsCode(__code))
				{
					return _cell;
				}
			}
			return null;
		}
	}

	public static class AdViewTCell
	{
		/**
		 * m_isFinish is set after the first Show or on a video error, and it makes the next
		 * ResetAndGetAdList destroy the cell. m_isCache is set by RenderSuccess. m_rectBuff holds
		 * the last rectangle applied and starts at all zeros.
		 */
		private boolean						m_isFinish = false;
		private boolean						m_isCache = false;
		private boolean						m_isShown = false;
		private String						m_code;
		private NativeExpressADView			m_ad;
		private View						m_view = null;
		private float[]						m_rectBuff;
		private int							m_width;
		private int							m_height;

		public AdViewTCell(NativeExpressADView __ad, String __code)
		{
			m_ad = __ad;
			m_width = 0;
			m_height = 0;
			m_rectBuff = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
			m_code = __code;
		}

		public boolean IsFinish()
		{
			return m_isFinish;
		}

		public boolean IsCache()
		{
			return m_isCache;
		}
		
		public boolean IsShown()
		{
			return m_isShown;
		}

		public boolean IsCode(String __code)
		{
			return m_code.compareTo(__code) == 0;
		}

		public NativeExpressADView GetAD()
		{
			return m_ad;
		}

		/**
		 * A cached cell answers immediately with its stored dp size. Otherwise rendering starts,
		 * and success returns through FeedAd's onRenderSuccess and onADExposure callbacks into
		 * RenderSuccess.
		 */
		public void Render(Activity __mainActivity, final IYLHFeedAdListener __listener)
		{
			if (m_isCache)
			{
				__listener.OnRenderSuccess(m_width, m_height);
			}
			// ad pattern type 2: video ad, preload before rendering
			else if (m_ad.getBoundData().getAdPatternType() == 2)
			{
				m_ad.setMediaListener(new NativeExpressMediaListener()
				{
					@Override
					public void onVideoInit(NativeExpressADView adView) {}
					@Override
					public void onVideoLoading(NativeExpressADView adView) {}
					@Override
					public void onVideoStart(NativeExpressADView adView) {}
					@Override
					public void onVideoPause(NativeExpressADView adView){}
					@Override
					public void onVideoComplete(NativeExpressADView adView) {}
					@Override
					public void onVideoReady(NativeExpressADView adView, long duration) {}
					@Override
					public void onVideoPageOpen(NativeExpressADView adView) {}
					@Override
					public void onVideoPageClose(NativeExpressADView adView) {}
					
					@Override
					public void onVideoCached(NativeExpressADView adView)
					{
						if (adView != null)
						{
							adView.render();
						}
					}

					@Override
					public void onVideoError(NativeExpressADView adView, AdError error)
					{
						m_isFinish = true;
						__listener.OnError(error.getErrorMsg());
					}
				});
				m_ad.preloadVideo();
			}
			else
			{
				m_ad.render();
			}
		}

		/**
		 * Called from onADExposure; it stores the measured view and size so that later Render
		 * calls can answer without rendering again.
		 */
		public void RenderSuccess(View __adView, int __width, int __height, IYLHFeedAdListener __listener)
		{
			m_width = __width;
			m_height = __height;
			m_view = __adView;
			m_isCache = true;
			__listener.OnRenderSuccess(__width, __height);
		}
		
		/**
		 * Ignored until the cell is cached. __rectRay holds left, bottom-up top, width and height
		 * as fractions of the group. For a 1000x2000 group with {0.1, 0.8, 0.5, 0.25}, the cell
		 * gets left 100, top 2000×0.2=400, width 500 and height 500.
		 */
		public void Show(final ViewGroup __group, FrameLayout __layout, final FrameLayout __layoutCell, int __index, int __topMargin, int __leftMargin, Boolean __top, final float[] __rectRay)
		{
			if (m_isCache == false)
			{
				return;
			}
			if (!m_isShown)
			{
				// __layout is already attached while a newly rendered ad waits for its exposure.
				if (__layout.getParent() == null) __group.addView(__layout, __index);
				__layoutCell.addView(m_view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				m_isShown = true;
			}
			// Reposts layout only when the rectangle changed, so repeated calls with the same
			// values do not queue layout passes.
			if (m_rectBuff[0] != __rectRay[0] || m_rectBuff[1] != __rectRay[1] || m_rectBuff[2] != __rectRay[2] || m_rectBuff[3] != __rectRay[3])
			{
				// Posted so the group's width and height are read once it has been laid out,
				// rather than while they may still be 0.
				__group.post(new Runnable()
				{
					@Override
					public void run() 
					{
						int _left = (int) (__group.getWidth() * __rectRay[0]);
						int _top = (int) (__group.getHeight() * (1.0f - __rectRay[1]));
						int _width = (int) (__group.getWidth() * __rectRay[2]);
						int _height = (int) (__group.getHeight() * __rectRay[3]);
						FrameLayout.LayoutParams _layp = (FrameLayout.LayoutParams) __layoutCell.getLayoutParams();
						_layp.leftMargin = _left;
						_layp.topMargin = _top;
						_layp.width = _width;
						_layp.height = _height;
						__layoutCell.requestLayout();
					}
				});
				m_rectBuff[0] = __rectRay[0];
				m_rectBuff[1] = __rectRay[1];
				m_rectBuff[2] = __rectRay[2];
				m_rectBuff[3] = __rectRay[3];
			}
			// m_view's params are FrameLayout params because the view was just added to
			// __layoutCell with them.
			FrameLayout.LayoutParams _layp = (FrameLayout.LayoutParams)m_view.getLayoutParams();
			if (__top == false)
			{
				_layp.gravity = Gravity.BOTTOM;
				_layp.bottomMargin = -__topMargin;
			} 
			else 
			{
				_layp.gravity = Gravity.TOP;
				_layp.topMargin = __topMargin;
			}
			_layp.topMargin = __topMargin;
			_layp.leftMargin = __leftMargin;
			m_view.requestLayout();
			// Any shown cell is marked finished, so the next TryLoadWithCount destroys it and
			// requests a replacement.
			m_isFinish = true;
		}
		
		/**
		 * Does nothing if the cell is not shown. Removing the last view from the cell also
		 * detaches the shared host layout from the group.
		 */
		public void Hide(ViewGroup __group, FrameLayout __layout, FrameLayout __layoutCell)
		{
			if (m_isShown == false)
			{
				return;
			}
			__layoutCell.removeView(m_view);
			if (__layoutCell.getChildCount() == 0) __group.removeView(__layout);
			m_isShown = false;
		}
		
		/**
		 * Hides the ad first so its view leaves the hierarchy before the SDK view is destroyed.
		 * Clearing m_ad afterwards means repeated calls skip destroy.
		 */
		public void DestroyAd(ViewGroup __group, FrameLayout __layout, FrameLayout __layoutCell)
		{
			Hide(__group, __layout, __layoutCell);
			if (m_ad != null)
			{
				m_ad.destroy();
			}
			m_ad = null;
		}
	}

	public static class FrameLayoutCC extends FrameLayout
	{
		private float	m_x = 0.0f;
		private float	m_y = 0.0f;
		
		public FrameLayoutCC(Context __context)
		{
			super(__context);
		}
		
		// sends a cancel to the children once a move drifts more than 5px from the down point
		@Override
		public boolean dispatchTouchEvent(MotionEvent __event)
		{
			// The down point is stored in raw screen coordinates, so scrolling of the layout does
			// not shift it. For example, a down at (100,200) followed by a move to (104,207) gives
			// dy 7, which is over 5, so a cancel goes out. The original move is still dispatched
			// afterwards.
			if (__event.getAction() == MotionEvent.ACTION_MOVE)
			{
				float _x = __event.getRawX() - m_x;
				float _y = __event.getRawY() - m_y;
				if (_x < -5.0f || _x > 5.0f || _y < -5.0f || _y > 5.0f)
				{
					MotionEvent _eventC = MotionEvent.obtain(__event);
					_eventC.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(_eventC);
				}
			}
			else if (__event.getAction() == MotionEvent.ACTION_DOWN)
			{
				m_x = __event.getRawX();
				m_y = __event.getRawY();
			}
			return super.dispatchTouchEvent(__event);
		}
	}
}
