/*
 * Reads and writes device identity fields (serial, hardware id, system code, per-software register
 * keys, trial time, PID) at fixed byte offsets in an EEPROM through SDKMethod. Each getter
 * allocates a buffer of the field's length and hands it to read, and each setter hands bytes to
 * write. Both helpers create a new SDKMethod per call and turn any Throwable from the EEPROM call
 * into -1. Register keys are found by looking the software number up in softCode and mapping its
 * index to a 64-byte slot.
 */
package com.garnovex.sdk;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.peldeno.sdk.SDKMethod;

public class RegisterSdkClass_B400 implements SdkInterface
{
	final static byte[] magicNumber = {(byte)0xde,(byte)0xad,(byte)0xbe,(byte)0xaf,(byte)0xde,(byte)0xad,(byte)0xbe,(byte)0xaf};
	final static int CIT_CODE = 0;
	
	public final int snAddress =0;
	public final int snAddressLength =15;
	
	public final int hidAddress =16;
	public final int hidAddressLength =16;

	public final int systemCodeAddress =32;
	public final int systemCodeAddressLength =36;

	public final int trialTimeAddress =72;
	public final int trialTimeAddressLength =8;

	public final int imeiAddress =96;
	public final int imeiAddressLength = 25;
	
	public final int pidAddress =4096;
	public final int pidAddressLength =16;


	/**
	 * Register-key slots start at byte 128 and are 64 bytes apart, with only the first 36 bytes
	 * read as key text, so slot n begins at 128 + n*64.
	 */
	public final int softAddressStart = 128;
	public final int softAddressLength =64;
	public final int softCodeLength =36;
	// index in this table selects the EEPROM slot of the software's register key
	public final int[] softCode = {0,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,
			39,40,41,42,43,44,45,46,47,48,49,50,99};


	public final int magicNumbeAddress = 80;
	public final int magicNumbeLength = 8;


	private final Context mContext;


	
	public RegisterSdkClass_B400(Context context)
	{
		super();
		mContext = context;
	}

	@Override
	public String getSN() 
	{
		String SN = "";
		byte [] temByte = new byte[snAddressLength];
		// A read result of zero or less gives an empty string; otherwise all 15 bytes are decoded
		// with the platform default charset, including any padding bytes.
		if(read(snAddress, temByte,snAddressLength) <= 0)
			return SN;

		SN = new String(temByte);
		return SN;
	}

	@Override
	public int setSN(String SN)
	{
		int result = -1;
		// Strings shorter than 15 characters are rejected with -1; longer ones are cut, because
		// only the first 15 bytes are written.
		if(SN.length() < snAddressLength)
		{
			result = -1;
			return result;
		}
		result = write(snAddress, SN.getBytes(), snAddressLength);
		return result;
	}

	public int getSystemCode(byte [] buffer)
	{
		int bufferLength = buffer.length;
		int result = 0;
		// The caller's buffer must hold at least 36 bytes, and the return value is whatever read
		// returns.
		if(bufferLength < systemCodeAddressLength)
		{
			result = -1;
			return result;
		}

		result = read(systemCodeAddress, buffer, systemCodeAddressLength);
		return result;
	}

	public int setSystemCode(byte [] buffer)
	{
		int bufferLength = buffer.length;
		int result = 0;
		if(bufferLength < systemCodeAddressLength)
		{
			result = -1;
			return result;
		}
		
		result = write(systemCodeAddress, buffer, systemCodeAddressLength);
		return result;
	}

