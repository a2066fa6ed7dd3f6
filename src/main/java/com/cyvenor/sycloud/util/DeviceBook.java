/*
 * Holds one device archive record as public fields that other code fills and reads directly:
 * identifiers, customer and product links, dates and timestamps kept as strings, a float sale
 * amount and two int flags. The copy constructor builds a field-by-field duplicate, so changing a
 * field on the copy leaves the source object's field unchanged.
 */
package com.cyvenor.sycloud.util;

// 设备档案
public class DeviceBook {
	public String m_strDGuid; // 设备guid
	public String m_strDID; // 设备编号
	public String m_strCGuid; // 客户guid
	public String m_strFactoryDate; // 出厂日期
	public String m_strLinker; // 联系人
	public String m_strPhone; // 电话
	public String m_strPlace; // 地址
	public String m_strRemark; // 备注
	public String m_strDispno; // 序列号/条码号
	public String m_strPGuid; // 产品guid
	public String m_strSaleTime; // 销售时间
	public float m_fSaleMoney; // 销售金额（元）
	public String m_strPersonGuid; // 提交人员guid(员工表中guid)
	public String m_strDPTGuid; // 客户部门guid
	public String m_strMapAddr; // 地图定位地址
	public String m_strTimeStamp; // 设备时间戳
	public String m_strTimeStamp1; // 维保信息时间戳
	public String m_strLstOnlineTime; // 上次在线时间(Last Online Time)
	public String m_strEvtStamp;
	public String m_strAlarmStamp;
	public String m_strES;
	public String m_strALS;
	public String m_strPName;
	public String m_strModel;
	public String m_strADGuid;
	public String m_strCId;
	public String m_strCName; // 所属客户
	/**
	 * Starts at 0, which the device list shows as not online; any other value is shown as online.
	 */
	public int m_nIsOnline = 0; // 是否在线
	public int m_nAlarmWord;
	public String m_strAudate; // 授权截止
	public String m_strBuildNo; // 客户统一编号

	public DeviceBook() {

	}

	// 复制构造
	public DeviceBook(DeviceBook db) {
		// Copies all 31 fields by assignment, and strings are immutable, so sharing their
		// references is harmless. A field added to the class must also be added here, or copies
		// keep its default. A null argument throws NullPointerException here.
		m_strDGuid = db.m_strDGuid;
		m_strDID = db.m_strDID;
		m_strCGuid = db.m_strCGuid;
		m_strFactoryDate = db.m_strFactoryDate;
		m_strLinker = db.m_strLinker;
		m_strPhone = db.m_strPhone;
		m_strPlace = db.m_strPlace;
		m_strRemark = db.m_strRemark;
		m_strDispno = db.m_strDispno;
		m_strPGuid = db.m_strPGuid;
		m_strSaleTime = db.m_strSaleTime;
		m_fSaleMoney = db.m_fSaleMoney;
		m_strPersonGuid = db.m_strPersonGuid;
		m_strDPTGuid = db.m_strDPTGuid;
		m_strMapAddr = db.m_strMapAddr;
		m_strTimeStamp = db.m_strTimeStamp;
		m_strTimeStamp1 = db.m_strTimeStamp1;
		m_strLstOnlineTime = db.m_strLstOnlineTime;
		m_strEvtStamp = db.m_strEvtStamp;
		m_strAlarmStamp = db.m_strAlarmStamp;
		m_strES = db.m_strES;
		m_strALS = db.m_strALS;
		m_strPName = db.m_strPName;
		m_strModel = db.m_strModel;
		m_strADGuid = db.m_strADGuid;
		m_strCId = db.m_strCId;
		m_strCName = db.m_strCName;
		m_nIsOnline = db.m_nIsOnline;
		m_nAlarmWord = db.m_nAlarmWord;
		m_strAudate = db.m_strAudate;
		m_strBuildNo = db.m_strBuildNo;
	}

}
