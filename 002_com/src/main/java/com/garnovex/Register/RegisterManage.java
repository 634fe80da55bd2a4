/*
 * Keeps one process-wide registration state for the device: a machine ID and product ID derived on
 * first access, a registration code checked through Decrypt2016, the expiry date that code yields,
 * and a software update address. GetInstance must first be called with a context. setConfigPath
 * must precede setFunction or Register, because the stored code is read from and written to
 * RegConfig.xml in that directory. Register validates a code, records its date and saves it, and
 * JudgeDate then compares a given date against that expiry. OnlineRegister fetches a code from a
 * server on a background thread and passes it to Register when it differs from the stored one.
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
import javax.xml.parsers.ParserConfigurationException;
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
	 * Singleton created by the first GetInstance call that has a non-null context.
	 */
	private static RegisterManage mRegisterManage = null;
	private String mstrLastSN = "";
	private int mnLastErrorCode = 0;
	/**
	 * mbJudged and mbIsOverDate are set by JudgeDate and cleared when Register records a new date.
	 */
	private boolean mbJudged = false;
	private boolean mbIsOverDate = false;
	private boolean mbIsRegister = false;
	/**
	 * Expiry date fields, replaced by the date Register decodes and raised by SetLimitDate.
	 */
	private int mRegisterYear = 2012;
	private int	mRegisterMonth = 1;
	private int mRegisterDay = 1;
	private String	mstrMachineID = "";
	/**
	 * Stays -1 until setFunction is called; JudgeDate returns -2 while this is not positive, and
	 * %02d renders -1 as "-1" in the machine string.
	 */
	private int	mnFunction = -1;
	private String mstrProductID = "0000000000000000";
	private String	mstrSoftwareUpdateAddress = "203.0.113.10:2011";
	private String	mstrConfigPath = "";
	/**
	 * True until an online connection succeeds.
	 */
	private boolean mbOnlineReg = true;
	
	public static RegisterManage GetInstance(Context context) {
		// With a null context and no instance yet, null is returned.
		if (null == mRegisterManage && null != context) {
			mRegisterManage = new RegisterManage();
			SdkRegisterManage temSnManage = new SdkRegisterManage(context);
			String strSN = temSnManage.getSN();
			
			// An SDK serial of at least 15 characters is used together with the SDK product ID;
			// otherwise the first comma-separated IMEI field is used.
			if (null != strSN && strSN.length()>= 15) {
				mRegisterManage.mstrMachineID = strSN;
				mRegisterManage.mstrProductID = temSnManage.getPID();
			}
			else {
				String [] strings = IMEIManager.getIMEI(context).split(",");
				if (null != strings && strings.length>0) {
					// Example: the 14-digit IMEI 12345678901234 is padded to 012345678901234,
					// giving machine ID A80012345678901234 (18 chars) and a product ID built from
					// 0012345678901234 (16 chars), the lengths Register accepts.
					if (strings[0].length()>=14) {
						while (strings[0].length()<15) {
							strings[0] = "0" +strings[0];
						}
						if (strings[0].length()>15) {
							strings[0] = strings[0].substring(strings[0].length()-15);
						}
						mRegisterManage.mstrMachineID = "A80" +strings[0];
						mRegisterManage.mstrProductID = stringPrase("0"+strings[0]);
					}
					else {
						// Shorter IMEIs are used unchanged, so Register rejects them with error 2,
						// since the ID is then neither 15 nor 18 characters.
						mRegisterManage.mstrMachineID = strings[0];
						mRegisterManage.mstrProductID = stringPrase(strings[0]);
					}
					
					
				}
			}			
		}
			
		return mRegisterManage;
	}
	
	// Replaces every character above 'F' with '0'
	private static String stringPrase(String srcString) {
		int nCount = srcString.length();
		for (int i = 0; i < nCount; i++) {
			char aa = srcString.charAt(i);
			if (aa>0x46) {
				// String.replace swaps every occurrence of that character, so "0G1G" becomes
				// "0010" and lowercase letters also become '0'; the length never changes, so
				// nCount stays valid.
				srcString = srcString.replace((String)srcString.subSequence(i, i + 1), "0");
			}
		}
		return srcString;
	}
	
	public void setFunction(int nFunction) {
		mnFunction = nFunction;
		// The function is part of the machine string passed to DecryptAuth, so the stored code is
		// checked again against the new value.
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
	
	public int JudgeDate(int nYear, int nMonth, int nDay) {
		int nStarue = -2;
		// Returns -2 when the function is not positive or the year is outside 2009..2099, -1 when
		// the date is past expiry, and otherwise the whole days left, e.g. 10 for 2024-01-01
		// against an expiry of 2024-01-11.
		if ((mnFunction > 0) && (nYear > 2008) && (nYear < 2100)) {	
			mbJudged = true;
			// Both dates go through the same deprecated constructor, which treats the year as an
			// offset from 1900 and the month as 0-based, so the two are built alike.
			Date curDate = new Date(nYear,nMonth-1,nDay);
			Date registerDate = new Date(mRegisterYear,mRegisterMonth-1,mRegisterDay);
			if (curDate.getTime() > registerDate.getTime()) {
				mbIsOverDate = true;
				nStarue = -1;
			}
			else {
				mbIsOverDate = false;
				// Integer division drops any partial day.
				int nTemDay = (int)((registerDate.getTime() - curDate.getTime()) / 1000 / 3600 / 24);
				nStarue = nTemDay;
			}
		}
		else {
			mbJudged = false;
			mbIsOverDate = false;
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
	
	public void OnlineRegister(final String ip, final int port,final String strEdition, final double dB, final double dL, final String strOEM, 
			final int time,
			final String strReserve,final String strUnit)
	{
		
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The caller's strReserve is not sent; the product ID goes in that slot of the
				// request.
				StartOnlineRegister(ip,port,strEdition,dB,dL,strOEM,time,mstrProductID,strUnit);
			}
		}).start();		
        
	}
	
	private void StartOnlineRegister(String ip, int port,String strEdition, double dB, double dL, String strOEM, int time,
			String strReserve,String strUnit)
	{
		Socket mSocket = null;
		boolean bSucced = false;

		try {
			mSocket = new Socket();
			// The egstar.register.host and egstar.register.port system properties can override
			// host and port, and the connect waits up to 10 seconds; a failure is only logged,
			// with no callback.
			mSocket.connect(new InetSocketAddress(System.getProperty("egstar.register.host", ip), Integer.getInteger("egstar.register.port", port)),10000);	
			bSucced = true;
			// Cleared as soon as a connection is made, before any reply is checked.
			mbOnlineReg = false;
		} catch (Exception e) {
			Log.v("错误", "e:" + e);  
			e.printStackTrace(); 					
		}
		if (bSucced)
		{		
			try {						
				OutputStream stream = mSocket.getOutputStream();    
        		String strDD =   getOnlineRegiCode(strEdition,dB,dL,strOEM,time,strReserve,strUnit);        		
        		stream.write(strDD.getBytes());
        		byte[] buffer = new byte[1024];  
        		// A single read of up to 1024 bytes is taken as the whole reply; replies of 0 or
        		// 1024 bytes, or end of stream, are ignored.
        		int n=mSocket.getInputStream().read(buffer);
        		if (n>0 && n<1024)
        		{
        			String strMSG= new String(buffer,0,n);
        			String strTem[] =strMSG.split(",");
        			if (strTem.length>4)
        			{
        				
        				if (strTem[0].compareToIgnoreCase("@SIC")==0 && strTem[2].compareToIgnoreCase("ONLINE.REGI")==0)
        				{
        					if (strTem[3].compareToIgnoreCase("OK") == 0 )
        					{
        						strTem = strTem[4].split("\\|");
        						// Payload fields are pipe-separated: field 1 is the registration
        						// code, and field 5 is an optional update address in host[:port]
        						// form.
        						if (strTem.length>=6)
        						{
	        						if(strTem[5].length()>0)
	        						{
	        							String strSUA[] = strTem[5].split(":");
	        							// A bare host gets port 2011, so "h" becomes "h:2011"; a
	        							// value with more than one colon leaves the address
	        							// unchanged.
	        							if (strSUA.length==1)
	        							{
	        								mstrSoftwareUpdateAddress = strSUA[0]+":"+"2011";
	        							}
	        							else if (strSUA.length==2)
	        							{
	        								mstrSoftwareUpdateAddress = strSUA[0]+":"+strSUA[1];
	        							}
	        						}
	        						// Register runs only when the server's code differs, ignoring
	        						// case, from the one stored in RegConfig.xml.
	        						if (EEPRead().compareToIgnoreCase(strTem[1]) != 0)
			        				{
	        							Register(strTem[1]);
			        				}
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
	
	private String getOnlineRegiCode(String strEdition, double dB, double dL, String strOEM, int time,
			String strReserve, String strUnit)
	{
		// The function suffix is always appended here, e.g. "-1" before setFunction is called.
		String strTemString = String.format("%s%02d|%s|%.8f|%.8f|%s|%s|%d|%s|%s", 
				getMachineID(),getFunction(),strEdition,dL,dB,strOEM,
				getProductID(),time,strReserve,strUnit);
		
		byte[] base64code = new byte[256];
		Decrypt2016 temDecrypt2013 = new Decrypt2016();
		temDecrypt2013.EncodeBase64MSG(strTemString, strTemString.length(), base64code);
		
		int nCount = 0;
		// The encoded text must end with a zero byte inside the 256-byte buffer.
		while (base64code[nCount] != 0) {
			nCount++;
		}
		String strTemString1 = new String(base64code,0,nCount);
		
		String strCode = String.format("#sic,,online.regi,%s", strTemString1);
		
		byte[] byteByte = strCode.getBytes();
		byte aa = byteByte[1];
		
		// XOR checksum over the message, skipping the leading '#'
		for (int i=2;i<byteByte.length;i++)
		{
			aa ^= byteByte[i]; 
		}
		
		// The checksum is appended as two uppercase hex digits followed by CR LF.
		strCode = strCode + String.format("*%02X\r\n",aa);
    
		return strCode;
	}
	
	public boolean Register(String strSN) {
		boolean bResult = false;
		// Machine IDs of 15 or 18 characters pass; any other length is error 2, and a product ID
		// that is not 16 characters is error 3.
		if (mstrMachineID.length() != 15 && mstrMachineID.length() != 18) {
			mnLastErrorCode = 2;
			return false;
		}
		else if (mstrProductID.length() != 16) {
			mnLastErrorCode = 3;
			return false;
		}
		else {
			// Recorded before validation, so getRegisterSN returns the last code tried, even a
			// rejected one.
			mstrLastSN = strSN;
			this.mbIsRegister = false;
			Decrypt2016 ParseReg = new Decrypt2016();
			byte[] TimeData = new byte[128];
			// The key is the last 8 characters of the 16-character product ID.
			String key = mstrProductID.substring(mstrProductID.length() - 8);
			
			// DecryptAuth results 1 and 2 are accepted and must leave a yyyyMMdd date in TimeData;
			// any other result becomes error 4.
			mnLastErrorCode = ParseReg.DecryptAuth(String.format("%s%02d", mstrMachineID, mnFunction),
					key, mstrProductID, strSN, TimeData);
			
			// mbIsRegister was cleared above, so this branch is taken whenever DecryptAuth returns
			// 2.
			if ((2 == mnLastErrorCode) && ( !this.mbIsRegister || this.mbIsOverDate)) {
				// The first eight bytes are read as a date, so "20251231" gives 2025, 12 and 31;
				// non-digits there throw NumberFormatException.
				int nYear = Integer.valueOf(new String(TimeData, 0, 4));
				int nMonth = Integer.valueOf(new String(TimeData, 4, 2));
				int nDay = Integer.valueOf(new String(TimeData, 6, 2));
				// mbIsRegister becomes true and the judge flags reset only when the decoded date
				// differs from the stored one; the code is saved either way.
				if (this.mRegisterYear != nYear || this.mRegisterMonth != nMonth || this.mRegisterDay != nDay) {
					this.mRegisterYear = nYear;
					this.mRegisterMonth = nMonth;
					this.mRegisterDay = nDay;
					this.mbIsRegister = true;
					mbJudged = false;
					mbIsOverDate = false;
				}
				// A failed save turns an accepted code into error 6 with a false result.
				if (!EEPWrite(strSN)) {
					mnLastErrorCode = 6;
					bResult = false;
				}
				else {
					bResult = true;
				}
			}
			else if (1 == mnLastErrorCode) {
				int nYear = Integer.valueOf(new String(TimeData, 0, 4));
				int nMonth = Integer.valueOf(new String(TimeData, 4, 2));
				int nDay = Integer.valueOf(new String(TimeData, 6, 2));
				if (this.mRegisterYear != nYear || this.mRegisterMonth != nMonth || this.mRegisterDay != nDay) {
					this.mRegisterYear = nYear;
					this.mRegisterMonth = nMonth;
					this.mRegisterDay = nDay;
					this.mbIsRegister = true;
					mbJudged = false;
					mbIsOverDate = false;
				}
				if (!EEPWrite(strSN)) {
					mnLastErrorCode = 6;
					bResult = false;
				}
				else {
					bResult = true;
				}
			}
			else {
				mnLastErrorCode = 4;
				bResult = false;
			}
			
			
		}

		return bResult;
	}
	
	public int getLastErrorCode() {
		return this.mnLastErrorCode;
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
		File pathFile =new File(mstrConfigPath);
		// Nothing is written unless the configuration directory is set and exists.
		if (mstrConfigPath.length()>0 
				&& pathFile.exists() ) {
			// 建立一个DOCUMENT
			DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder;
			try {
				builder = dbfFactory.newDocumentBuilder();
			} catch (Exception e) {
				return false;
			}

			Document doc = builder.newDocument();
			
	        // 根节点
			Element root = doc.createElement("RegIngo");
			doc.appendChild(root);

			// 节点数据
			Element configNode = null;
			Text configValue = null;
			
			configNode = doc.createElement("MID");
			root.appendChild(configNode);
			// MID holds the machine ID with its two-digit function suffix, the same string passed
			// to DecryptAuth.
			configValue = doc.createTextNode(String.format("%s%02d",mstrMachineID,mnFunction));
			configNode.appendChild(configValue);
			
			configNode = doc.createElement("PID");
			root.appendChild(configNode);
			configValue = doc.createTextNode(mstrProductID);
			configNode.appendChild(configValue);
			
			configNode = doc.createElement("RegCode");
			root.appendChild(configNode);
			configValue = doc.createTextNode(strSN);
			configNode.appendChild(configValue);
			
			configNode = doc.createElement("UpdateAddress");
			root.appendChild(configNode);
			configValue = doc.createTextNode(this.mstrSoftwareUpdateAddress);
			configNode.appendChild(configValue);

	        //将文档写成XML文件
			try {
				TransformerFactory tf = TransformerFactory.newInstance();
	            Transformer trans = tf.newTransformer();
	            trans.setOutputProperty("indent", "yes");
	            DOMSource ds = new DOMSource(doc);
	            // Overwrites RegConfig.xml in the configuration directory, the file EEPRead
	            // parses.
	            StreamResult sr = new StreamResult(new FileOutputStream(mstrConfigPath + "/"+"RegConfig.xml"));
	            trans.transform(ds, sr);
	        } catch (TransformerConfigurationException e) {
	            e.printStackTrace();
	            return false;
	        } catch (TransformerFactoryConfigurationError e) {
				e.printStackTrace();
				return false;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (TransformerException e) {
				e.printStackTrace();
				return false;
			}
	        
	        return true;
		}
		
        return false;
	}
	
	private String EEPRead() {
		String strTem = "";
		
		File pathFile =new File(mstrConfigPath);
		// A missing directory yields an empty code.
		if( !pathFile.exists()) {
			return strTem;
		}
		
		// 建立一个DOCUMENT
		DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
		try {
			// Rejecting DOCTYPE declarations stops the parser from processing a DTD in the file.
			dbfFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// parser does not support the feature; keep its defaults
		}
		DocumentBuilder dbBuilder;
		try {
			dbBuilder = dbfFactory.newDocumentBuilder();
		} catch (Exception e) {
			return strTem;
		}
		
		Document document = null;
		File inFile = new File(mstrConfigPath,"RegConfig.xml");
		try {
			// An absent file is created empty first; parsing an empty file fails with
			// SAXException, which yields "".
			inFile.createNewFile();			
			document = dbBuilder.parse(inFile);
		} catch (SAXException e1) {
			e1.printStackTrace();
			return "";
		} catch (IOException e1) {
			e1.printStackTrace();
			return "";
		}

		Element root;			
		root = document.getDocumentElement();
		Text value = null;
		Element nodeTem = null;
		
		NodeList nodes = null;		
		nodes = root.getElementsByTagName("RegCode");
		// A tag is read only when it appears exactly once.
		if (nodes.getLength()==1)
		{
			nodeTem = (Element) (nodes.item(0));
			value = (Text) nodeTem.getFirstChild();
			strTem = value.getNodeValue();
		}

		nodes = root.getElementsByTagName("UpdateAddress");
		if (nodes.getLength()==1)
		{
			nodeTem = (Element) (nodes.item(0));
			value = (Text) nodeTem.getFirstChild();
			// Reading also replaces the in-memory update address as a side effect.
			mstrSoftwareUpdateAddress = value.getNodeValue();
		}
		
		return strTem;
	}
	
	public void SetLimitDate(int nYear, int nMonth, int nDay) {
		if (nYear>=1980 && nYear<=2100) {
			// Each field is raised on its own, so the result can mix parts: a stored 2012-01-15
			// with a limit of 2013-06-01 gives 2013-06-15; years outside 1980..2100 are ignored.
			mRegisterYear = Math.max(mRegisterYear,  nYear);
			mRegisterMonth = Math.max(mRegisterMonth,  nMonth);
			mRegisterDay = Math.max(mRegisterDay,  nDay);
		}
	}
}
