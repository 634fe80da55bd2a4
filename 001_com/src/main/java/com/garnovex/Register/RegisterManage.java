/*
 * Manages a device licence as a single lazily created instance that derives a machine ID and
 * product ID, checks serial codes through Decrypt2016 and keeps the resulting expiry date and
 * flags. Codes are persisted to and reloaded from RegConfig.xml in a config directory, so
 * setConfigPath should be called before setFunction or Register. An online path sends an encoded
 * request over a socket on a background thread and registers the serial the server returns.
 * JudgeDate then compares a caller-supplied date with the stored expiry.
 */
package com.garnovex.Register;

import android.content.Context;
import android.util.Log;

import com.garnovex.decrypt2013.Decrypt2016;
import com.garnovex.sdk.SdkRegisterManage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class RegisterManage {
	/**
	 * Created only by GetInstance on its first call with a non-null context; all later calls
	 * return this object.
	 */
	private static RegisterManage mRegisterManage = null;
	/**
	 * Last serial passed to Register, kept even when it fails to validate.
	 */
	private String mstrLastSN = "";
	/**
	 * 0 before any attempt; Register sets it from DecryptAuth or to 2, 3, 4 or 6 on its own
	 * failure paths.
	 */
	private int mnLastErrorCode = 0;
	private boolean mbJudged = false;
	private boolean mbIsOverDate = false;
	private boolean mbIsRegister = false;
	/**
	 * Expiry date fields, defaulting to 2012-01-01 until a serial or SetLimitDate changes them.
	 */
	private int mRegisterYear = 2012;
	private int mRegisterMonth = 1;
	private int mRegisterDay = 1;
	private String mstrMachineID = "";
	/**
	 * Stays -1 until setFunction; JudgeDate only evaluates dates when this is positive.
	 */
	private int mnFunction = -1;
	private String mstrProductID = "0000000000000000";
	private String mstrSoftwareUpdateAddress = "203.0.113.10:2011";
	private String mstrConfigPath = "";
	/**
	 * True until a socket connection to the registration server succeeds.
	 */
	private boolean mbOnlineReg = true;

	public static RegisterManage GetInstance(Context context) {
		// With a null context and no instance yet, null is returned and nothing is built.
		if (mRegisterManage == null && context != null) {
			mRegisterManage = new RegisterManage();

			SdkRegisterManage temSnManage = new SdkRegisterManage(context);
			String strSN = temSnManage.getSN();
			// A serial from the SDK of at least 15 characters is used as is; otherwise the first
			// comma-separated IMEI value is used.
			if (strSN == null || strSN.length() < 15) {
				String[] strings = IMEIManager.getIMEI(context).split(",");
				if (strings != null && strings.length > 0) {
					// IMEIs of 14 or more characters are left-padded with zeros and trimmed to
					// their last 15, so the machine ID is "A80" plus 15 (18 chars) and the product
					// ID "0" plus 15 (16 chars), the lengths Register accepts. Shorter values are
					// copied unchanged and will fail those checks.
					if (strings[0].length() >= 14) {
						while (strings[0].length() < 15) {
							strings[0] = "0" + strings[0];
						}
						if (strings[0].length() > 15) {
							strings[0] = strings[0].substring(strings[0].length()
									- 15);
						}
						mRegisterManage.mstrMachineID = "A80" + strings[0];
						mRegisterManage.mstrProductID = "0" + strings[0];
					} else {
						mRegisterManage.mstrMachineID = strings[0];
						mRegisterManage.mstrProductID = strings[0];
					}
				}
			} else {
				mRegisterManage.mstrMachineID = strSN;
				mRegisterManage.mstrProductID = temSnManage.getPID();
			}
			
		}
		return mRegisterManage;
	}

	/**
	 * Re-validates the stored code because the function number is part of the ID DecryptAuth
	 * checks.
	 */
	public void setFunction(int nFunction) {
		mnFunction = nFunction;
		Register(EEPRead());
	}

	public String getMachineID() {
		return mstrMachineID;
	}

	public String getProductID() {
		return mstrProductID;
	}

	public int getFunction() {
		return mnFunction;
	}

	public boolean IsJudged() {
		return mbJudged;
	}

	/**
	 * Returns -2 when no function is set or the year is outside 2009..2099, -1 when the given date
	 * is after expiry, else whole days left. Both dates use the deprecated constructor with the
	 * same year offset, so the comparison holds; e.g. expiry 2024-01-10 and date 2024-01-01 give
	 * 9.
	 */
	public int JudgeDate(int nYear, int nMonth, int nDay) {
		int nStarue;
		if (mnFunction > 0 && nYear > 2008 && nYear < 2100) {
			mbJudged = true;
			Date curDate = new Date(nYear, nMonth - 1, nDay);
			Date registerDate = new Date(mRegisterYear, mRegisterMonth - 1,
					mRegisterDay);
			if (curDate.getTime() > registerDate.getTime()) {
				mbIsOverDate = true;
				nStarue = -1;
			} else {
				mbIsOverDate = false;
				int nTemDay = (int) ((registerDate.getTime() - curDate
						.getTime()) / 1000 / 3600 / 24);
				nStarue = nTemDay;
			}
		} else {
			mbJudged = false;
			mbIsOverDate = false;
			nStarue = -2;
		}
		return nStarue;
	}

	public boolean IsRegister() {
		return mbIsRegister;
	}

	public boolean IsOverRegisterDate() {
		return mbIsOverDate;
	}

	public int GetRegisterYear() {
		return mRegisterYear;
	}

	public int GetRegisterMonth() {
		return mRegisterMonth;
	}

	public int GetRegisterDay() {
		return mRegisterDay;
	}

	public boolean isOnlineReg() {
		return mbOnlineReg;
	}
	
	public void OnlineRegister(final String ip, final int port,final String strEdition, final double dB, final double dL,
			final String strOEM, final int time, final String strReserve,final String strUnit) {
		// Runs on a new thread so the socket wait does not block the caller; results only show up
		// later through the instance fields.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The reserve slot of the request carries the current product ID.
				StartOnlineRegister(ip,port,strEdition,dB,dL,strOEM,time,mstrProductID,strUnit);
			}
		}).start();	
	}

	private void StartOnlineRegister(String ip,int port,String strEdition, double dB, double dL,
			String strOEM, int time, String strReserve,String strUnit) {

		Socket mSocket = null;
		boolean bSucced = false;
		try {
			mSocket = new Socket();
			// Connection attempt times out after 10 seconds.
			mSocket.connect(new InetSocketAddress(ip, port), 10000);
			bSucced = true;
			mbOnlineReg = false;

		} catch (Exception e) {
			Log.v("错误", "e:" + e);
			e.printStackTrace();
		}
		if(bSucced){
			try {
				OutputStream stream =mSocket.getOutputStream();
				stream.write(getOnlineRegiCode(strEdition,dB,dL,strOEM,time,strReserve,strUnit).getBytes());
				
				byte []buffer = new byte[1024];
				// A single read is taken as the whole reply; a reply of 1024 bytes or more is
				// ignored.
				int n = mSocket.getInputStream().read(buffer);
				
				if(n>0 && n<1024){
					String strMSG = new String(buffer,0,n);
					String []strings = strMSG.split(",");
					// Expected reply is "@SIC,<any>,ONLINE.REGI,OK,<fields>" where the fifth part
					// holds pipe-separated fields: index 1 is the serial and index 5 the update
					// address.
					if(strings.length>4){
						if( strings[0].compareToIgnoreCase("@SIC")==0
								&& strings[2].compareToIgnoreCase("ONLINE.REGI")==0
								&& strings[3].compareToIgnoreCase("OK")==0){
							strings = strings[4].split("\\|");
							if(strings.length>=6){
								if(strings[5].length()>0){
									String []strs = strings[5].split(":");
									if(strs.length==1){
										// A bare host gets the default port 2011.
										mstrSoftwareUpdateAddress = strs[0]+":2011";
									}else if(strs.length==2){
										mstrSoftwareUpdateAddress = strs[0]+":"+strs[1];
									}
								}
								
								// Registers only when the returned serial differs from the one
								// already on disk.
								if(EEPRead().compareToIgnoreCase(strings[1])!=0){
					    			Register(strings[1]);
								}
							}
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}		
	
	}

	private String getOnlineRegiCode(String strEdition, double dB, double dL,
			String strOEM, int time, String strReserve,String strUnit) {
		// Payload is machine ID plus two-digit function, then edition, dL before dB with 8
		// decimals, OEM, product ID, time, reserve and unit, joined by pipes.
		String strTemString = String.format(
				"%s%02d|%s|%.8f|%.8f|%s|%s|%d|%s|%s",
				this.getMachineID(), this.getFunction(), strEdition, dL, dB,
				strOEM, this.getProductID(), time, strReserve,strUnit);

		byte[] base64code = new byte[256];
		Decrypt2016 temDecrypt2013 = new Decrypt2016();
		temDecrypt2013.EncodeBase64MSG(strTemString, strTemString.length(),
				base64code);
		// The encoder leaves a zero-terminated result in the 256-byte buffer, so its length is the
		// index of the first zero byte.
		int nCount;
		for (nCount = 0; base64code[nCount] != 0; nCount++)
			;
		String strTemString1 = new String(base64code, 0, nCount);

		String strCode = String.format("#sic,,online.regi,%s", strTemString1);
		byte[] byteByte = strCode.getBytes();
		// Checksum is the XOR of every byte after the leading '#', appended as "*" plus two hex
		// digits and CRLF.
		byte aa = byteByte[1];
		for (int i = 2; i < byteByte.length; i++) {
			aa ^= byteByte[i];
		}
		strCode = strCode + String.format("*%02X\r\n", aa);
		return strCode;
	}

	/**
	 * Returns true only when the serial decodes with result 1 or 2 and is written back to disk;
	 * otherwise false with error 2 (machine ID not 15 or 18 chars), 3 (product ID not 16), 4
	 * (decode rejected) or 6 (write failed).
	 */
	public boolean Register(String strSN) {
		boolean bRet = false;
		if (mstrMachineID.length() == 15 || mstrMachineID.length() == 18) {

			if (mstrProductID.length() == 16) {

				mstrLastSN = strSN;
				mbIsRegister = false;
				Decrypt2016 ParseReg = new Decrypt2016();

				byte[] TimeData = new byte[128];
				// The last 8 characters of the product ID serve as the key.
				String key = mstrProductID.substring(mstrProductID.length() - 8);
				mnLastErrorCode = ParseReg.DecryptAuth(
						String.format("%s%02d", mstrMachineID, mnFunction),
						key, mstrProductID, strSN, TimeData);
				if (2 == mnLastErrorCode
						&& (!mbIsRegister || mbIsOverDate == true)) {
					// 序列号有效，更新注册序列号
					int nYear = Integer
							.valueOf(new String(TimeData, 0, 4));
					int nMonth = Integer.valueOf(new String(TimeData, 4, 2));
					int nDay = Integer
							.valueOf(new String(TimeData, 6, 2));
					// Only a date differing from the stored one sets mbIsRegister and resets the
					// judged and expired flags.
					if (mRegisterYear != nYear || mRegisterMonth != nMonth
							|| mRegisterDay != nDay) {
						mRegisterYear = nYear;
						mRegisterMonth = nMonth;
						mRegisterDay = nDay;
						mbIsRegister = true;
						mbJudged = false;
						mbIsOverDate = false;
					}
					if (true == EEPWrite(strSN)) {
						bRet = true;
					} else {
						bRet = false;
						mnLastErrorCode = 6;
					}
				} else if (1 == mnLastErrorCode) {
					// 序列号有效，更新注册序列号
					int nYear = Integer
							.valueOf(new String(TimeData, 0, 4));
					int nMonth = Integer.valueOf(new String(TimeData, 4, 2));
					int nDay = Integer
							.valueOf(new String(TimeData, 6, 2));
					if (mRegisterYear != nYear || mRegisterMonth != nMonth
							|| mRegisterDay != nDay) {
						mRegisterYear = nYear;
						mRegisterMonth = nMonth;
						mRegisterDay = nDay;
						mbIsRegister = true;
						mbJudged = false;
						mbIsOverDate = false;
					}
					if (true == EEPWrite(strSN)) {
						bRet = true;
					} else {
						bRet = false;
						mnLastErrorCode = 6;
					}
				} else {
					bRet = false;
					mnLastErrorCode = 4;
				}
			} else {
				bRet = false;
				mnLastErrorCode = 3;
			}
		} else {
			bRet = false;
			mnLastErrorCode = 2;
		}
		return bRet;
	}

	public int getLastErrorCode() {
		return mnLastErrorCode;
	}

	public void setConfigPath(String strPath) {
		mstrConfigPath = strPath;
	}

	public String getRegisterSN() {
		return mstrLastSN;
	}

	public String getSoftwareUpdateAddress() {
		return mstrSoftwareUpdateAddress;
	}

	private boolean EEPWrite(String strSN) {
		File pathFile = new File(mstrConfigPath);
		// Fails without writing when the config directory is unset or missing.
		if (mstrConfigPath.length() <= 0 || !pathFile.exists()) {
			return false;
		}
		DocumentBuilderFactory dbfFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder builder;
		try {
			builder = dbfFactory.newDocumentBuilder();
		} catch (Exception e) {
			return false;
		}
		Document doc = builder.newDocument();
		// Root holds MID (machine ID plus function), PID, RegCode and UpdateAddress, the last two
		// being what EEPRead reads back.
		Element root = doc.createElement("RegIngo");
		doc.appendChild(root);// 向文档中添加根元素

		Element configNode = doc.createElement("MID");
		root.appendChild(configNode);
		Text configValue = doc.createTextNode(String.format("%s%02d",
				this.mstrMachineID, this.mnFunction));
		configNode.appendChild(configValue);

		configNode = doc.createElement("PID");
		root.appendChild(configNode);
		configValue = doc.createTextNode(this.mstrProductID);
		configNode.appendChild(configValue);

		configNode = doc.createElement("RegCode");
		root.appendChild(configNode);
		configValue = doc.createTextNode(strSN);
		configNode.appendChild(configValue);

		configNode = doc.createElement("UpdateAddress");
		root.appendChild(configNode);
		configValue = doc.createTextNode(this.mstrSoftwareUpdateAddress);
		configNode.appendChild(configValue);

		try {
			Transformer trans = TransformerFactory.newInstance()
					.newTransformer();
			trans.setOutputProperty(
					javax.xml.transform.OutputKeys.INDENT,
					"yes");
			// Overwrites RegConfig.xml inside the config directory in full on each call.
			trans.transform(
					new DOMSource(doc),
					new StreamResult(new FileOutputStream(mstrConfigPath + "/"
							+ "RegConfig.xml")));
			return true;
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the stored serial or "" when the directory is missing, the file cannot be parsed or
	 * RegCode is absent; as a side effect it replaces the update address with the stored one.
	 */
	private String EEPRead() {
		File pathFile = new File(mstrConfigPath);
		if (!pathFile.exists()) {
			return "";
		}
		String strRegCode = "";
		DocumentBuilderFactory dbfFactory = DocumentBuilderFactory
				.newInstance();
		try {
			// Rejects DOCTYPE declarations where the parser supports the feature; otherwise
			// parsing goes on without it.
			dbfFactory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (Exception e) {
			// parser does not support this feature
		}
		DocumentBuilder dbBuilder;
		try {
			dbBuilder = dbfFactory.newDocumentBuilder();
		} catch (Exception e) {
			return strRegCode;
		}
		File inFile = new File(mstrConfigPath, "RegConfig.xml");
		Document document;
		try {
			// Creates an empty file if none exists; parsing that empty file throws SAXException,
			// so the result is "".
			inFile.createNewFile();
			document = dbBuilder.parse(inFile);
		} catch (SAXException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		Element root = document.getDocumentElement();
		NodeList configNodes = root.getElementsByTagName("RegCode");
		// A value is taken only when exactly one such element exists.
		if (configNodes.getLength() == 1) {
			Text configValue = (Text) configNodes.item(0).getFirstChild();
			strRegCode = configValue.getNodeValue();
		}

		configNodes = root.getElementsByTagName("UpdateAddress");
		if (configNodes.getLength() == 1) {
			Text configValue = (Text) configNodes.item(0).getFirstChild();
			mstrSoftwareUpdateAddress = configValue.getNodeValue();
		}
		return strRegCode;
	}

	/**
	 * Each field is raised independently to the larger value, so current 2020-12-01 with
	 * 2021-01-15 gives 2021-12-15.
	 */
	public void SetLimitDate(int nYear, int nMonth, int nDay) {
		if (nYear >= 1980 && nYear <= 2100) {
			mRegisterYear = Math.max(mRegisterYear, nYear);
			mRegisterMonth = Math.max(mRegisterMonth, nMonth);
			mRegisterDay = Math.max(mRegisterDay, nDay);
		}
	}
}
