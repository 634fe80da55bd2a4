/*
 * Serves images from a packed archive made of three kinds of file: a .data index, a .sko table of
 * 16-byte size/offset entries, and either one .pack blob or numbered .partN.pack pieces read as
 * one concatenated stream. OpenFile builds an in-memory map from first-level index to second-level
 * index to entries. LoadBitmap then turns a "first/second/file" path, or three indices, into a
 * byte range, reads it, optionally XORs it and decodes it with BitmapFactory. One shared instance
 * holds the open files, the map and the XOR setting, so OpenFile must run before any LoadBitmap,
 * and CloseFile or the next OpenFile discards them.
 */
package com.garnovex.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GraphicUnpack {
	public static int unpack_error_file_not_exist = 101;
	/**
	 * Selects where size/offset entries live: offest_common reads entries from the .sko file
	 * during OpenFile and then closes it, while offest_sko keeps the .sko file open and seeks to
	 * an entry on each lookup.
	 */
	public enum offest_mode{
		offest_common,
		offest_sko
	};
	
	/**
	 * Lazily created by GetInstance; every caller shares its open files, index map and XOR
	 * setting.
	 */
	private static GraphicUnpack mGraphicUnpack = null;
	
	private offest_mode  mCurrentOffestMode = offest_mode.offest_common;

	/**
	 * One image's byte count and its start position in the pack data, both taken from a 16-byte
	 * .sko entry.
	 */
	class SkoSizeAndOffset{
		public long mFileSize = 0;
		public long mFileOffset = 0;
	}
		
		
	/**
	 * Keyed by the position of the first-level record in the .data file, then by the position of
	 * the second-level record within it; in offest_common mode each list holds one entry per image
	 * in file order.
	 */
	Map<Integer, Map<Integer, ArrayList<SkoSizeAndOffset> > > mUnpackDirsOffest =
																new HashMap<Integer, Map<Integer, ArrayList<SkoSizeAndOffset> > >();
	
	
	RandomAccessFile mPackRandomAccessFile = null;
	
	class PackItemInfo{
		RandomAccessFile packOperation = null;
	};
	
	/**
	 * Numbered part files in ascending order, used only when no single .pack file exists; their
	 * offsets run on across the parts as if they were one file.
	 */
	ArrayList<PackItemInfo> mPartsPackFile = new ArrayList<PackItemInfo>();
	RandomAccessFile mSkoRandomAccessFile = null;
	
	
	/**
	 * XOR decoding switch and key, set by SetCrpytoXOR; CloseFile does not reset them, so they
	 * carry over to the next opened archive.
	 */
	private boolean mIsNeedCrpytoXOR = false;
	private int mCrpytoXOR = 0;
	
	public static GraphicUnpack GetInstance(){
		if(null==mGraphicUnpack){
			mGraphicUnpack = new GraphicUnpack();
		}
		return mGraphicUnpack;
	}
	
	private GraphicUnpack(){
		
	}
	

	@Override
	protected void finalize(){
		CloseFile();
	}


	/***
	 * 打开文件
	 * @param InputPathName  待处理的文件名
	 * @return 文件是否打开成功
	 * */
	@SuppressWarnings("unused")
	public boolean OpenFile(String InputPathName) throws IOException{
		// An empty base name fails; a null one throws NullPointerException here.
		if(InputPathName.isEmpty())		return false;
		
		// Releases any previously opened archive first so stale handles and index entries cannot
		// mix with the new one.
		CloseFile();
		

		
		File packFile = new File(InputPathName+".pack");
		File dataFile = new File(InputPathName+".data");
		File skoFile = new File(InputPathName+".sko");
		
		if(dataFile.exists()==false || skoFile.exists()==false)	return false;
		// Without a .pack file the numbered parts are tried, and with neither the open fails; e.g.
		// base "/x/map" looks for "/x/map.part1.pack", "/x/map.part2.pack" and so on.
		if(packFile.exists()==false)
		{
			loadPartsPack(InputPathName);
			if(mPartsPackFile.size() ==0)				return false;
		}
		
		FileInputStream inputStream = new FileInputStream(dataFile);
		DataInputStream inputBinary = new DataInputStream(inputStream);
		try {
		
		if(packFile.exists()){
			mPackRandomAccessFile = new RandomAccessFile(packFile, "r");
		}
		mSkoRandomAccessFile = new RandomAccessFile(skoFile,"r");
		
		
		
		long totalFileSize = dataFile.length();
		
		// The .data file stores little-endian ints, so each big-endian readInt is byte-swapped;
		// e.g. bytes 03 00 00 00 give 3. A short file makes readInt throw EOFException, which
		// leaves through the throws clause after the finally closes the stream.
		int nDirCountFirst = JavaIntToLowerInt(inputBinary.readInt());
		
		
		for(int index=0; index<nDirCountFirst; index++){
			int nDirFirstName = JavaIntToLowerInt(inputBinary.readInt());
			int nDirCountSecondary = JavaIntToLowerInt(inputBinary.readInt());
			
			Map<Integer, ArrayList<SkoSizeAndOffset>> imgFileOffsetList = new HashMap<Integer, ArrayList<SkoSizeAndOffset> >();
			
			for(int index_second_dir=0; index_second_dir<nDirCountSecondary; index_second_dir++){
				// Each second-level record is just a file count; in offest_common mode that many
				// 16-byte entries are consumed from the current .sko position, so the .sko order
				// must match this traversal order exactly.
				int nFilesOfDir = JavaIntToLowerInt(inputBinary.readInt());
				

				
				long nTempOffest = 0;
				
				ArrayList<SkoSizeAndOffset> secondFilesInfo = new ArrayList<SkoSizeAndOffset>();
				if(mCurrentOffestMode==offest_mode.offest_common)
				{
					for(int indexSeconFile=0;  indexSeconFile<nFilesOfDir; indexSeconFile++){
						SkoSizeAndOffset item = new SkoSizeAndOffset();
						item.mFileSize = ReadSkoFileOneLong();
						item.mFileOffset = ReadSkoFileOneLong();				
						secondFilesInfo.add(item);
					}
				}else if(mCurrentOffestMode==offest_mode.offest_sko)
				{
					SkoSizeAndOffset item = new SkoSizeAndOffset();
					item.mFileSize = nFilesOfDir;
					item.mFileOffset = nTempOffest;
					
					nTempOffest += (nFilesOfDir*16); 
				}
				
				
				imgFileOffsetList.put(index_second_dir, secondFilesInfo);
			}
			
			// Keyed by loop position, so lookups use the ordinal of the first-level record in the
			// .data file.
			mUnpackDirsOffest.put(index, imgFileOffsetList);			
		}
		

		
		} finally {
			inputBinary.close();
		}
		// In offest_common mode all entries are already in memory, so the .sko handle is released;
		// in offest_sko mode it stays open for per-lookup seeks.
		if(mCurrentOffestMode==offest_mode.offest_common)	{
			if(mSkoRandomAccessFile !=null)		mSkoRandomAccessFile.close();
			mSkoRandomAccessFile = null;
		}
		
		
		return true;	
	}

	/***
	 *关闭文件 
	 **/
	public void CloseFile() {
		// If a close throws, the remaining closes in this block are skipped, but the references
		// and the map below are still reset.
		try {
			if(mPackRandomAccessFile!=null)
				mPackRandomAccessFile.close();
			
			if(mSkoRandomAccessFile!=null)
				mSkoRandomAccessFile.close();
			
			for(PackItemInfo item: mPartsPackFile){
				if(item.packOperation!=null)
					item.packOperation.close();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		mUnpackDirsOffest.clear();
		mPackRandomAccessFile = null;
		mSkoRandomAccessFile = null;
		
		mPartsPackFile.clear();
		

	}

	/***
	 * 设定是否需要解密, 这样进来的数据进行异或操作后返回
	 * @param isNeedCrpyto  输入数据是否是密文
	 * @param xorValue    密文解密使用的XOR值
	 */
	public void SetCrpytoXOR(boolean isNeedCrpyto, int xorValue){
		mIsNeedCrpytoXOR = isNeedCrpyto;
		mCrpytoXOR = xorValue;
	}
	
	//++++++++++++++++++++++++++++++++++++++++++++++++++++[private begin]++++++++++++++++++++++++++++++++++++++++++++++++++[private begin]
	private void loadPartsPack(String inputPathFileName){
		// Part numbering starts at 1 and stops at the first missing number or the first file that
		// cannot be opened; e.g. with part1 and part2 present and part3 absent, two parts are
		// kept.
		int nPartFileIndex = 1;
		mPartsPackFile.clear();
		while(true){
			String file_name = String.format("%s.part%d.pack", inputPathFileName, nPartFileIndex++);
			
			File tempPackFile = new File(file_name);
			if(tempPackFile.exists() == false)		return;
			
			 PackItemInfo tempPackItem = new PackItemInfo();
			try {
				tempPackItem.packOperation = new RandomAccessFile(tempPackFile, "r");
			} catch (FileNotFoundException e) {
				return;
			}
			mPartsPackFile.add(tempPackItem);
			
		}
	}
	
	/***
	 * 根据图片的相对来路径进行位图读取
	 * @param imagePathFileName  图片的相对来路径
	 * @return 如果有文件返回位图，否者返回null
	 */
	public Bitmap LoadBitmap(String imagePathFileName){
		if(null==imagePathFileName || imagePathFileName.isEmpty())
			return null;
		
		Bitmap mOutputBitmap = null;
		
		// Backslashes are accepted as separators; the path must have exactly three non-empty
		// segments such as "2/5/17", giving first-level, second-level and file index.
		imagePathFileName = imagePathFileName.replace("\\", "/");
		String [] eachBlock = imagePathFileName.split("/");
		if(eachBlock.length!=3)	return null;
		
		for(String item: eachBlock){
			if(null==item || item.isEmpty())
				return null;
		}
		
		// A non-numeric segment throws NumberFormatException out of this method, since only
		// IOException is caught below.
		int nDirFirst = Integer.valueOf(eachBlock[0]);
		int nDirSecond = Integer.valueOf(eachBlock[1]);
		int nFileIndex = Integer.valueOf(eachBlock[2]);
		try {
			mOutputBitmap = LoadBitmap(nDirFirst, nDirSecond, nFileIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return mOutputBitmap;
		
	}
	
	/***
	 * 根据一级目录和二级目录以及所在目录中的顺序号进行读取位图
	 * @param nDirFirst 一级目录名
	 * @param nDirSecond 相对一级目录名的二级目录
	 * @param nFileIndex 此二级目录中的文件顺序号
	 * @return 图片打开后的位图如果有文件，否者Null
	 */
	public Bitmap LoadBitmap(int nDirFirst, int nDirSecond, int nFileIndex) throws IOException{
		if(nDirFirst<0 || nDirSecond<0 || nFileIndex<0 )	return null;
		
		Bitmap outputBuffer = null;
		
		Map<Integer, ArrayList<SkoSizeAndOffset>> imgFileOffsetList = mUnpackDirsOffest.get(nDirFirst);
		if(imgFileOffsetList == null)
			return null;
		
		ArrayList<SkoSizeAndOffset> secondFilesInfo = imgFileOffsetList.get(nDirSecond);
		if(secondFilesInfo==null)
			return null;
		
		long imageSize = 0, imageOffest=0;
		
		if(mCurrentOffestMode==offest_mode.offest_common){
			if(nFileIndex >= secondFilesInfo.size())
				return null;
			else{
				imageSize = secondFilesInfo.get(nFileIndex).mFileSize;
				imageOffest = secondFilesInfo.get(nFileIndex).mFileOffset;
			}
		}else if(mCurrentOffestMode==offest_mode.offest_sko){
			if(secondFilesInfo.size() != 1)
				return null;
			
			if(nFileIndex >= secondFilesInfo.get(0).mFileSize)
				return null;
			else{
				long skoFileOffest = secondFilesInfo.get(0).mFileOffset;
				if(nFileIndex*16 + skoFileOffest >= mSkoRandomAccessFile.length())
					return null;
				else{
					mSkoRandomAccessFile.seek(nFileIndex*16 +skoFileOffest);
					imageSize = ReadSkoFileOneLong();
					imageOffest = ReadSkoFileOneLong();
				}
			}
		}		
		
		outputBuffer = LoadBitmap(imageOffest, imageSize);

		
		return outputBuffer;
	}
	
	
	
	private  Bitmap LoadBitmap(long nOffest, long nSize) throws IOException{
		Bitmap output_bitmap = null;
		
		// Size is capped at Integer.MAX_VALUE because the whole image is read into one byte array.
		if(nOffest < 0 || nSize < 0 || nSize > Integer.MAX_VALUE)
			return null;
		
		long availableLength = 0;
		if(mPackRandomAccessFile != null){
			availableLength = mPackRandomAccessFile.length();
		}else{
			for(PackItemInfo item: mPartsPackFile){
				availableLength += item.packOperation.length();
			}
		}
		// Comparing nSize with availableLength - nOffest, instead of adding offset and size, keeps
		// the range check free of long overflow.
		if(nOffest > availableLength || nSize > availableLength - nOffest)
			return null;
		
		byte [] output_buffer = new	byte[Long.valueOf(nSize).intValue()];
		if(mPackRandomAccessFile != null){
			mPackRandomAccessFile.seek(nOffest);
			mPackRandomAccessFile.read(output_buffer, 0, Long.valueOf(nSize).intValue());
		}else{
			long sumLength = 0;
			int nRead = 0;
			// Walks the parts with sumLength as each part's global start, copying whatever piece
			// of the range falls in it. Example: two 100-byte parts, offset 90, size 30: part one
			// yields its bytes 90..99 (10 bytes), then part two, starting at global 100, is read
			// from 0 for the remaining 20.
			for(PackItemInfo item: mPartsPackFile){
				long partLength = item.packOperation.length();
				long nCurrent = nOffest + nRead;
				if(nRead < nSize && nCurrent >= sumLength && 
						nCurrent < (sumLength+partLength)){
					item.packOperation.seek(nCurrent -sumLength);
					int nCount = (int)Math.min(nSize - nRead, sumLength + partLength - nCurrent);
					item.packOperation.readFully(output_buffer, nRead, nCount);
					nRead += nCount;
				}
				sumLength += partLength;
			}
		}
		
		// Bytes are XORed in place before decoding when decryption is enabled; BitmapFactory returns null if the result is no
		// decodable image.
		CrpytoXOR(output_buffer);
		
		output_bitmap = BitmapFactory.decodeByteArray(output_buffer, 0, Long.valueOf(nSize).intValue());

        return output_bitmap;
	}
	
	/**
	 * Reads the next 8 bytes of the .sko file at its current position as a little-endian long of
	 * unsigned bytes; e.g. 10 00 00 00 00 00 00 00 gives 16. Callers rely on consecutive calls
	 * returning size, then offset. With no .sko file open, or on IOException, it returns 0.
	 */
	private long ReadSkoFileOneLong(){
		long OneLong = 0;
		
		byte [] input_buffer = new	byte[8];
		
		if(mSkoRandomAccessFile != null){
			try {
				mSkoRandomAccessFile.read(input_buffer, 0, 8);
			} catch (IOException e) {
				return OneLong;
			}
			
			byte [] output_buffer = new byte[8];
			for(int index=0; index<8; index++)
			{
				output_buffer[index] = input_buffer[7-index];
				OneLong += ((long)(output_buffer[index]<0 ? ((int)output_buffer[index])+256 : output_buffer[index]))<<(7-index)*8;
			}		
			
		}
		
		
		return OneLong;
	}
	
	/**
	 * Reverses the byte order of a 32-bit int, so the most significant byte of JavaInt becomes the
	 * least significant of the result, e.g. 0x01000000 becomes 1; bytes are taken as unsigned so
	 * none sign-extends into the upper bits.
	 */
	private int JavaIntToLowerInt(int JavaInt){
		byte [] temByte = new byte [4];
		byte [] temLowerByte = new byte[4];
		int nLowerInt = 0;
		for(int index=0; index<4; index++){
			temByte[index] = (byte) (JavaInt>>(24-index*8));
		}
			
		for(int index=0; index<4; index++){
			temLowerByte[index] = temByte[3-index];
			nLowerInt += ((temLowerByte[index]<0 ? ((int)temLowerByte[index])+256 : ((int)temLowerByte[index]))<<(3-index)*8);
		}
			
		return nLowerInt;
	}	
	
	
	/***
	 * 实现简单密文解密，对偶数位置的字节进行XOR操作
	 * @param inputBuffer  存储数据以及输出的原缓存位置
	 */	
	private void CrpytoXOR(byte [] inputBuffer){
		if(inputBuffer != null && mIsNeedCrpytoXOR){
			for(int i=0; i< inputBuffer.length; i++){
				if(i%2==0) {
					inputBuffer[i] ^= mCrpytoXOR;
				}
			}
		}
	};
	
	//++++++++++++++++++++++++++++++++++++++++++++++++++++[private end]++++++++++++++++++++++++++++++++++++++++++++++++++[private end]

}
