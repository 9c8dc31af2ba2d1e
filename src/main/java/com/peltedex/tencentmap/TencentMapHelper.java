/*
 * Embeds a Tencent map view in a host FrameLayout, tracks the device location, and lets callers
 * add or remove markers, polylines and circles by the string ids the map assigns. The constructor
 * starts location updates and adds the view at 1×1 pixels. Show stretches it to a fraction of the
 * parent, and Hide shrinks it back. dispatchTouchEvent swallows ordinary touch delivery, so the
 * map only reacts to events passed through InjectEvent, and only after both Show and Active.
 * Methods that use the location act only after onLocationChanged has stored a successful fix;
 * before that they return false or "?", or do nothing.
 */
package com.peltedex.tencentmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.IEmergeAnimation;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.ScaleAnimation;

import java.util.HashMap;

public class TencentMapHelper extends MapView implements TencentLocationListener
{
	/**
	 * True between Show and Hide, while the view has its visible layout; Show and Hide use it to
	 * skip repeat calls, and InjectEvent requires it.
	 */
	private boolean m_mapEn;
	/**
	 * Set by Active and cleared by InActive; InjectEvent forwards events only while this and
	 * m_mapEn are both true.
	 */
	private boolean m_mapActive;
	/**
	 * Becomes true at the first successful fix and is never reset, so m_location is non-null
	 * whenever this is true.
	 */
	private boolean m_locationEn;

	/**
	 * Every marker added by the AddMarker methods, keyed by marker.getId(), so RemoveMarker and
	 * ClearAllMarker can find it again; m_polylines and m_circles work the same way.
	 */
	private HashMap<String, Marker> m_markers;
	private HashMap<String, Polyline> m_polylines;
	private HashMap<String, Circle> m_circles;

	private TencentLocationManager m_locationManager;
	/**
	 * Most recent successful fix; null until m_locationEn is set.
	 */
	private TencentLocation m_location;

	public TencentMapHelper(Activity activity, FrameLayout frameLayout, int id)
	{
		super(activity);

		TencentLocationRequest request = TencentLocationRequest.create();
		request.setInterval(10000);
		request.setAllowGPS(true);
		request.setRequestLevel(3);
		m_locationManager = TencentLocationManager.getInstance(activity);
		// Updates come every 10000 ms on the main looper, so m_location is written on the UI
		// thread, until onDestroy.
		m_locationManager.requestLocationUpdates(request, this, Looper.getMainLooper());

		m_mapActive = false;
		m_mapEn = false;
		m_locationEn = false;

		m_markers = new HashMap<String, Marker>();
		m_polylines = new HashMap<String, Polyline>();
		m_circles = new HashMap<String, Circle>();

		// Index 0 puts the map under the parent's later children, and the 1×1 size keeps it
		// effectively invisible until Show sets a real layout.
		frameLayout.addView(this, 0, new FrameLayout.LayoutParams(1, 1));
	}

	public void SetMarkerClickCallBack(final ITencentMapHelperMarkerListener __listener)
	{
		getMap().setOnMarkerClickListener(new TencentMap.OnMarkerClickListener()
		{
			@Override
			public boolean onMarkerClick(Marker marker)
			{
				__listener.OnMarkerClick(marker.getId());
				// Returning true reports the click as handled by this listener, after the id has
				// been passed on.
				return true;
			}
		});
	}

	public void Hide()
	{
		if (m_mapEn)
		{
			m_mapEn = false;
			setLayoutParams(new FrameLayout.LayoutParams(1, 1));
		}
	}

	public void Show(FrameLayout frameLayout, float[] mapLayout)
	{
		if (!m_mapEn)
		{
			// mapLayout holds fractions of the parent: [0] left edge, [1] top edge measured up
			// from the bottom, [2] width, [3] height. For a 1000×2000 parent and {0.1, 0.9, 0.8,
			// 0.5}, the view is 800×1000 with leftMargin 100 and topMargin 2000×0.1 = 200. The
			// parent must already be laid out, or its sizes are 0.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (frameLayout.getWidth() * mapLayout[2]), (int) (frameLayout.getHeight() * mapLayout[3]));
			params.leftMargin = (int) (frameLayout.getWidth() * mapLayout[0]);
			params.topMargin = (int) (frameLayout.getHeight() * (1.0f - mapLayout[1]));
			setLayoutParams(params);
			m_mapEn = true;
		}
	}

