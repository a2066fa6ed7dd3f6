// Stand-in for Baidu's location SDK (com.baidu.location), which can't be had here.
package com.baidu.location;

/**
 * A position as LocationClient reports it: type 61 (GPS), 161 (network) or 62 (none), and the
 * position as "lat,lng" text (null when there is none or no address was asked for).
 */
public class BDLocation {
	private int m_nLocType;
	private String m_strAddr;

	BDLocation(int locType, String addr) {
		m_nLocType = locType;
		m_strAddr = addr;
	}

	public int getLocType() {
		return m_nLocType;
	}

	/**
	 * Baidu's SDK returns a street address here, not coordinates.
	 */
	public String getAddrStr() {
		return m_strAddr;
	}
}
