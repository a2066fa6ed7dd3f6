package com.cyvenor.sycloud;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import com.cyvenor.sycloud.photo.util.Bimp;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.view.WRcdAddView;
import java.io.File;

public class MainActivity extends BaseActivity {

	/**
	 * The negative codes select which count request setGetMsgCountOneByOne builds. Any other code
	 * builds nothing and leaves all four buffers as they were.
	 */
	private static int MAINTAIN_NUM			= -10;							// 维护列表加载框
	private static int WMSURE_NUM			= -11;							// 维护确认列表加载框
	private static int ALARMVIEW_NUM		= -12;							// 访问端警报列表加载框
	private static int WRCD_NUM				= -13;							// 修理记录列表加载框
	
	public SharedPreferences m_spInfo			= null;						// 参数信息
	
	/**
	 * Each single count request has its own buffer, so the four requests can be built and held at
	 * the same time. m_sbXml is shared by all other requests.
	 */
	private StringBuilder m_sbXml				= null;
	private StringBuilder m_sb_Maintain_Xml		= null;						// 单独请求待维护记录数
	private StringBuilder m_sb_Wmsure_Xml		= null;						// 单独请求待维护确认记录数
	private StringBuilder m_sb_Alarmview_Xml	= null;						// 单独请求访问端警报记录数
	private StringBuilder m_sb_Wrcd_Xml			= null;						// 单独请求待修理记录数
	
	public WRcdAddView m_wravWRcdAddView		= null;

