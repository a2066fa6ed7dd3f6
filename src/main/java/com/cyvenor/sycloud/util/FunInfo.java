/*
 * Record for one grid entry; FunAdapter reads its m_strSrcName and m_strName.
 */
package com.cyvenor.sycloud.util;

public class FunInfo {
	public String m_strCode;
	public String m_strName;
	public String m_strDesc;
	public String m_strWeb;
	public String m_strViewName;
	public String m_strSrcName;
	public int m_nIndex;
}