	public void Active()
	{
		m_mapActive = true;
	}

	public void InActive()
	{
		m_mapActive = false;
	}

	/**
	 * Returns false without moving while there is no fix. Otherwise it jumps the camera, without
	 * animation, to the last stored fix.
	 */
	public boolean ToLocation(int zoomLevel)
	{
		if (m_locationEn)
		{
			getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(m_location.getLatitude(), m_location.getLongitude()), zoomLevel));
			return true;
		}
		else
		{
			return false;
		}
	}

	public void ToLocation(double _latitude, double _longitude, int zoomLevel)
	{
		getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(_latitude, _longitude), zoomLevel));
	}

	public void SetCircleInLocation(double _radius, int _fillColor, int _strokeColor, float _strokeWidth, int _zIndex)
	{
		if (m_locationEn)
		{
			// The circle is placed at the last fix and its id is not returned, so only
			// ClearAllCircle or a known id can remove it. With no fix the call does nothing.
			Circle circle = getMap().addCircle(new CircleOptions().center(new LatLng(m_location.getLatitude(), m_location.getLongitude()))
					.radius(_radius)
					.fillColor(_fillColor)
					.strokeColor(_strokeColor)
					.strokeWidth(_strokeWidth)
					.visible(true)
					.zIndex(_zIndex));

			m_circles.put(circle.getId(), circle);
		}
	}

	/**
	 * _latitudeLongitudeArray is flat latitude/longitude pairs and must have even length. For
	 * {39.9, 116.4, 31.2, 121.5}, two markers are added and their ids are returned in the same
	 * order. The image is decoded and scaled once, and the descriptor is shared by all markers.
	 */
	public String[] AddMarkers(byte[] _imageBytes, int _width, int _height, float _anchorX, float _anchorY, boolean _flat, float _alpha, float _rotation, int _animationDuration, int _zIndex, double[] _latitudeLongitudeArray)
	{
		Bitmap bitmap = BitmapFactory.decodeByteArray(_imageBytes, 0, _imageBytes.length);
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _width, getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _height, getResources().getDisplayMetrics());

		Matrix matrix = new Matrix();
		// The scale maps the decoded pixels to the dp size converted to pixels. For example, 32 dp
		// at density 2.0 is 64 px, so a 128-px-wide image gets a factor of 0.5.
		matrix.postScale((float)width/bitmap.getWidth(),(float)height/bitmap.getHeight());
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));

		String[] markerID = new String[_latitudeLongitudeArray.length / 2];

		for (int i = 0; i < _latitudeLongitudeArray.length; i += 2)
		{
			Marker marker = getMap().addMarker(new MarkerOptions(new LatLng(_latitudeLongitudeArray[i], _latitudeLongitudeArray[i + 1]))
					.icon(bitmapDescriptor)
					.anchor(_anchorX, _anchorY)
					.flat(_flat)
					.alpha(_alpha)
					.rotation(_rotation)
					.zIndex(_zIndex));
			marker.setClickable(true);
			// Scales from 0 to 1 on both axes, so each marker grows from nothing to full size over
			// _animationDuration.
			ScaleAnimation scale_animation = new ScaleAnimation(0, 1, 0, 1);
			scale_animation.setDuration(_animationDuration);
			marker.setAnimation(scale_animation);
			marker.startAnimation();
			m_markers.put(marker.getId(), marker);
			markerID[i / 2] = marker.getId();
		}

		return markerID;
	}

	/**
	 * _infoWindowArray is read with the same index as the coordinates. Marker k takes its title
	 * from [2k] and its snippet from [2k+1], so the array must be at least as long as
	 * _latitudeLongitudeArray.
	 */
	public String[] AddMarkers(byte[] _imageBytes, int _width, int _height, float _anchorX, float _anchorY, boolean _flat, float _alpha, float _rotation, int _animationDuration, int _zIndex, double[] _latitudeLongitudeArray, String[] _infoWindowArray)
	{
		Bitmap bitmap = BitmapFactory.decodeByteArray(_imageBytes, 0, _imageBytes.length);
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _width, getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _height, getResources().getDisplayMetrics());

		Matrix matrix = new Matrix();
		matrix.postScale((float)width/bitmap.getWidth(),(float)height/bitmap.getHeight());
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));

		String[] markerID = new String[_latitudeLongitudeArray.length / 2];

		for (int i = 0; i < _latitudeLongitudeArray.length; i += 2)
		{
			Marker marker = getMap().addMarker(new MarkerOptions(new LatLng(_latitudeLongitudeArray[i], _latitudeLongitudeArray[i + 1]))
					.icon(bitmapDescriptor)
					.anchor(_anchorX, _anchorY)
					.flat(_flat)
					.alpha(_alpha)
					.rotation(_rotation)
					.zIndex(_zIndex)
					.title(_infoWindowArray[i])
					.snippet(_infoWindowArray[i+1]));
			marker.setClickable(true);
			ScaleAnimation scale_animation = new ScaleAnimation(0, 1, 0, 1);
			scale_animation.setDuration(_animationDuration);
			marker.setAnimation(scale_animation);
			marker.startAnimation();
			marker.setInfoWindowEnable(true);
			m_markers.put(marker.getId(), marker);
			markerID[i / 2] = marker.getId();
		}

		return markerID;
	}

	/**
	 * Single-marker form of AddMarkers; it returns the new marker's id.
	 */
	public String AddMarker(byte[] _imageBytes, int _width, int _height, float _anchorX, float _anchorY, boolean _flat, float _alpha, float _rotation, int _animationDuration, int _zIndex, double _latitude, double _longitude)
	{
		Bitmap bitmap = BitmapFactory.decodeByteArray(_imageBytes, 0, _imageBytes.length);
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _width, getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _height, getResources().getDisplayMetrics());

		Matrix matrix = new Matrix();
		matrix.postScale((float)width/bitmap.getWidth(),(float)height/bitmap.getHeight());
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));

		Marker marker = getMap().addMarker(new MarkerOptions(new LatLng(_latitude, _longitude))
				.icon(bitmapDescriptor)
				.anchor(_anchorX, _anchorY)
				.flat(_flat)
				.alpha(_alpha)
				.rotation(_rotation)
				.zIndex(_zIndex));
		marker.setClickable(true);
		ScaleAnimation scale_animation = new ScaleAnimation(0, 1, 0, 1);
		scale_animation.setDuration(_animationDuration);
		marker.setAnimation(scale_animation);
		marker.startAnimation();
		m_markers.put(marker.getId(), marker);
		return marker.getId();
	}

	/**
	 * Like AddMarker, plus a title and snippet, with the info window enabled.
	 */
	public String AddMarker(byte[] _imageBytes, int _width, int _height, float _anchorX, float _anchorY, boolean _flat, float _alpha, float _rotation, int _animationDuration, int _zIndex, double _latitude, double _longitude, String _title, String _snippet)
	{
		Bitmap bitmap = BitmapFactory.decodeByteArray(_imageBytes, 0, _imageBytes.length);
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _width, getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _height, getResources().getDisplayMetrics());

		Matrix matrix = new Matrix();
		matrix.postScale((float)width/bitmap.getWidth(),(float)height/bitmap.getHeight());
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));

		Marker marker = getMap().addMarker(new MarkerOptions(new LatLng(_latitude, _longitude))
				.icon(bitmapDescriptor)
				.anchor(_anchorX, _anchorY)
				.flat(_flat)
				.alpha(_alpha)
				.rotation(_rotation)
				.zIndex(_zIndex)
				.title(_title)
				.snippet(_snippet));
		marker.setClickable(true);
		ScaleAnimation scale_animation = new ScaleAnimation(0, 1, 0, 1);
		scale_animation.setDuration(_animationDuration);
		marker.setAnimation(scale_animation);
		marker.startAnimation();
		marker.setInfoWindowEnable(true);
		m_markers.put(marker.getId(), marker);
		return marker.getId();
	}

	public String AddPolyline(int _width, int[] _color, int _animationDuration, int _zIndex, double[] _latitudeLongitudeArray)
	{
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _width, getResources().getDisplayMetrics());

		// _color is ordered {red, green, blue, alpha}, each 0–255; alpha moves to the front for
		// Color.argb. The width is converted from dp to pixels like the marker sizes.
		PolylineOptions polylineOptions = new PolylineOptions()
				.lineCap(true)
				.color(Color.argb(_color[3], _color[0], _color[1], _color[2]))
				.width(width)
				.zIndex(_zIndex);

		for (int i = 0; i < _latitudeLongitudeArray.length; i += 2)
		{
			polylineOptions.add(new LatLng(_latitudeLongitudeArray[i], _latitudeLongitudeArray[i + 1]));
		}

		Polyline polyline = getMap().addPolyline(polylineOptions);
		// The emerge animation starts at the first point, so the line appears to grow from its
		// start. The coordinate array must therefore hold at least one pair, or get(0) fails.
		IEmergeAnimation animation = getMap().getMapContext().createEmergeAnimation(polyline.getPoints().get(0));
		animation.setDuration(_animationDuration);
		animation.setInterpolator(new DecelerateInterpolator());
		polyline.startAnimation(animation);
		m_polylines.put(polyline.getId(), polyline);
		return polyline.getId();
	}

	/**
	 * Same as AddMarker, but at the last fix. It returns "?" instead of an id while there is no
	 * fix.
	 */
	public String AddMarkerInLocation(byte[] _imageBytes, int _width, int _height, float _anchorX, float _anchorY, boolean _flat, float _alpha, float _rotation, int _animationDuration, int _zIndex)
	{
		if (m_locationEn)
		{
			Bitmap bitmap = BitmapFactory.decodeByteArray(_imageBytes, 0, _imageBytes.length);

			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _width, getResources().getDisplayMetrics());
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _height, getResources().getDisplayMetrics());

			Matrix matrix = new Matrix();
			matrix.postScale((float)width/bitmap.getWidth(),(float)height/bitmap.getHeight());
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));

			Marker marker = getMap().addMarker(new MarkerOptions(new LatLng(m_location.getLatitude(), m_location.getLongitude()))
					.icon(bitmapDescriptor)
					.anchor(_anchorX, _anchorY)
					.flat(_flat)
					.alpha(_alpha)
					.rotation(_rotation)
					.zIndex(_zIndex));
			marker.setClickable(true);
			ScaleAnimation scale_animation = new ScaleAnimation(0, 1, 0, 1);
			scale_animation.setDuration(_animationDuration);
			marker.setAnimation(scale_animation);
			marker.startAnimation();
			m_markers.put(marker.getId(), marker);
			return marker.getId();
		}
		else
		{
			return "?";
		}
	}

	public String AddMarkerInLocationRand(byte[] _imageBytes, int _width, int _height, float _anchorX, float _anchorY, boolean _flat, float _alpha, float _rotation, int _animationDuration, int _zIndex, double _radiusM)
	{
		if (m_locationEn)
		{
			// random direction in degrees and random distance in km within the radius
			double randomDir = Math.random() * 360;
			// Divides by 1000 to turn the radius from metres into km, giving a distance in [0,
			// _radiusM/1000).
			double randomRange = Math.random() * _radiusM / 1000.0;

			// roughly 111 km per degree of latitude
			double longitude = m_location.getLongitude();
			double eastKm = randomRange * Math.sin(randomDir * Math.PI / 180.0);
			// A degree of longitude spans fewer km as latitude grows, by cos(latitude). Example:
			// 1000 m radius, direction 90°, distance 0.5 km, latitude 60°: eastKm = 0.5,
			// kmPerLonDegree = 55.5, so longitude shifts by about 0.009° and latitude by about 0.
			double kmPerLonDegree = 111 * Math.cos(m_location.getLatitude() * Math.PI / 180.0);
			double d_lonDelta = eastKm / kmPerLonDegree;
			double d_lon = longitude + d_lonDelta;

			double latitude = m_location.getLatitude();
			double northKm = randomRange * Math.cos(randomDir * Math.PI / 180.0);
			// Latitude degrees are treated as a constant 111 km, so northKm converts directly.
			double d_latDelta = northKm / 111;
			double d_lat = latitude + d_latDelta;

			Bitmap bitmap = BitmapFactory.decodeByteArray(_imageBytes, 0, _imageBytes.length);
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _width, getResources().getDisplayMetrics());
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _height, getResources().getDisplayMetrics());
			Matrix matrix = new Matrix();
			matrix.postScale((float)width/bitmap.getWidth(),(float)height/bitmap.getHeight());
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));

			Marker marker = getMap().addMarker(new MarkerOptions(new LatLng(d_lat, d_lon))
					.icon(bitmapDescriptor)
					.anchor(_anchorX, _anchorY)
					.flat(_flat)
					.alpha(_alpha)
					.rotation(_rotation)
					.zIndex(_zIndex));
			marker.setClickable(true);
			ScaleAnimation scale_animation = new ScaleAnimation(0, 1, 0, 1);
			scale_animation.setDuration(_animationDuration);
			marker.setAnimation(scale_animation);
			marker.startAnimation();
			m_markers.put(marker.getId(), marker);
			return marker.getId();
		}
		else
		{
			return "?";
		}
	}

	public void RemoveMarker(String _id)
	{
		// Removing from the table first means an unknown or already removed id just yields null
		// and is ignored.
		Marker marker = m_markers.remove(_id);
		if (marker != null)
		{
			marker.remove();
		}
	}

	public void ClearAllMarker()
	{
		// The map objects are removed inside the loop and the table is cleared only afterwards.
		// Removing entries while iterating keySet would throw ConcurrentModificationException.
		for (String key : m_markers.keySet())
		{
			m_markers.get(key).remove();
		}
		m_markers.clear();
	}

	public void RemovePolyline(String _id)
	{
		// Unknown ids are ignored, as in RemoveMarker.
		Polyline polyline = m_polylines.remove(_id);
		if (polyline != null)
		{
			polyline.remove();
		}
	}

	public void ClearAllPolyline()
	{
		// Cleared after the loop for the same reason as ClearAllMarker.
		for (String key : m_polylines.keySet())
		{
			m_polylines.get(key).remove();
		}
		m_polylines.clear();
	}

	public void RemoveCircle(String _id)
	{
		// Unknown ids are ignored, as in RemoveMarker.
		Circle circle = m_circles.remove(_id);
		if (circle != null)
		{
			circle.remove();
		}
	}

	public void ClearAllCircle()
	{
		// Cleared after the loop for the same reason as ClearAllMarker.
		for (String key : m_circles.keySet())
		{
			m_circles.get(key).remove();
		}
		m_circles.clear();
	}

	// 事件注入
	public boolean InjectEvent(MotionEvent ev)
	{
		// Needs both Active and Show; otherwise it returns false so the caller can treat the event
		// as not consumed.
		if (m_mapActive && m_mapEn)
		{
			// ev is in window coordinates; the map reads them relative to itself.
			int[] place = new int[2];
			getLocationInWindow(place);
			// The event is copied so the caller's event keeps its window coordinates. The copy is
			// recycled after use. Example: a view at window (100, 200) and a touch at (150, 260)
			// give local (50, 60).
			MotionEvent local = MotionEvent.obtain(ev);
			local.offsetLocation(-place[0], -place[1]);
			// onTouchEvent is called directly because dispatchTouchEvent below discards normal
			// delivery.
			boolean handled = onTouchEvent(local);
			local.recycle();
			return handled;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Runs on the main looper. Failed fixes are ignored, so the previous location stays in use.
	 */
	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int error, String reason)
	{
		if (error == TencentLocation.ERROR_OK)
		{
			m_location = tencentLocation;
			m_locationEn = true;
		}
	}

	/**
	 * Status changes are not used.
	 */
	@Override
	public void onStatusUpdate(String name, int status, String desc)
	{

	}

	/**
	 * Location updates are removed before the view is destroyed, so this destroyed view stops
	 * receiving fixes.
	 */
	@Override
	public void onDestroy()
	{
		m_locationManager.removeUpdates(this);
		super.onDestroy();
	}

	/**
	 * Consumes every event without passing it on, so touches reach the map only through
	 * InjectEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return true;
	}
}
