/*
 * Public-field record for one row that MaintainAdapter shows; CommonInfo.m_nMaintainState picks
 * which fields appear.
 */
package com.cyvenor.sycloud.util;

public class MaintainInfo {
	public String	m_strASGuid;
	public String	m_strDGuid;
	public String	m_strMIGuid;
	public String	m_strSName;
	public String	m_strDid;
	public String	m_strAddr;
	public String	m_strWAY1;
	public String	m_strWAY2;
	public String	m_strCName;
	public String	m_strSDate;
	public String	m_strPName;
	public String	m_strOpeDate;
	public String	m_strOpeName;
}
