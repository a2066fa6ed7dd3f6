/*
 * Row record for StatisItemAdapter, which displays only its m_strName.
 */
package com.cyvenor.sycloud.util;

public class StatisItemInfo {
	public String	m_strName;
	public String	m_strUrl;
}
