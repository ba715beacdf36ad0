package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: how LocationClient should locate.
 * The stand-in LocationClient never gets a fix, so the settings are accepted and not kept.
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setScanSpan(int scanSpanMs) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setNeedDeviceDirect(boolean needDirect) {
	}
}
