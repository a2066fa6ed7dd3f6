/*
 * Plain record of public strings with no logic. WMSureAdapter reads the fault fields such as
 * m_strErrName and m_strFinishTime when CommonInfo.m_nWMSureType is 0, and reads m_strSName,
 * m_strPName and m_strSDate otherwise. Fields stay null until other code fills them.
 */
package com.cyvenor.sycloud.util;

public class WMSureInfo {
	public String m_strCName;
	public String m_strDid;
	public String m_strPName;
	public String m_strSName;
	public String m_strRepairPerson;
	public String m_strFinishTime;
	public String m_strReporter;
	public String m_strErrName;
	public String m_strReportTime;
	public String m_strErrDesc;
	public String m_strReason;
	public String m_strHandle;
	public String m_strPartReplace;
	public String m_strMIGuid;
	public String m_strOperator;
	public String m_strOperateDate;
	public String m_strErrGuid;
	
	public String m_strDGuid;
	public String m_strDRGuid;
	public String m_strOpeName;
	public String m_strASGuid;
	public String m_strOpeDate;
	public String m_strWAY1;
	public String m_strWAY2;
	public String m_strSDate;
	public String m_strAddr;
	public String m_strRState;
}
