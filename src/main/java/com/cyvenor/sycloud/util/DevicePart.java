package com.cyvenor.sycloud.util;

// 设备部件
public class DevicePart {
	public String m_strDPCode; // 部件编号
	public String m_strDPName; // 部件名称
	public String m_strReplaceDPCode; // 替换部件编号
	public String m_strFactory; // 制造厂家
	public String m_strQGTime; // 质保日期
	public String m_strDGuid; // 设备guid
	public String m_strDPGuid; // 部件guid+序号
	public String m_strRemark; // 备注
	/**
	 * When true, DevicePartAdapter shows m_strReplaceDPCode, but only outside the device book
	 * detail view.
	 */
	public boolean m_bIsReplace; // 是否维修替换了该部件
}
