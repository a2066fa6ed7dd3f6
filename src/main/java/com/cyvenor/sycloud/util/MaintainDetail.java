/*
 * Plain holder of four public strings, with no behavior or checks.
 */
package com.cyvenor.sycloud.util;

public class MaintainDetail {
	public String	m_strASGuid;
	public String	m_strMIGuid;
	public String	m_strMIName;
	public String	m_strMIInfo;
}
