package com.cyvenor.sycloud.util;

/**
 * One part replacement on a device, linked by m_strDGuid.
 */
public class DeviceBookPartChangeInfo {
	public String m_strDGuid; // 设备guid
	public String m_strDPCode; // 替换前部件编号
	public String m_strDPCode2; // 替换后部件编号
	public String m_strDPName; // 部件名称
	public String m_strPerson; // 操作人员
}
