/*
 * Plain holder of three public strings: DRGuid, error name and handle text.
 */
package com.cyvenor.sycloud.util;

public class WRcdDetail {
	public String m_strDRGuid;
	public String m_strErrName;
	public String m_strHandle;
}
