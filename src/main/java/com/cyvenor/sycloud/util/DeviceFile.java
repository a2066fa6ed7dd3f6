package com.cyvenor.sycloud.util;

// 设备文件信息
public class DeviceFile {
	/**
	 * Path fields are kept as given; nothing here joins or checks them.
	 */
	public String m_strPath; // 路径
	public String m_strName; // 名称(包含后缀名)
	public String m_strPhysicsPath; // 物理路径
	public String m_strFGuid;
}
