package com.cyvenor.sycloud.util;

/**
 * Server call result. Of the code here, only LoginAsyncTask reads it, and only m_strError.
 */
public class ReturnInfo {
	public String	m_strGuid;
	public String	m_strUpdateStamp;
	public String	m_strError;
	public String	m_strCustomerInfo;
	public String	m_strCustomerInfo1;
	public String	m_strCustomerInfo2;
	public String	m_strXML;
}
