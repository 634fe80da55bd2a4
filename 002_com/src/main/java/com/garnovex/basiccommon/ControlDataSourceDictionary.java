/*
 * Keeps an ordered list of dictionary names, created on first access, that callers append to or
 * empty.
 */
package com.garnovex.basiccommon;

import java.util.LinkedList;

public class ControlDataSourceDictionary {
	private LinkedList<String> mDictionaryNameList;

	/**
	 * Returns the live list, so callers' edits change this object.
	 */
	public LinkedList<String> GetDictionaryNameList()
	{
		if(mDictionaryNameList == null)
		{
			mDictionaryNameList = new LinkedList<String>();
		}
		return mDictionaryNameList;
	}
	public void AddDictionaryName(String dictionaryName)
	{
		GetDictionaryNameList().add(dictionaryName);
	}
	public void clear()
	{
		GetDictionaryNameList().clear();
	}
}
