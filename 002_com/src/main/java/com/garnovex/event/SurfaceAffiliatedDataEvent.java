/*
 * Bundles a list of strings with four integers in one object; the list reference is kept, not
 * copied, so later changes by its creator show through getData.
 */
package com.garnovex.event;

import java.util.ArrayList;

public class SurfaceAffiliatedDataEvent {

	protected ArrayList<String> mValuesString;
	protected int mEntity;
	protected int mRecord;
	protected int mOther;
	protected int mCode;

	public SurfaceAffiliatedDataEvent(ArrayList<String> data, int entity, int record, int other, int code) {

		mValuesString = data;
		mEntity = entity;
		mRecord = record;
		mOther = other;
		mCode = code;
	}

	public ArrayList<String> getData() {
		return mValuesString;
	}

	public int GetEntity() {
		return mEntity;
	}

	public int GetReocrd() {
		return mRecord;
	}

	public int GetOther() {
		return mOther;
	}

	public int GetCode() {
		return mCode;
	}
}
