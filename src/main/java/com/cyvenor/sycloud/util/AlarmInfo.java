package com.cyvenor.sycloud.util;

/**
 * Plain alarm record. Every field is a String, even the duration in seconds.
 */
public class AlarmInfo
{
	public String m_strDGuid;// 设备GUID
	public String m_strDid;// 设备编号
	public String m_strCName;// 客户名称
	public String m_strBTime;// 报警时间
	public String m_strTotalSecs;// 持续时间
	public String m_strErrCode;// 故障代码
	public String m_strAlarmDesc;// 故障描述
}
