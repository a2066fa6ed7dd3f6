// Stand-in for Baidu's location SDK (com.baidu.location), which can't be had here.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the position Android's LocationManager already knows (last known fix of the GPS
 * provider, when the option opens GPS, else of the network provider). start() and
 * requestLocation() post a report to the main thread (one while another is pending); nothing is
 * reported after stop().
 */
public class LocationClient {
	private LocationManager m_lmManager;
	private LocationClientOption m_lcoOption = new LocationClientOption();
	private List<BDLocationListener> m_lListeners = new ArrayList<BDLocationListener>();
	private Handler m_hHandler = new Handler(Looper.getMainLooper());
	private boolean m_bStarted = false;
	private boolean m_bPending = false;

	public LocationClient(Context context) {
		m_lmManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		m_lcoOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		m_lListeners.add(listener);
	}

	public void start() {
		m_bStarted = true;
		postReport();
	}

	public int requestLocation() {
		if (!m_bStarted)
			return 1;
		postReport();
		return 0;
	}

	public boolean isStarted() {
		return m_bStarted;
	}

	public void stop() {
		m_bStarted = false;
	}

	private void postReport() {
		if (m_bPending)
			return;
		m_bPending = true;
		m_hHandler.post(new Runnable() {
			@Override
			public void run() {
				m_bPending = false;
				if (!m_bStarted)
					return;
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(m_lListeners)) {
					if (m_bStarted)
						listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation locate() {
		Location fix = null;
		int nType = 62;
		if (m_lcoOption.m_bOpenGps) {
			fix = lastKnown(LocationManager.GPS_PROVIDER);
			nType = 61;
		}
		if (fix == null) {
			fix = lastKnown(LocationManager.NETWORK_PROVIDER);
			nType = 161;
		}
		if (fix == null)
			return new BDLocation(62, null);
		// Android's coordinates go out unchanged whatever coordinate type the option names,
		// whereas Baidu's SDK converts them to that type, such as bd09ll.
		return new BDLocation(nType, m_lcoOption.m_bNeedAddress ? fix.getLatitude() + "," + fix.getLongitude() : null);
	}

	private Location lastKnown(String provider) {
		if (m_lmManager == null)
			return null;
		try {
			return m_lmManager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
