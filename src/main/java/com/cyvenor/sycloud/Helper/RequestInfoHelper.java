/*
 * Parses two XML lists from a ReturnInfo into the shared Bimp collections: each R element in
 * m_strCustomerInfo becomes an ImageItem in Bimp.tempSelectBitmap, and each R in
 * m_strCustomerInfo1 becomes a FileEntity in Bimp.tempSound, named by the FILENAME text that
 * follows it.
 */
package com.cyvenor.sycloud.Helper;

import android.util.Xml;

import com.cyvenor.sycloud.entity.FileEntity;
import com.cyvenor.sycloud.photo.util.Bimp;
import com.cyvenor.sycloud.photo.util.ImageItem;
import com.cyvenor.sycloud.util.ReturnInfo;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 接口请求及返回信息的解析 <br>
 * 
 */
public class RequestInfoHelper {
	
	/**
	 * Static, so the constructor and getSoundImageInfo overwrite the same field for every caller.
	 */
	private static ReturnInfo rtnInfo;

	public RequestInfoHelper() {
		rtnInfo = new ReturnInfo();
	}

	//解析语音、图片文件名
	public static void getSoundImageInfo(ReturnInfo _rtnInfo) {

		rtnInfo = _rtnInfo;
		
		// Both lists are cleared and Bimp.max reset to 0 even when neither XML string is present,
		// so a call with null fields just empties them.
		Bimp.tempSound.clear();
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		
    	XmlPullParser xppParser;
    	if (rtnInfo.m_strCustomerInfo != null) {
    		
    		xppParser = Xml.newPullParser();
			try {
				xppParser.setInput(new ByteArrayInputStream(rtnInfo.m_strCustomerInfo
						.getBytes()), "UTF-8");
				
				ImageItem imgItem = null;
				int docType = xppParser.getEventType();
				while (docType != XmlPullParser.END_DOCUMENT) {
					switch (docType) {
					case XmlPullParser.START_TAG:
						if (xppParser.getName().equals("R")) {
							imgItem = new ImageItem();
							Bimp.tempSelectBitmap.add(imgItem);
						}
						// A FILENAME before any R leaves imgItem null; the NullPointerException is
						// swallowed by the empty catch, ending this parse but keeping items
						// already added.
						if (xppParser.getName().equals("FILENAME")) {
							imgItem.setImagePath(xppParser.nextText());
						}
						break;
					}
					docType = xppParser.next();
				}
				
			} catch (Exception e) {
				
			}
    		
    	}
    	
    	if (rtnInfo.m_strCustomerInfo1 != null) {
    		
    		xppParser = Xml.newPullParser();
			try {
				xppParser.setInput(new ByteArrayInputStream(rtnInfo.m_strCustomerInfo1
						.getBytes()), "UTF-8");
				
				FileEntity fEntity = null;
				int docType = xppParser.getEventType();
				while (docType != XmlPullParser.END_DOCUMENT) {
					switch (docType) {
					case XmlPullParser.START_TAG:
						if (xppParser.getName().equals("R")) {
							fEntity = new FileEntity();
							Bimp.tempSound.add(fEntity);
						}
						// Same rule as the image list: the last R seen gets the name, and a parse
						// error stops only this list.
						if (xppParser.getName().equals("FILENAME")) {
							fEntity.setfFINENAME(xppParser.nextText());
						}
						break;
					}
					docType = xppParser.next();
				}
				
			} catch (Exception e) {
				
			}
    		
    	}
		
	}

}
