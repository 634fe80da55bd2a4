/*
 * Static file-system helpers: recursive delete, emptying a folder, copying from a file or a
 * stream, renaming, suffix-filtered listing, and unpacking an asset folder into a directory. Every
 * copy path goes through copyFile, which refuses to overwrite an existing target. On any exception
 * it deletes the target, so a failed copy leaves no half-written file. copyAssetsFiletoDirectory
 * opens each asset stream, passes it to the stream overload of copyFile, and closes the stream
 * itself, because that overload never closes its input.
 */
package com.garnovex.basiccommon;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class IOFileManage {
	
	/**
	 * Package-private and empty; every member is static, so no instance is needed.
	 */
	IOFileManage(){
		
	}
		
	/**
	 * Depth-first removal: File.delete only removes an empty directory, so the children go first.
	 * When listFiles returns null the directory itself is still tried. A path that is neither a
	 * file nor a directory is left alone.
	 */
	static public void deleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if(file.isDirectory()){
            File[] childFile = file.listFiles();
	    	if(childFile == null)
	    	{
	    		file.delete();
	    		return;
	    	}
            for (int i = 0; i < childFile.length; i++) {
                deleteFile(childFile[i]);
            }
            file.delete();
        }
    }
	
	/**
	 * Removes everything inside strPath but keeps the folder itself. A non-directory path, or a
	 * folder that cannot be listed, is left untouched.
	 */
	static public void clearFile(String strPath){
		File file = new File(strPath);
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
	    	if(childFile == null)
	    	{
	    		
	    		return;
	    	}
            for (int i = 0; i < childFile.length; i++) {
                deleteFile(childFile[i]);
            }
        }
	}

	static public boolean copyFile(String strOldFile, String strNewFile) { 
		return copyFile(new File(strOldFile), new File(strNewFile));
	}
	
	/**
	 * Copies only when the source is an existing regular file and the target does not exist yet.
	 * An existing target returns false and is not modified.
	 */
	static public boolean copyFile(File pOldFile, File pNewFile) { 
		try { 
			if(pOldFile.exists() && pOldFile.isFile() && !pNewFile.exists()) {
				int byteread = 0; 
				InputStream inStream = new FileInputStream(pOldFile);	//读入原文件
				FileOutputStream fs = null;
				try {
					fs = new FileOutputStream(pNewFile); 
					// The buffer is 1024 bytes, and only byteread bytes are written because the
					// last read can fill less. For example, a 2500-byte file is written as 1024,
					// 1024 and 452 bytes.
					byte[] buffer = new byte[1024]; 
					while ( (byteread = inStream.read(buffer)) != -1) { 
						fs.write(buffer, 0, byteread); 
					} 
				} finally {
					// The nested finally closes the output stream even if closing the input
					// throws.
					try {
						inStream.close(); 
					} finally {
						if (fs != null)
							fs.close();
					}
				}
			}
			else
				return false;			
		}  
		catch (Exception e) { 
			// Removes a partly written target so a failed copy leaves nothing behind.
			pNewFile.delete();
			return false; 
		} 
		return true;
	} 
	
	/**
	 * The caller owns InStream and must close it; only the output file is closed here. A null
	 * stream or an existing target returns false.
	 */
	static public boolean copyFile(InputStream InStream, String strNewFile){
		File pNewFile = new File(strNewFile);
		try { 
			if(InStream !=  null && !pNewFile.exists()){
				int byteread = 0; 
				FileOutputStream fs = new FileOutputStream(pNewFile); 
				try {
					byte[] buffer = new byte[1024]; 
					while ( (byteread = InStream.read(buffer)) != -1) { 
						fs.write(buffer, 0, byteread); 
					} 
				} finally {
					fs.close();
				}
			}
			else
				return false;			
		}  
		catch (Exception e) { 
			pNewFile.delete();
			return false; 
		} 
		return true;
	}
	
	static public boolean  renameFile(String strOldPath, String strNewPath){
		File oldfile = new File(strOldPath);
	    File newfile = new File(strNewPath);

	    // Reports failure through renameTo's boolean result rather than by throwing.
	    return oldfile.renameTo(newfile);
	}
	
	/**
	 * Non-recursive: keeps only regular files whose name ends with strExt, compared ignoring case.
	 * An empty strExt or an unlistable folder gives an empty array.
	 */
	static public File[] getChildFiles(String strPath, String strExt){
    	ArrayList<File> fileArrayList = new ArrayList<File>();
    	File path = new File(strPath);
    	File[] childFile = path.listFiles();
    	if(childFile == null || strExt.length() == 0)
    		return new File[0];
    	for(int i = 0; i < childFile.length; ++i){
    		if(childFile[i].isFile() == false)
    			continue;
    		String strName = childFile[i].getName();
    		// For "a.gdd" with ".GDD", nlength is 1, so ".gdd" is compared and matches. A name
    		// shorter than the extension is clamped to 0; the whole name is then compared and
    		// cannot match.
    		int nlength = strName.length() - strExt.length();
    		if(nlength <= 0)
    			nlength = 0;
    		String strTemExt = strName.substring(nlength);
    		if(strTemExt.compareToIgnoreCase(strExt) == 0)
    			fileArrayList.add(childFile[i]);
    	}
    	File[] temFiles = new File[fileArrayList.size()];
	    for (int i = 0; i < fileArrayList.size(); i++) {
	    	temFiles[i] = fileArrayList.get(i);
		}
	    return temFiles;
    }

    /**
     * Returns names relative to strPath. Files directly inside appear as bare names. Files inside
     * each subfolder come from getChildFiles, which goes no deeper. For example, strPath/a.gdd and
     * strPath/x/b.gdd give "a.gdd" and "x/b.gdd".
     */
    static public String[] getChildFilesFormFolder(String strPath, String strExt){
    	ArrayList<String> fileArrayList = new ArrayList<String>();
    	File path = new File(strPath);
    	File[] childFile = path.listFiles();
    	if(childFile == null || strExt.length() == 0)
    		return new String[0];
    	for(int i = 0; i < childFile.length; ++i){
    		if(childFile[i].isFile() == true){  
    			String strName = childFile[i].getName();
    			String strTemExt = strName.substring(Math.max(0, strName.length() - strExt.length()));
        		if(strTemExt.compareToIgnoreCase(strExt) == 0)
        			fileArrayList.add(strName);
        	}
    		else{
    			// Only the subfolder's own files are taken; folders nested deeper are skipped by
    			// getChildFiles.
    			File[] temFiles = getChildFiles(strPath + "/" + childFile[i].getName(), strExt);
    			for(int j = 0; j < temFiles.length; ++j)
    				fileArrayList.add(childFile[i].getName() + "/" + temFiles[j].getName());
    		}
    	}
    	String[] temFiles = new String[fileArrayList.size()];
	    for (int i = 0; i < fileArrayList.size(); i++) {
	    	temFiles[i] = fileArrayList.get(i);
		}
	    return temFiles;
    }
    
	/**
	 * Copies each asset listed under strDir into strDestDir under the same name. In a folder named
	 * "Dic" in any case, the known template names are replaced by fixed Chinese file names first.
	 * Targets that already exist are kept, because copyFile will not overwrite. An IOException
	 * stops the loop, and files copied earlier stay.
	 */
	static public void copyAssetsFiletoDirectory(AssetManager fileManager, String strDir, String strDestDir){
		try{
			String[] strings = fileManager.list(strDir);
			for(int i = 0; i < strings.length; ++i){
				InputStream inStream = fileManager.open(strDir + "/" + strings[i]);
				if(strDir.compareToIgnoreCase("Dic") == 0){
					if(strings[i].compareToIgnoreCase("DefaultTemplet1.gdd") == 0)
						strings[i] = "默认点.gdd";
					else if(strings[i].compareToIgnoreCase("DefaultTemplet2.gdd") == 0)
						strings[i] = "默认点线面.gdd";
					else if(strings[i].compareToIgnoreCase("egstar.gdd") == 0)
						strings[i] = "工程之星断面信息.gdd";
					else if(strings[i].compareToIgnoreCase("epstarDH.gdd") == 0)
						strings[i] = "道亨数据采集模板.gdd";
					else if(strings[i].compareToIgnoreCase("epstarBAIHE.gdd") == 0)
						strings[i] = "百合数据采集模板.gdd";
					else if(strings[i].compareToIgnoreCase("epstarBS.gdd") == 0)
						strings[i] = "博世数据采集模板.gdd";
					else if(strings[i].compareToIgnoreCase("SHZHDM.gdd") == 0)
						strings[i] = "山洪灾害断面测量.gdd";
					else if(strings[i].compareToIgnoreCase("SHZHDC.gdd") == 0)
						strings[i] = "山洪灾害成果调查.gdd";
				}
				IOFileManage.copyFile(inStream, strDestDir + "/" + strings[i]);
				// The stream overload of copyFile does not close its input, so each asset stream
				// is closed here.
				inStream.close();	
			}
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
}
