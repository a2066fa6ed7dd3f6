/*
 * Holds 23 String values for one report record, each null until its setter is called, with a
 * getter and setter that store and return the value unchanged. Nothing here validates, trims or
 * converts anything. Dates, times, phone numbers and the picture and sound locations are whatever
 * text the caller put in.
 */
package com.cyvenor.sycloud.entity;

/**
 *DevRpt 设备报修
 */

public class DevRpt {
    private String mRRGUID;
    private String mDGUID;
    private String mCONTENT;
    private String mOPERATOR;
    /**
     * Stored as text; no date format is checked or parsed here, and the same holds for mWotime,
     * mPstartTime and mPendTime.
     */
    private String mOPERATEDATE;
    private String mPHONE;

    private String mADDRESS;
    /**
     * A String, so the set of valid state codes is not enforced by this class.
     */
    private String mSTATECODE;
    private String mREMARK;
    private String mSIMNO;
    private String mOPERATORGUID;

    private String mREPORTER;
    private String mDID;

    private String mCusName;
    /**
     * Picture and sound locations are kept as plain strings; no URL parsing happens when they are
     * set.
     */
    private String mPicUrl;
    private String mSoundUrl;

    private String mHandleResult;
    private String mWouserName;
    private String mWouserGuid;

    /**
     * A String even if it holds a number, so comparing two ids compares text, where "10" sorts
     * before "9".
     */
    private String mWouserId;
    private String mWotime;
    private String mPstartTime;

    private String mPendTime;

	/**
	 * Accessor names keep the m prefix of the fields, so callers use getmRRGUID and setmRRGUID
	 * rather than getRRGUID.
	 */
	public String getmRRGUID() {
		return mRRGUID;
	}

	public void setmRRGUID(String mRRGUID) {
		this.mRRGUID = mRRGUID;
	}

	public String getmDGUID() {
		return mDGUID;
	}

	public void setmDGUID(String mDGUID) {
		this.mDGUID = mDGUID;
	}

	public String getmCONTENT() {
		return mCONTENT;
	}

	public void setmCONTENT(String mCONTENT) {
		this.mCONTENT = mCONTENT;
	}

	public String getmOPERATOR() {
		return mOPERATOR;
	}

	public void setmOPERATOR(String mOPERATOR) {
		this.mOPERATOR = mOPERATOR;
	}

	public String getmOPERATEDATE() {
		return mOPERATEDATE;
	}

	public void setmOPERATEDATE(String mOPERATEDATE) {
		this.mOPERATEDATE = mOPERATEDATE;
	}

	public String getmPHONE() {
		return mPHONE;
	}

	public void setmPHONE(String mPHONE) {
		this.mPHONE = mPHONE;
	}

	public String getmADDRESS() {
		return mADDRESS;
	}

	public void setmADDRESS(String mADDRESS) {
		this.mADDRESS = mADDRESS;
	}

	public String getmSTATECODE() {
		return mSTATECODE;
	}

	public void setmSTATECODE(String mSTATECODE) {
		this.mSTATECODE = mSTATECODE;
	}

	public String getmREMARK() {
		return mREMARK;
	}

	public void setmREMARK(String mREMARK) {
		this.mREMARK = mREMARK;
	}

	public String getmSIMNO() {
		return mSIMNO;
	}

	public void setmSIMNO(String mSIMNO) {
		this.mSIMNO = mSIMNO;
	}

	public String getmOPERATORGUID() {
		return mOPERATORGUID;
	}

	public void setmOPERATORGUID(String mOPERATORGUID) {
		this.mOPERATORGUID = mOPERATORGUID;
	}

	public String getmREPORTER() {
		return mREPORTER;
	}

	public void setmREPORTER(String mREPORTER) {
		this.mREPORTER = mREPORTER;
	}

	public String getmDID() {
		return mDID;
	}

	public void setmDID(String mDID) {
		this.mDID = mDID;
	}

	public String getmCusName() {
		return mCusName;
	}

	public void setmCusName(String mCusName) {
		this.mCusName = mCusName;
	}

	public String getmPicUrl() {
		return mPicUrl;
	}

	public void setmPicUrl(String mPicUrl) {
		this.mPicUrl = mPicUrl;
	}

	public String getmSoundUrl() {
		return mSoundUrl;
	}

	public void setmSoundUrl(String mSoundUrl) {
		this.mSoundUrl = mSoundUrl;
	}

	public String getmHandleResult() {
		return mHandleResult;
	}

	public void setmHandleResult(String mHandleResult) {
		this.mHandleResult = mHandleResult;
	}

	public String getmWouserName() {
		return mWouserName;
	}

	public void setmWouserName(String mWouserName) {
		this.mWouserName = mWouserName;
	}

	public String getmWouserGuid() {
		return mWouserGuid;
	}

	public void setmWouserGuid(String mWouserGuid) {
		this.mWouserGuid = mWouserGuid;
	}

	public String getmWouserId() {
		return mWouserId;
	}

	public void setmWouserId(String mWouserId) {
		this.mWouserId = mWouserId;
	}

	public String getmWotime() {
		return mWotime;
	}

	public void setmWotime(String mWotime) {
		this.mWotime = mWotime;
	}

	public String getmPstartTime() {
		return mPstartTime;
	}

	public void setmPstartTime(String mPstartTime) {
		this.mPstartTime = mPstartTime;
	}

	public String getmPendTime() {
		return mPendTime;
	}

	public void setmPendTime(String mPendTime) {
		this.mPendTime = mPendTime;
	}

}
