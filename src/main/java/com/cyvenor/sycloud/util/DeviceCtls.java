package com.cyvenor.sycloud.util;

// 设备控制协议
public class DeviceCtls {
	/**
	 * Plain record of one device's control settings. All fields start null and nothing here parses
	 * them.
	 */
	public String m_strGuid;
	public String m_strAuAlert; // 授权提示
	public String m_strMsgAlertNo; // 报警号码
	public String m_strMsgAlert; // 报警方式语音、短信
	public String m_strControName; // 控制协议名称
	public String m_strProgramver; // 程序版本
	public String m_strFirmwarever; // 固件版本
	public String m_strCModel; // 终端型号
	public String m_strServiceNo; // 服务器号码
	public String m_strGprsNo; // GPRS号码
	public String m_strSimNo; // SIM卡号
	public String m_strBarCode; // 设备条码
	public String m_strDCGuid; // 控制协议guid
	public String m_strDGuid;
	public String m_strAudate; // 授权截止
}
