/*
 * Holds twelve String values for one repair record. All of them except mRRGUID have no access
 * modifier, so classes in com.cyvenor.sycloud.entity can read or change them directly without the
 * accessors.
 */
package com.cyvenor.sycloud.entity;

/**
 * 报修
 */

public class DeviceRepair {
   
   	String mCname; // 客户姓名

	String mDrguid; // 报修记录ID

	String mDguid; // 设备GUID

    String mErrName; // 故障名称
    String mReason; // 故障原因
    String mErrDesc; //故障描述
    /**
     * Free text; nothing here parses or checks the time.
     */
    String mOperateDate;// 操作时间
    String mOperator; //操作员
    String mHandle; //故障处理
    String mDid; // 设备ID
    String mRejectReason; //拒绝原因

	private String mRRGUID;

	/**
	 * Getters and setters drop the m prefix (getHandle for mHandle), except getmRRGUID and
	 * setmRRGUID, which keep it.
	 */
	public String getHandle() {
		return mHandle;
	}

	public void setHandle(String mHandle) {
		this.mHandle = mHandle;
	}

	public String getDid() {
		return mDid;
	}

	public void setDid(String mDid) {
		this.mDid = mDid;
	}

	public String getRejectReason() {
		return mRejectReason;
	}

	public void setRejectReason(String mRejectReason) {
		this.mRejectReason = mRejectReason;
	}

	public String getOperator() {
		return mOperator;
	}


	public void setOperator(String mOperator) {
		this.mOperator = mOperator;
	}


	public String getErrName() {
		return mErrName;
	}


	public void setErrName(String mErrName) {
		this.mErrName = mErrName;
	}


	public String getReason() {
		return mReason;
	}


	public void setReason(String mReason) {
		this.mReason = mReason;
	}


	public String getErrDesc() {
		return mErrDesc;
	}


	public void setErrDesc(String mErrDesc) {
		this.mErrDesc = mErrDesc;
	}


	public String getOperateDate() {
		return mOperateDate;
	}


	public void setOperateDate(String mOperateDate) {
		this.mOperateDate = mOperateDate;
	}



	public String getCname() {
		return mCname;
	}



	public void setCname(String mCname) {
		this.mCname = mCname;
	}



	public String getDrguid() {
		return mDrguid;
	}



	public void setDrguid(String mDrguid) {
		this.mDrguid = mDrguid;
	}



	public String getDguid() {
		return mDguid;
	}



	public void setDguid(String mDguid) {
		this.mDguid = mDguid;
	}

	public String getmRRGUID() {
		return mRRGUID;
	}

	public void setmRRGUID(String mRRGUID) {
		this.mRRGUID = mRRGUID;
	}
}