	@Override
	public String getRegisterKey(int softNo) 
	{
    	String s_buffer = "000000000000000000000000000000000000"; 	
		int i,tmp;
		byte [] buffer;
		String result;
		// Numbers above 50 other than 99, and negative numbers, get the 36-zero placeholder
		// without any EEPROM access.
		if(softNo > 50&&softNo!=99)
			return s_buffer;
		if(softNo <0)
			return s_buffer;
		// After the search, tmp holds the index of softNo in softCode, for example 21 gives index
		// 1.
		for(tmp=0;tmp<32;tmp++)
		{
			if(softNo == softCode[tmp])
				break;
		}
		// Index 0, that is software number 0, is served from the system-code area at offset 32
		// instead of a register slot.
		if(tmp==0)
		{
			i = systemCodeAddress;
			buffer = new byte[systemCodeAddressLength];
			read(i ,buffer, systemCodeAddressLength);
		}
		else
		{
			// Example: softNo 21 gives index 1, so the offset is 1*64 + 128 = 192; softNo 99 gives
			// index 31 and offset 2112.
			i = tmp*softAddressLength+softAddressStart;
			buffer = new byte[softCodeLength];
			read(i ,buffer, softCodeLength);
		}
		// The read result is not checked, so a failed read leaves the zero-filled buffer and the
		// string holds NUL characters.
		s_buffer = new String(buffer);
		result = s_buffer;
		return result;
	}

	@Override
	public int setRegisterKey(int softNo,String buffer) 
	{
		int result = -1;
		int i,tmp;
		if(softNo > 50&&softNo!=99)
			return result;
		if(softNo<0)
			return result;
		for(tmp=0;tmp<32;tmp++)
		{
			if(softNo == softCode[tmp])
				break;
		}
		// Same slot formula as getRegisterKey, but index 0 is not redirected, so softNo 0 writes
		// at offset 128; the byte count is the key string's length.
		i = tmp*softAddressLength+softAddressStart;
		
		tmp =  write(i, buffer.getBytes(),buffer.length());
		return tmp;
	}

	@Override
	public String getHID() 
	{
		byte [] buffer = new byte[hidAddressLength];
		read(hidAddress, buffer,hidAddressLength);
		String s_buffer = new String(buffer);
		return s_buffer;
	}

	@Override
	public int setHID(String buffer) 
	{
		if(buffer.length() < hidAddressLength)
		{
			return -1;
		}
		return write(hidAddress, buffer.getBytes(),hidAddressLength);
	}

	@Override
	public long getSystemTrialTime()
	{
		// The stored trial time is never read here; callers always get 0.
		return 0;

	}

	@Override
	public int setSystemTrialTime(long localEncryTime)
	{
    	long hexCode = localEncryTime;
		// The time is stored as decimal text and only the first 8 bytes are written, so 1234567890
		// is stored as "12345678".
		String s_buffer = Long.toString(hexCode);
		byte [] buffer = s_buffer.getBytes();
		return write(trialTimeAddress, buffer, trialTimeAddressLength);
	}

	@Override
	public String getOsVersion()
	{
		return Build.DISPLAY;
	}
	
	@Override
	public String getPID()
	{
		byte[] buffer = new byte[pidAddressLength];
		read(pidAddress,buffer,pidAddressLength);
		String s_buffer = new String(buffer);
		return s_buffer.toUpperCase();
	}

	private int write(int Offset,byte[] datas ,int datasLength)
	{
		int result = 0;
		// The SDKMethod is built outside the try, so only exceptions from writeE2PRom are caught,
		// logged and mapped to -1.
		SDKMethod sdk = new SDKMethod(mContext);
		try {
			result = sdk.writeE2PRom(Offset, datas, datasLength);
		} catch (Throwable e) {
			e.printStackTrace();
			result =  -1;
		}
		return result;
	}
	
	public int setExtGpsStatus(int status)
	{
		int result = 0;
		
		SDKMethod sdk = new SDKMethod(mContext);
		// Only 0 and 1 are forwarded; any other status returns 0 without calling the SDK.
		if(status == 1)
		{
			result = sdk.setExtGpsStatus(1);			
		}else if(status == 0)
		{
			result = sdk.setExtGpsStatus(0);
		}
		return result;
	}
	
	
	public int read(int Offset, byte[] datas ,int datasLength)
	{
		SDKMethod sdk = new SDKMethod(mContext);
		try {
			return sdk.readE2PRom(Offset, datas, datasLength);
		} catch (Throwable e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	
	public int getRegCodeTime(byte[] sn, byte[] pid, byte[] systemcode, byte[] time) {
		// The arguments are ignored; the method logs and returns 0.
		int ret = 0;
		Log.e("registerMerhod.getRegCodeTime","ret="+ret);
		return ret;
	}
}
