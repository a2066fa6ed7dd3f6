/*
 * Record for one entry of CommonInfo.m_lGdInfos; GdListAdapter shows four of its fields.
 */
package com.cyvenor.sycloud.util;

public class GdInfo {
	public String m_strCPGuid;
	public String m_strCPName;
	public String m_strAddr;
	public String m_strPerson;
	public String m_strPhone;
	public String m_strRName;
	public String m_strRdate;
	public String m_strGprs;

}
