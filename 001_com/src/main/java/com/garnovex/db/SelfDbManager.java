/*
 * Keeps one process-wide database handle and greenDAO session for three item tables, and caches
 * one query cursor per table. Callers must first call getInstance(Context), which opens the
 * database; the no-argument getInstance returns null until then. A get...ItemsCursor call either
 * returns the cached cursor or runs a fresh query. A fresh cursor is cached only once it is passed
 * to the matching save...ItemsCursor, which closes the cursor it replaces.
 */
package com.garnovex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SelfDbManager {
	private static SelfDbManager s_selfDbManager = null;

    private final DaoMaster daoMaster;
    private final DaoSession daoSession;
    private SQLiteDatabase db = null;
    
    private Cursor mNetWIfiCursor = null;
    private Cursor mNetMobileCursor = null;
    private Cursor mNetBlueCursor = null;
    
	/**
	 * Creates the instance on the first call only; later calls ignore the context they are given.
	 */
	public static SelfDbManager getInstance(Context context) {
		if(s_selfDbManager == null) {
			s_selfDbManager = new SelfDbManager(context);
		}
		return s_selfDbManager;
	}
	
	public static SelfDbManager getInstance() {
		return s_selfDbManager;
	}
	
    private SelfDbManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "garnovex_device_db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }
    
    /**
     * Closes any cached cursor that is still open when the instance is collected.
     */
    @Override
    public void finalize() {
    	if(mNetWIfiCursor != null && !mNetWIfiCursor.isClosed()) {
    		mNetWIfiCursor.close();
    	}
    	if(mNetMobileCursor != null && !mNetMobileCursor.isClosed()) {
    		mNetMobileCursor.close();
    	}
    	if(mNetBlueCursor != null && !mNetBlueCursor.isClosed()) {
    		mNetBlueCursor.close();
    	}    	
    }
    
    public  NetWifiItemsDao getWifiDao() {
		return daoSession.getNetWifiItemsDao();
	}
    
    public  NetMobileItemsDao getMobileDao() {
		return daoSession.getNetMobileItemsDao();
	}
    
    public  NetBlueItemsDao getBlueDao() {
		return daoSession.getNetBlueItemsDao();
	}
    
    public Cursor getWifiItemsCursor(boolean isCreateNew) {
    	// The query reads every row and column of the DAO's table, with no selection or ordering;
    	// the new cursor is not stored here, so the caller must save it to have it reused.
    	return (mNetWIfiCursor == null || isCreateNew) ? db.query(getWifiDao().getTablename(), getWifiDao().getAllColumns(), null, null, null, null, null) : mNetWIfiCursor;
    	
    }
    
    /**
     * Only a different, still open cursor is closed, so a caller can save the cursor it just got
     * back without closing it; the same rule holds for the mobile and blue variants below.
     */
    public void saveWifiItemsCursor(Cursor c) {
		if(mNetWIfiCursor != null && !mNetWIfiCursor.isClosed()) {
			if(mNetWIfiCursor != c) {
				mNetWIfiCursor.close();
			}
		}
		mNetWIfiCursor = c;
    }
    
    public Cursor getMobileItemsCursor(boolean isCreateNew) {
    	return (mNetMobileCursor == null || isCreateNew) ? db.query(getMobileDao().getTablename(), getMobileDao().getAllColumns(), null, null, null, null, null) : mNetMobileCursor;
    	
    }
    
    public void saveMobileItemsCursor(Cursor c) {
		if(mNetMobileCursor != null && !mNetMobileCursor.isClosed()) {
			if(mNetMobileCursor != c) {
				mNetMobileCursor.close();
			}
		}
		mNetMobileCursor = c;
    }
    
    public Cursor getBlueItemsCursor(boolean isCreateNew) {
    	return (mNetBlueCursor == null || isCreateNew) ? db.query(getBlueDao().getTablename(), getBlueDao().getAllColumns(), null, null, null, null, null) : mNetBlueCursor;
    	
    }
    
    public void saveBlueItemsCursor(Cursor c) {
		if(mNetBlueCursor != null && !mNetBlueCursor.isClosed()) {
			if(mNetBlueCursor != c) {
				mNetBlueCursor.close();
			}
		}
		mNetBlueCursor = c;
    }
}
