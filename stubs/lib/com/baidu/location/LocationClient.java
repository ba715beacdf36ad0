package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient: asks the device's location service for a
 * fix. There is no such service behind this stand-in, so start() tells each listener that no fix
 * is to be had (onReceiveLocation(null)); the options are accepted and have no effect.
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(null);
		}
	}
}
