/*
 * A singleton that obtains one AMap location fix per request and persists it. requestLocation
 * returns early when there is no login ticket or the last stored fix is under 20 minutes old.
 * Otherwise it starts location updates and a timeout timer. An AMapLocation callback saves
 * latitude and longitude in memory and Preferences, records the time, and starts a ConfigService
 * action. It then calls stopLocation, which releases both the manager and the timer. getLocation
 * restores the saved fix from Preferences after a restart.
 */
package com.mironor.tools;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.mironor.App;
import com.mironor.beans.LocationBean;
import com.mironor.instances.AuthStore;
import com.mironor.instances.Preferences;
import com.mironor.service.ConfigService;

import java.text.DecimalFormat;

public class LocationHelper implements AMapLocationListener {
	/**
	 * volatile is required by the double-checked locking in getInstance, so other threads never
	 * see a partly built instance.
	 */
	private volatile static LocationHelper instance;
	private LocationBean location;
	/**
	 * Non-null only while an update request is running, and requestLocation uses it to avoid
	 * starting a second one.
	 */
	private LocationManagerProxy locationManager;
	private OnLocationChangedListener locationChangedListener;
	private LocationTimeoutTimer locationTimer;

	public static LocationHelper getInstance() {
		if (instance == null) {
			synchronized (LocationHelper.class) {
				if (instance == null) {
					instance = new LocationHelper();
				}
			}
		}
		return instance;
	}

	private LocationHelper() {
	}

	public final void requestLocation() {
		/**
		 * 如果未登录则不进行定位
		 */
		if (TextUtils.isEmpty(AuthStore.getInstance().getTicket()))
			return;
		/**
		 * 如果距上次定位未满20分钟，则不进行定位
		 */
		long currentTime = System.currentTimeMillis();
		long lastLocationTime = Preferences.getInstance().getLong("last_location_time");
		// 1200000 ms is 20 minutes. A fix stored 15 minutes ago gives 900000 ms, which is below
		// the limit, so no request is made.
		if ((currentTime - lastLocationTime) < 1200000L) {
			return;
		}
		/**
		 * 开始定位
		 */
		try {
			// Repeated calls while a request is pending do nothing, because the manager already
			// exists.
			if (locationManager == null) {
				locationManager = LocationManagerProxy.getInstance(App.getContext());
				// Uses the "lbs" provider with 5000 ms and 10 m as the minimum time and distance
				// between updates; this listener receives the results.
				locationManager.requestLocationUpdates("lbs", 5000, 10, this);

				// 启动定位超时计时器
				locationTimer = new LocationTimeoutTimer(this);
				locationTimer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Releases whatever was set up, and locationManager becomes null, so a later call can
			// start over.
			stopLocation();
		}
	}

	/**
	 * Required by the Android LocationListener interface and left empty; fixes arrive through the
	 * AMapLocation overload instead.
	 */
	@Deprecated
	@Override
	public void onLocationChanged(Location location) {
	}

	@Deprecated
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Deprecated
	@Override
	public void onProviderEnabled(String provider) {
	}

	@Deprecated
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// A null fix stores nothing and leaves last_location_time unchanged, so the next
		// requestLocation is not throttled.
		if (null != aLocation) {
			final double latitude = aLocation.getLatitude();
			final double longitude = aLocation.getLongitude();

			LocationBean location = new LocationBean();
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			this.location = location;
			Preferences.getInstance().commitString("location_serializer", JSON.toJSONString(location));
			// The time is recorded only after a real fix, and it feeds the 20-minute check in
			// requestLocation.
			Preferences.getInstance().commitLong("last_location_time", System.currentTimeMillis());

			ConfigService.startAction("ConfigService.ACTION_LOCATION_UPDATE");
		}
		// Stopping after the first callback makes each request a one-shot fix rather than a
		// stream.
		stopLocation();
	}

	final void stopLocation() {
		if (locationManager != null) {
			locationManager.destory();
			locationManager = null;
		}
		if (locationTimer != null) {
			locationTimer.cancel();
		}
	}

	public void setLocationChangedListener(OnLocationChangedListener locationChangedListener) {
		this.locationChangedListener = locationChangedListener;
	}

	public LocationBean getLocation() {
		// A missing, empty or unparsable stored value leaves location null, so it is read again on
		// the next call.
		if (location == null) {
			synchronized (LocationBean.class) {
				String locationSerializer = Preferences.getInstance().getString("location_serializer", null);
				LocationBean parsed = null;
				if (!TextUtils.isEmpty(locationSerializer)) {
					try {
						parsed = JSON.parseObject(locationSerializer, LocationBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				location = parsed;
			}
		}
		return location;
	}

	/**
	 * 用经纬度组建静态地图URL
	 */
	public static String buildStaticMapUrl(LocationBean location, int viewWidth) {
		// Builds an AMap static map request URL.
		StringBuffer staticMapUrl = new StringBuffer("http://restapi.amap.com/v3/staticmap");

		DecimalFormat decimalFormat = new DecimalFormat("0.000000");
		String longitude = decimalFormat.format(location.getLongitude());
		String latitude = decimalFormat.format(location.getLatitude());
		// Uses half the view width, capped at 1024. For example, 1080 gives 540*540, while 2400
		// gives 1200, which is capped to 1024*1024.
		String mapSize = String.valueOf(viewWidth / 2 <= 1024 ? viewWidth / 2 : 1024);

		// Longitude comes before latitude, each with six decimals from the DecimalFormat above.
		staticMapUrl.append("?location=").append(longitude).append(",").append(latitude);
		staticMapUrl.append("&scale=").append(2);
		staticMapUrl.append("&size=").append(mapSize).append("*").append(mapSize);
		staticMapUrl.append("&zoom=").append(12);
		staticMapUrl.append("&key=").append("YOUR_AMAP_API_KEY");
		return staticMapUrl.toString();
	}

	/**
	 * 定位监听
	 * 
	 */
	public interface OnLocationChangedListener {
	}
}
