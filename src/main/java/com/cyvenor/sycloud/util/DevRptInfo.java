package com.cyvenor.sycloud.util;

// 报修信息
public class DevRptInfo {
	/**
	 * Plain holder with public fields and no constructor. Every String starts null, so readers
	 * must null-check before use.
	 */
	public String m_strDID; // 设备编号 或 内码号
	public String m_RpterContract; // 报修人联系方式
	public String m_strHandle; // 处理状态
	public String m_CusName; // 客户名称
	public String m_RptTime; // 报修时间
	public String m_RptContent; // 报修问题描述
	public String m_strErrDesc; // 故障信息
	public String m_strErrGuid;
	public String m_strErrName;
	public String m_strRepairPerson; // 维修工程师
	public String m_strFinishTime; // 完成时间
	public String m_strOperateDate; // 处理操作时间
	public String m_strPartReplace; // 配件更换
	public String m_strOperator; // 录入人
	public String m_DevNum; // 终端号
	public String m_strReason; // 维修原因
	public String m_strReportTime;
	/**
	 * This is a separate field from m_CusName, and nothing in this class keeps the two in step.
	 */
	public String m_strCName; // 客户名称
	public String m_strRState; // 状态
	public String m_strDGuid; // 设备guid
	public String m_strDRGuid; // 设备报修guid
	public String m_strReporter;
}
