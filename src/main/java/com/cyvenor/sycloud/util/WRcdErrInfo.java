/*
 * Fault option record. The constructor sets m_strErrGuid to an empty string rather than null,
 * while every other field starts null.
 */
package com.cyvenor.sycloud.util;

public class WRcdErrInfo {
	public String 	m_strErrGuid;
	public String 	m_strErrName;
	public String 	m_strErrCode;
	public String 	m_strErrDesc;
	public String 	m_strReason;
	public String 	m_strHandle;
	
	public WRcdErrInfo()
	{
		m_strErrGuid = "";
	}
}
