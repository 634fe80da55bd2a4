/*
 * Collects intersection rows of AnalyzedResultItem alongside parallel lists of column types and
 * titles, then folds the rows into per-value totals. AddField must be called for every column
 * before getResultItems, which treats column 0 as the grouping key and the last added column as a
 * numeric area.
 */
package com.garnovex.gcvlayer;

import java.util.ArrayList;
import java.util.List;

public class StatisticsAnalyzedResult {

	private List<AnalyzedResultItem> mResultArray;
	/**
	 * mFieldType and mFieldArray grow together in AddField, so index i refers to the same column
	 * in both.
	 */
	private ArrayList<Integer> mFieldType;
	private ArrayList<String> mFieldArray;
	
	public StatisticsAnalyzedResult ()
	{
		mResultArray = new ArrayList<AnalyzedResultItem>();
		mFieldType = new ArrayList<Integer>();
		mFieldArray = new ArrayList<String>();
	}
	
	public void Clear()
	{
		mResultArray.clear();
		mFieldType.clear();
		mFieldArray.clear();
	}
	public int GetResultCount()
	{
		return mResultArray.size();
	}
	
	public void AddResultData(AnalyzedResultItem item)
	{
		mResultArray.add(item);
	}
	
	public AnalyzedResultItem  GetResultData(int i)
	{
		return mResultArray.get(i);
	}
	
	public int GetFieldCount()
	{
		return mFieldType.size();
	}
	
	public void AddField(int nFieldType,String strField)
	{
		mFieldArray.add(strField);
		mFieldType.add(nFieldType);
	}
	
	public int GetFieldType(int i)
	{
		return mFieldType.get(i);
	}
	
	public String GetFieldName(int i)
	{
		return mFieldArray.get(i);
	}
	
	public class ResultItem
	{
		public String strFieldValue;
		public int nCount;
		public double dArea;
		public double dRate;
	}
	
	/**
	 * Groups rows by the text of column 0 using a linear search, summing counts and the areas
	 * parsed from the last column; rows (A, 2.0), (B, 1.0), (A, 3.0) give A with 2 rows and 5.0,
	 * and B with 1 row and 1.0. Rates are area / dTotalArea * 100, so with dTotalArea 20, A gets
	 * 25 and Total gets 30; a zero dTotalArea yields infinite or NaN rates.
	 */
	public ArrayList<ResultItem> getResultItems(double dTotalArea) {
		ArrayList<ResultItem> temArrayList = new ArrayList<ResultItem>();

		ResultItem totalItem = new ResultItem();
		totalItem.strFieldValue = "Total";
		totalItem.nCount = mResultArray.size();
		totalItem.dArea = 0;

		for (int i = 0; i < mResultArray.size(); ++i) {
			AnalyzedResultItem temResultItem = mResultArray.get(i);
			boolean bFind = false;

			for (int j = 0; j < temArrayList.size(); j++) {
				ResultItem item = temArrayList.get(j);
				if (item.strFieldValue.compareTo(temResultItem.GetFieldValue(0)) == 0) {
					item.nCount += 1;
					double dArea = Double.valueOf(temResultItem
							.GetFieldValue(mFieldArray.size() - 1));
					item.dArea += dArea;
					totalItem.dArea += dArea;
					bFind = true;
					break;
				}
			}

			if (!bFind) {
				ResultItem item = new ResultItem();
				item.strFieldValue = temResultItem.GetFieldValue(0);
				item.nCount = 1;
				item.dArea = Double.valueOf(temResultItem
						.GetFieldValue(mFieldArray.size() - 1));
				item.dRate = 0;

				totalItem.dArea += item.dArea;

				temArrayList.add(item);
			}
		}
		// Total is appended after grouping, holding the row count and summed area, so it also
		// receives a rate in the loop below.
		temArrayList.add(totalItem);
		for (int j = 0; j < temArrayList.size(); j++) {
			ResultItem item = temArrayList.get(j);
			item.dRate = item.dArea / dTotalArea * 100;
		}
		return temArrayList;
	}
	
}