	/**
	 * String.valueOf turns a null into the four-letter text "null", so a missing value is sent as
	 * "null" rather than as an empty element. htmlEncode escapes <, >, & and quotes, so a value
	 * cannot close or open tags in the request.
	 */
	private static String escapeXml(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * 请求设备信息
	 * @param strCPGuid
	 */
	public void setGetDeviceByCPGUID(String strCPGuid) {
		// Every builder method that writes m_sbXml clears it first, so each call replaces the
		// previous request. The caller must send the text before building the next one. The buffer
		// must be assigned before the first call, or this line throws NullPointerException.
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETDEVICEBYCPGUID</Action>");
		// Missing credentials default to "", which sends empty USERID and PWD elements.
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		// If m_hmFun has no entry for the key, MCODE is sent as "null".
		m_sbXml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRGD)) + "</MCODE>");
		m_sbXml.append("<CPGUID>" + escapeXml(strCPGuid) + "</CPGUID>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 请求首页数据
	 */
	public void setGetMsgCount() {
		// 请求首页维护、维护确认、警报、修理的信息
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETMSGCOUNT</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN)) + "</MCODE>");
		m_sbXml.append("<PREDAYS>" + escapeXml(CommonInfo.m_strMPday) + "</PREDAYS>");
		m_sbXml.append("<DID>" + escapeXml(CommonInfo.m_strMDID) + "</DID>");
		m_sbXml.append("<CNAME>" + escapeXml(CommonInfo.m_strMCName) + "</CNAME>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 单独请求各个信息
	 * @param reqCode
	 */
	public void setGetMsgCountOneByOne(int reqCode) {
		// The four branches differ only in Action and MCODE. PREDAYS, DID and CNAME come from
		// shared CommonInfo fields, so changing those fields changes every count request.
		if (reqCode == MAINTAIN_NUM) {
			// 待维护请求
			m_sb_Maintain_Xml.delete(0, m_sb_Maintain_Xml.length());
			m_sb_Maintain_Xml.append("<Data>");
			m_sb_Maintain_Xml.append("<Action>GETMICOUNT</Action>");
			m_sb_Maintain_Xml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN)) + "</MCODE>");
			m_sb_Maintain_Xml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
			m_sb_Maintain_Xml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
			m_sb_Maintain_Xml.append("<PREDAYS>" + escapeXml(CommonInfo.m_strMPday) + "</PREDAYS>");
			m_sb_Maintain_Xml.append("<DID>" + escapeXml(CommonInfo.m_strMDID) + "</DID>");
			m_sb_Maintain_Xml.append("<CNAME>" + escapeXml(CommonInfo.m_strMCName) + "</CNAME>");
			m_sb_Maintain_Xml.append("</Data>");
		} else if (reqCode == WMSURE_NUM) {
			// 待维护确认请求
			m_sb_Wmsure_Xml.delete(0, m_sb_Wmsure_Xml.length());
			m_sb_Wmsure_Xml.append("<Data>");
			m_sb_Wmsure_Xml.append("<Action>GETMRCOUNT</Action>");
			m_sb_Wmsure_Xml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRWMSURE)) + "</MCODE>");
			m_sb_Wmsure_Xml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
			m_sb_Wmsure_Xml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
			m_sb_Wmsure_Xml.append("<PREDAYS>" + escapeXml(CommonInfo.m_strMPday) + "</PREDAYS>");
			m_sb_Wmsure_Xml.append("<DID>" + escapeXml(CommonInfo.m_strMDID) + "</DID>");
			m_sb_Wmsure_Xml.append("<CNAME>" + escapeXml(CommonInfo.m_strMCName) + "</CNAME>");
			m_sb_Wmsure_Xml.append("</Data>");
		} else if (reqCode == ALARMVIEW_NUM) {
			// 访问端警报请求
			m_sb_Alarmview_Xml.delete(0, m_sb_Alarmview_Xml.length());
			m_sb_Alarmview_Xml.append("<Data>");
			m_sb_Alarmview_Xml.append("<Action>GETALCOUNT</Action>");
			m_sb_Alarmview_Xml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRALARMVIEW)) + "</MCODE>");
			m_sb_Alarmview_Xml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
			m_sb_Alarmview_Xml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
			m_sb_Alarmview_Xml.append("<PREDAYS>" + escapeXml(CommonInfo.m_strMPday) + "</PREDAYS>");
			m_sb_Alarmview_Xml.append("<DID>" + escapeXml(CommonInfo.m_strMDID) + "</DID>");
			m_sb_Alarmview_Xml.append("<CNAME>" + escapeXml(CommonInfo.m_strMCName) + "</CNAME>");
			m_sb_Alarmview_Xml.append("</Data>");
		} else if (reqCode == WRCD_NUM) {
			// 待修理请求
			m_sb_Wrcd_Xml.delete(0, m_sb_Wrcd_Xml.length());
			m_sb_Wrcd_Xml.append("<Data>");
			m_sb_Wrcd_Xml.append("<Action>GETRRCOUNT</Action>");
			m_sb_Wrcd_Xml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)) + "</MCODE>");
			m_sb_Wrcd_Xml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
			m_sb_Wrcd_Xml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
			m_sb_Wrcd_Xml.append("<PREDAYS>" + escapeXml(CommonInfo.m_strMPday) + "</PREDAYS>");
			m_sb_Wrcd_Xml.append("<DID>" + escapeXml(CommonInfo.m_strMDID) + "</DID>");
			m_sb_Wrcd_Xml.append("<CNAME>" + escapeXml(CommonInfo.m_strMCName) + "</CNAME>");
			m_sb_Wrcd_Xml.append("</Data>");
		}
	}

	/**
	 * 请求待修理列表
	 * @param strDGuid
	 */
	public void setGetDeviveRepair(String strDGuid) {
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETDEVICEREPAIR</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)) + "</MCODE>");
		m_sbXml.append("<DGUID>" + escapeXml(strDGuid) + "</DGUID>");
		// The state value is appended without escaping.
		m_sbXml.append("<STATE>" + CommonInfo.m_nWRcdState + "</STATE>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 单独请求已修理列表
	 */
	public void setGetRepairRecord() {
		m_sbXml.delete(0, m_sbXml.length());
		Log.i("setGetRepairRecord", "&&&&&&&&&&");
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETREPAIRRECORD</Action>");
		// This request carries only Action and a fixed STATE of 2.
		m_sbXml.append("<STATE>2</STATE>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 单独请求待确认列表
	 */
	public void setGetDeviceRepair() {
		m_sbXml.delete(0, m_sbXml.length());
		Log.i("setGetDeviceRepair", "&&&&&&&&&&");
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETDEVICEREPAIR</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)) + "</MCODE>");
		// The state is fixed at 3 here, while setGetDeviveRepair takes it from
		// CommonInfo.m_nWRcdState.
		m_sbXml.append("<STATE>3</STATE>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 待维护列表驳回
	 * @param strASGuid
	 * @param rejectReason
	 */
	public void setRejectMaintain(String strASGuid, String rejectReason) {
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>REJECTMAINTAIN</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		// This is the same encoding escapeXml applies, written inline. A null reason is sent as
		// "null".
		m_sbXml.append("<REJECTREASON>" + TextUtils.htmlEncode(String.valueOf(rejectReason)) + "</REJECTREASON>"); // 驳回原因
		m_sbXml.append("<ASGUID>" + escapeXml(strASGuid) + "</ASGUID>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 待修理列表驳回
	 * @param strDRGuid
	 * @param rejectReason
	 */
	public void setRejectRepair(String strDRGuid, String rejectReason) {
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>REJECTREPAIR</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<REJECTREASON>" + TextUtils.htmlEncode(String.valueOf(rejectReason)) + "</REJECTREASON>"); // 驳回原因
		m_sbXml.append("<DRGUID>" + escapeXml(strDRGuid) + "</DRGUID>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 请求报修故障配置
	 */
	public void setGetRepairCFG() {
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETREPAIRCFG</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)) + "</MCODE>");
		// getSelectedItemPosition returns -1 when nothing is selected, and get(-1) throws. A part
		// must be selected, and its position must be valid in CommonInfo.m_lDeviceParts.
		m_sbXml.append("<DPGUID>" + escapeXml(CommonInfo.m_lDeviceParts.get(m_wravWRcdAddView.m_sPartSpinner.getSelectedItemPosition()).m_strDPGuid) + "</DPGUID>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 提交报修信息
	 * @param strDGuid
	 * @param strRRGuid
	 * @param strDPGuid
	 */
	public void setAddDeviveRepair(String strDGuid, String strRRGuid, String strDPGuid) {
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>ADDDEVICEREPAIR</Action>");
		// An empty strRRGuid leaves out the whole RRGUID element. A null is not equal to "", so it
		// is sent as the text "null".
		if (!"".equals(strRRGuid)) m_sbXml.append("<RRGUID>" + escapeXml(strRRGuid) + "</RRGUID>");
		m_sbXml.append("<DPGUID>" + escapeXml(strDPGuid) + "</DPGUID>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<DGUID>" + escapeXml(strDGuid) + "</DGUID>");
		// An index of -1 means no predefined error was chosen, and the element is sent empty.
		m_sbXml.append("<ERRGUID>" + ((CommonInfo.m_nWRcdErrIndex == -1) ? "" : escapeXml(CommonInfo.m_lWRcdErrInfos.get(CommonInfo.m_nWRcdErrIndex).m_strErrGuid)) + "</ERRGUID>");
		// Text fields are trimmed before encoding, so input of only spaces is sent as an empty
		// element.
		m_sbXml.append("<ERRNAME>" + TextUtils.htmlEncode(m_wravWRcdAddView.m_etErrName.getText().toString().trim()) + "</ERRNAME>");
		m_sbXml.append("<ERRDESC>" + TextUtils.htmlEncode(m_wravWRcdAddView.m_etErrDesc.getText().toString().trim()) + "</ERRDESC>");
		m_sbXml.append("<REASON>" + TextUtils.htmlEncode(m_wravWRcdAddView.m_etReason.getText().toString().trim()) + "</REASON>");
		m_sbXml.append("<HANDLE>" + TextUtils.htmlEncode(m_wravWRcdAddView.m_etHandle.getText().toString().trim()) + "</HANDLE>");
		// When checked, one PART is added per part flagged m_bIsReplace. DPCODE carries the
		// replacement code and DPCODE1 the current code. If no part is flagged, PARTREPLACE is
		// still 1 with no PART elements.
		if (m_wravWRcdAddView.m_cbReplacePart.isChecked() == true) {
			m_sbXml.append("<PARTREPLACE>1</PARTREPLACE>");
			// 逐个添加需要替换的配件
            for (int i = 0; i < CommonInfo.m_lDeviceParts.size(); i++) {
            	if (CommonInfo.m_lDeviceParts.get(i).m_bIsReplace == true) {
            		m_sbXml.append("<PART><DPCODE>" + escapeXml(CommonInfo.m_lDeviceParts.get(i).m_strReplaceDPCode) + "</DPCODE><DPCODE1>" + escapeXml(CommonInfo.m_lDeviceParts.get(i).m_strDPCode) + "</DPCODE1><DPGUID>" + escapeXml(CommonInfo.m_lDeviceParts.get(i).m_strDPGuid) + "</DPGUID></PART>");
            	}
            }
		} else {
			m_sbXml.append("<PARTREPLACE>0</PARTREPLACE>");
		}

		// Voice is attached only when the view says a recording exists and the file is still on
		// disk. FILETYPE 1 marks voice and 0 marks images. The extension is always ".mp3",
		// whatever the file is. The element name FILEEXISTENION is sent exactly as spelled here,
		// so renaming it changes the request.
		if (m_wravWRcdAddView.hasSound) {
			File voiceFile = new File(m_wravWRcdAddView.mSoundFilePath);
			if (voiceFile.exists()) {
				m_sbXml.append("<FILE>");
				m_sbXml.append("<FILENAME>" + escapeXml(m_wravWRcdAddView.voiceName) + "</FILENAME>");
				m_sbXml.append("<FILETYPE>1</FILETYPE>");
				m_sbXml.append("<FILEPATH>../../../UserUploadFiles/" + escapeXml(m_wravWRcdAddView.voiceName) + "</FILEPATH>");
				m_sbXml.append("<FILEEXISTENION>.mp3</FILEEXISTENION>");
				m_sbXml.append("</FILE>");
			}
		}

		// Each selected image whose file still exists adds one FILE entry, and missing files are
		// skipped without notice. The server path is built from the bare file name. For example,
		// two images both named a.jpg both give ../../../UserUploadFiles/a.jpg.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			File file = new File(Bimp.tempSelectBitmap.get(i).getImagePath());
			if (file.exists()) { 
				m_sbXml.append("<FILE>");
				m_sbXml.append("<FILENAME>" + escapeXml(file.getName())  + "</FILENAME>");
				m_sbXml.append("<FILETYPE>0</FILETYPE>");
				m_sbXml.append("<FILEPATH>../../../UserUploadFiles/" + escapeXml(file.getName())  + "</FILEPATH>");
				m_sbXml.append("<FILEEXISTENION>.jpg</FILEEXISTENION>");
				m_sbXml.append("</FILE>");
			}    
		}
		
		m_sbXml.append("</Data>");
	}

	/**
	 * 请求设备待确认列表
	 */
	public void setGetWMSure() {
		// An m_nWMSureType of 0 requests the pending list. Any other value requests the processed
		// list.
		m_sbXml.delete(0, m_sbXml.length());
		// 维护确认区分
		if (CommonInfo.m_nWMSureType == 0) {
			//待确认
			m_sbXml.append("<Data>");
			m_sbXml.append("<Action>GETDEVICEREPAIR</Action>");
			m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
			m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
			m_sbXml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRWMSURE)) + "</MCODE>");
			// DGUID is sent as an empty element rather than left out.
			m_sbXml.append("<DGUID></DGUID>");
			m_sbXml.append("<STATE>1</STATE>");
			m_sbXml.append("</Data>");
		} else {
			//已处理
			m_sbXml.append("<Data>");
			m_sbXml.append("<Action>GETMAINTAINDISPOSED</Action>");
			m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
			m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
			m_sbXml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRWMSURE)) + "</MCODE>");
			m_sbXml.append("<DID></DID>");
			m_sbXml.append("<CNAME></CNAME>");
			m_sbXml.append("<STATE>1</STATE>");
			m_sbXml.append("</Data>");
		}
	}

	/**
	 * 请求待确认列表详情
	 * @param strASGuid
	 */
	public void setGetASDetail(String strASGuid) {
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETASDETAIL</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<ASGUID>" + escapeXml(strASGuid) + "</ASGUID>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 待维护信息确认
	 * @param strASGuid
	 */
	public void setConfirmMaintain(String strASGuid) {
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>CONFIRMMAINTAIN</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<ASGUID>" + escapeXml(strASGuid) + "</ASGUID>");
		m_sbXml.append("</Data>");
	}
	
	/**
	 * 请求待修理列表详情
	 * @param strDRGuid
	 */
	public void setGetDeviceRepairByDRGUID(String strDRGuid) {
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETDEVICEREPAIRBYDRGUID</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<DRGUID>" + escapeXml(strDRGuid) + "</DRGUID>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 待修理信息确认
	 * @param strDRGuid
	 */
	public void setConfirmRepair(String strDRGuid) {
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>CONFIRMREPAIR</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<DRGUID>" + escapeXml(strDRGuid) + "</DRGUID>");
		m_sbXml.append("</Data>");
	}
}
