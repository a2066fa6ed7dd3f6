/*
 * Public-field row for OpeAdapter; an m_nOpeRes of 0 selects one result label.
 */
package com.cyvenor.sycloud.util;

public class OpeLog {
	public String	m_strOpeTime;
	public String	m_strOpeCmdName;
	public String	m_strOpeCmdPara;
	public int		m_nOpeRes;
	public String	m_strPerson;
}
