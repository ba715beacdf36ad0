package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: a location fix. The stand-in LocationClient
 * never makes one, so an instance holds nothing: no address, type 0, and 0, 0.
 */
public class BDLocation {

	public String getAddrStr() {
		return null;
	}

	public int getLocType() {
		return 0;
	}

	public double getLatitude() {
		return 0;
	}

	public double getLongitude() {
		return 0;
	}
}
