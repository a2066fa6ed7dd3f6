/*
 * Label and value pair that RealDataAdapter shows as one row.
 */
package com.cyvenor.sycloud.util;

public class RealData {
	public String	m_strInfo;
	public String	m_strValue;
}
