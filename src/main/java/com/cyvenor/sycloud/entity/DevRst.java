/*
 * Holds one record of 25 String values, read and written through plain getters and setters that do
 * no validation or conversion; every field is null until set.
 */
package com.cyvenor.sycloud.entity;

public class DevRst {
	private String DRGUID;// 报修记录id 报修的记录
	private String DGUID;// 设备GUID
	private String ERRNAME;// 故障名称
	private String ERRDESC;// 故障描述
	private String REASON;// 故障原因
	private String HANDLE;// 故障处理
	/**
	 * This and FINISHTIME, OPERATEDATE and VERIFIERDATE are unparsed text, so sorting them as
	 * strings matches time order only if every value uses the same fixed-width format.
	 */
	private String REPORTTIME;// 报修时间
	private String REPORTER;// 报修人
	private String FINISHTIME;// 完成时间
	private String REPAIRPERSON;// 维修人员
	private String OPERATOR;// 操作员
	private String OPERATEDATE;// 操作时间
	/**
	 * Kept as a String rather than a boolean, so how yes and no are written is up to whoever fills
	 * it.
	 */
	private String PARTREPLACE;// 是否部件替换
	/**
	 * Any value is accepted; this class defines no allowed set of states.
	 */
	private String RSTATE;// 记录状态
	private String OPERATORGUID;// 操作员guid
	private String REJECTREASON;// 拒绝原因
	private String RRGUID;// 维修GUID
	private String DPGUID;// 设备配置GUID
	private String VERIFIER;// 审核人
	private String VERIFIERDATE;// 审核日期
	private String DID;// 设备id
	private String CNAME;// 客户姓名
	private String PNAME;// 产品名称
	private String MODEL;// 产品类型
	private String ERRGUID;// 故障guid

	public String getDRGUID() {
		return DRGUID;
	}

	/**
	 * Setter parameters differ from the fields only in the case of their first letter, so plain
	 * assignment without this reaches the field; giving a parameter the exact field name would
	 * turn the assignment into a self-assignment.
	 */
	public void setDRGUID(String dRGUID) {
		DRGUID = dRGUID;
	}

	public String getDGUID() {
		return DGUID;
	}

	public void setDGUID(String dGUID) {
		DGUID = dGUID;
	}

	public String getERRNAME() {
		return ERRNAME;
	}

	public void setERRNAME(String eRRNAME) {
		ERRNAME = eRRNAME;
	}

	public String getERRDESC() {
		return ERRDESC;
	}

	public void setERRDESC(String eRRDESC) {
		ERRDESC = eRRDESC;
	}

	public String getREASON() {
		return REASON;
	}

	public void setREASON(String rEASON) {
		REASON = rEASON;
	}

	public String getHANDLE() {
		return HANDLE;
	}

	public void setHANDLE(String hANDLE) {
		HANDLE = hANDLE;
	}

	public String getREPORTTIME() {
		return REPORTTIME;
	}

	public void setREPORTTIME(String rEPORTTIME) {
		REPORTTIME = rEPORTTIME;
	}

	public String getREPORTER() {
		return REPORTER;
	}

	public void setREPORTER(String rEPORTER) {
		REPORTER = rEPORTER;
	}

	public String getFINISHTIME() {
		return FINISHTIME;
	}

	public void setFINISHTIME(String fINISHTIME) {
		FINISHTIME = fINISHTIME;
	}

	public String getREPAIRPERSON() {
		return REPAIRPERSON;
	}

	public void setREPAIRPERSON(String rEPAIRPERSON) {
		REPAIRPERSON = rEPAIRPERSON;
	}

	public String getOPERATOR() {
		return OPERATOR;
	}

	public void setOPERATOR(String oPERATOR) {
		OPERATOR = oPERATOR;
	}

	public String getOPERATEDATE() {
		return OPERATEDATE;
	}

	public void setOPERATEDATE(String oPERATEDATE) {
		OPERATEDATE = oPERATEDATE;
	}

	public String getPARTREPLACE() {
		return PARTREPLACE;
	}

	public void setPARTREPLACE(String pARTREPLACE) {
		PARTREPLACE = pARTREPLACE;
	}

	public String getRSTATE() {
		return RSTATE;
	}

	public void setRSTATE(String rSTATE) {
		RSTATE = rSTATE;
	}

	public String getOPERATORGUID() {
		return OPERATORGUID;
	}

	public void setOPERATORGUID(String oPERATORGUID) {
		OPERATORGUID = oPERATORGUID;
	}

	public String getREJECTREASON() {
		return REJECTREASON;
	}

	public void setREJECTREASON(String rEJECTREASON) {
		REJECTREASON = rEJECTREASON;
	}

	public String getRRGUID() {
		return RRGUID;
	}

	public void setRRGUID(String rRGUID) {
		RRGUID = rRGUID;
	}

	public String getDPGUID() {
		return DPGUID;
	}

	public void setDPGUID(String dPGUID) {
		DPGUID = dPGUID;
	}

	public String getVERIFIER() {
		return VERIFIER;
	}

	public void setVERIFIER(String vERIFIER) {
		VERIFIER = vERIFIER;
	}

	public String getVERIFIERDATE() {
		return VERIFIERDATE;
	}

	public void setVERIFIERDATE(String vERIFIERDATE) {
		VERIFIERDATE = vERIFIERDATE;
	}

	public String getDID() {
		return DID;
	}

	public void setDID(String dID) {
		DID = dID;
	}

	public String getCNAME() {
		return CNAME;
	}

	public void setCNAME(String cNAME) {
		CNAME = cNAME;
	}

	public String getPNAME() {
		return PNAME;
	}

	public void setPNAME(String pNAME) {
		PNAME = pNAME;
	}

	public String getMODEL() {
		return MODEL;
	}

	public void setMODEL(String mODEL) {
		MODEL = mODEL;
	}

	public String getERRGUID() {
		return ERRGUID;
	}

	public void setERRGUID(String eRRGUID) {
		ERRGUID = eRRGUID;
	}

}
