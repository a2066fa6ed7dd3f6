// Stand-in for Baidu's location SDK (com.baidu.location), which can't be had here.
package com.baidu.location;

/**
 * Only the GPS switch and the address switch change what LocationClient reports; the coordinate
 * type, mode, product name and scan span are kept but not used (positions are plain WGS84 and are
 * reported once per start()/requestLocation()).
 */
public class LocationClientOption {
	/**
	 * Only Hight_Accuracy exists here; Baidu's enum also has Battery_Saving and Device_Sensors.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	boolean m_bOpenGps = false;
	boolean m_bNeedAddress = false;
	String m_strCoorType;
	LocationMode m_lmMode;
	String m_strProdName;
	int m_nScanSpan;

	public void setOpenGps(boolean openGps) {
		m_bOpenGps = openGps;
	}

	public void setCoorType(String coorType) {
		m_strCoorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		m_bNeedAddress = needAddress;
	}

	public void setLocationMode(LocationMode mode) {
		m_lmMode = mode;
	}

	public void setProdName(String prodName) {
		m_strProdName = prodName;
	}

	public void setScanSpan(int scanSpan) {
		m_nScanSpan = scanSpan;
	}
}
