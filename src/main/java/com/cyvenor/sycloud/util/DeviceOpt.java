/*
 * Carries one device's combined record: its own fields plus customer contact, department and staff
 * names alongside the guids that link them. It has no behaviour; callers set and read the public
 * fields directly.
 */
package com.cyvenor.sycloud.util;

// 设备操作表
public class DeviceOpt {
	public String m_strDGuid;
	public String m_strDID;
	public String m_strPName;
	public String m_strModel;
	public String m_strCName;
	public String m_strCPhone;
	public String m_strCFax;
	public String m_strCAddr;
	public String m_strCZipcode;
	public String m_strDispno;
	public String m_strLinker;
	public String m_strPlace;
	public String m_strPhone;
	public String m_strRemark;
	public String m_strDptName;
	public String m_strSaleTime;
	public String m_strPersonName;
	public String m_strMapAddr; // 地图
	public String m_strTimeStamp; // 日期
	public String m_strTimeStamp1;
	public String m_strLstOnlineTime; // 日期
	public String m_strEvtStamp; // 日期
	public String m_strAlarmStamp; // 日期
	public String m_strES;
	public String m_strALS;
	public String m_strADGuid;
	/**
	 * Sale amount as a float, 0.0 until set.
	 */
	public float m_fSaleMoney;
	public String m_strPGuid;
	public String m_strPersonGuid;
	public String m_strDPTGuid;
	public String m_strCGuid;
	public String m_strFactoryDate;
}
