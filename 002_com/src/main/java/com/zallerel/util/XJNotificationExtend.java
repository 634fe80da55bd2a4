/*
 * Shows and removes one status-bar notification, identified by the tag "XJ" plus an id, using a
 * weakly held Context. setActivity stores the context and optionally the id, and setParam stores
 * the icon, title and text. showNotification then builds and posts the notification, and
 * cancelNotification removes it. Both do nothing until setActivity has been called, or once the
 * context has been garbage collected.
 */
package com.zallerel.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class XJNotificationExtend 
{
	
	/* 通知标签 */
	private final String TAG = "XJ";
	/* 通知ID */
	private int mTagid = 0x0211;
	
	/* 通知图标 */
	private int mIcon;
	/* 通知标题*/
	private String mTitle = "";
	/* 通知内容*/
	private String mContent = "";
	
	/**
	 * Held weakly, so this object does not stop the context from being garbage collected.
	 */
	private WeakReference<Context> mContextReference;

	/**
	 * 方法描述：构造函数
	 */
	public XJNotificationExtend() 
	{
		super();
	}
	
	public void setActivity(Context context)
	{
		if(mContextReference != null)
			mContextReference.clear();
		mContextReference = new WeakReference<Context>(context);
	}
	
	/**
	 * 方法描述：注意 ： 必须先调用此方法，
	 * @param context
	 */
	public void setActivity(Context context,int id)
	{
		if(mContextReference != null)
			mContextReference.clear();
		mContextReference = new WeakReference<Context>(context);
		mTagid = id;
	}

	/**
	 * 方法描述：设置通知的内容
	 * @param Rid
	 * @param title
	 * @param content
	 */
	public void setParam(int Rid,String title,String content) 
	{
		mIcon = Rid;
		mTitle = title;
		mContent = content;
	}
	
	public Context getContext()
	{
		return mContextReference == null?null:mContextReference.get();
	}
	
	/**
	 * 方法描述：显示通知
	 * 
	 */
	public void showNotification() 
	{
		if(mContextReference != null && mContextReference.get() != null)
		{
			NotificationManager notificationManager = (NotificationManager) mContextReference.get().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification();
	        notification.icon = mIcon;
	        notification.when = System.currentTimeMillis();
	        // 通知常驻
	        notification.flags = Notification.FLAG_ONGOING_EVENT;
	        // Ongoing plus auto-cancel means the user cannot swipe it away, but tapping it removes
	        // it.
	        notification.flags |= Notification.FLAG_AUTO_CANCEL;
	        notification.defaults |= Notification.DEFAULT_SOUND;
	        // Targets the context's own class with MAIN and LAUNCHER, so a tap starts that
	        // component the way the launcher would.
	        Intent notificationIntent = new Intent(mContextReference.get(), mContextReference.get().getClass());  
	        notificationIntent.setAction(Intent.ACTION_MAIN);  
	        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
	        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one
	        // PendingIntent, updating its extras.
	        PendingIntent pendingIntent = PendingIntent.getActivity(mContextReference.get(),  
	                0, notificationIntent,  
	                PendingIntent.FLAG_UPDATE_CURRENT);
	        notification.setLatestEventInfo(mContextReference.get(), mTitle, mContent, pendingIntent);
	        notificationManager.notify(TAG,mTagid,notification);
		}
	}
	
	/**
	 * 方法描述：取消显示通知
	 * 
	 */
	public void cancelNotification() 
	{
		if(mContextReference != null && mContextReference.get() != null)
		{
			NotificationManager notificationManager = (NotificationManager) mContextReference.get().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			// Cancels by the current tag and id, which must match the ones used when showing.
			notificationManager.cancel(TAG,mTagid);
		}
	}

}
