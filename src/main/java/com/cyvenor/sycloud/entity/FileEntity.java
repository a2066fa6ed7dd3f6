/*
 * Holds six String values describing one file record. Each is exposed through a getter and setter
 * named after the field including its f prefix, such as getfFILEPATH. Nothing is validated, so the
 * path and extension are stored exactly as given.
 */
package com.cyvenor.sycloud.entity;

public class FileEntity {

	private String fRFGUID;
	private String fFINENAME;
	private String fFILETYPE;
	private String fFILEPATH;
	private String fRRGUID;
	/**
	 * Whether the value includes a leading dot is not fixed by this class.
	 */
	private String fFILEEXISTENION;  //文件扩展名

	public String getfRFGUID() {
		return fRFGUID;
	}

	public void setfRFGUID(String fRFGUID) {
		this.fRFGUID = fRFGUID;
	}

	public String getfFINENAME() {
		return fFINENAME;
	}

	public void setfFINENAME(String fFINENAME) {
		this.fFINENAME = fFINENAME;
	}

	public String getfFILETYPE() {
		return fFILETYPE;
	}

	public void setfFILETYPE(String fFILETYPE) {
		this.fFILETYPE = fFILETYPE;
	}

	public String getfFILEPATH() {
		return fFILEPATH;
	}

	public void setfFILEPATH(String fFILEPATH) {
		this.fFILEPATH = fFILEPATH;
	}

	public String getfRRGUID() {
		return fRRGUID;
	}

	public void setfRRGUID(String fRRGUID) {
		this.fRRGUID = fRRGUID;
	}

	public String getfFILEEXISTENION() {
		return fFILEEXISTENION;
	}

	public void setfFILEEXISTENION(String fFILEEXISTENION) {
		this.fFILEEXISTENION = fFILEEXISTENION;
	}

}
