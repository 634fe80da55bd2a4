/*
 * Builds small holder objects and posts them on the default greenrobot EventBus, where subscribers
 * registered for that class receive them. Each static helper constructs one holder from its
 * arguments and posts it at once. The holders only store and return what they were given, with no
 * validation or copying. Two holders share the same flag, result and value shape but are unrelated
 * classes, so a subscriber chooses which one it gets by its parameter type.
 */
package com.garnovex.event;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NewProjectEvent {
    
	/**
	 * The four strings are posted unchanged; empty or null values are not checked here.
	 */
	public static void eventNewProjectValueEvent(String projectname,String projecttime,String projectpeople,String projectremark){
		NewProjectValueEvent NewProjectValueEvent = new NewProjectValueEvent(projectname,projecttime,projectpeople,projectremark);
        EventBus.getDefault().post(NewProjectValueEvent);
	}
	
	/**
	 * Posts the plain callback class, while the next helper posts the result class with identical
	 * arguments; which subscribers run depends only on the class chosen.
	 */
	public static void eventNewCoordSystemCallBackEvent(String flag,String result,int nValue){
		NewCoordSystemCallBackEvent NewCoordSystemCallBackEvent = new NewCoordSystemCallBackEvent(flag,result,nValue);
        EventBus.getDefault().post(NewCoordSystemCallBackEvent);
	}
	
	public static void eventNewCoordSystemCallBackResultEvent(String flag,String result,int nValue){
		NewCoordSystemCallBackResultEvent resultEvent = new NewCoordSystemCallBackResultEvent(flag,result,nValue);
        EventBus.getDefault().post(resultEvent);
	}
	
	/**
	 * The list is handed over by reference, so changes the caller makes to it later are visible to
	 * handlers.
	 */
	public static void eventNewCoordSystemCallBackListEventEvent(String flag,ArrayList<Double> arrayParam,int nValue,boolean bOpen){
		NewCoordSystemCallBackListEvent listEvent= new NewCoordSystemCallBackListEvent(flag,arrayParam,nValue,bOpen);
        EventBus.getDefault().post(listEvent);
	}
	
	public static class NewProjectValueEvent{
		String strprojectname = null;
		String strprojecttime = null;
		String strprojectpeople = null;
		String strprojectremark = null;
		
		/**
		 * Arguments map to the getters in the same order: name, time, people, remark.
		 */
		public NewProjectValueEvent(String projectname,String projecttime,String projectpeople,String projectremark){
			strprojectname = projectname;
			strprojecttime = projecttime;
			strprojectpeople = projectpeople;
			strprojectremark = projectremark;
		}
		
		public String getStrprojectname(){
			return strprojectname;
		}
		
		public String getStrprojecttime(){
			return strprojecttime;
		}
		
		public String getStrprojectpeople(){
			return strprojectpeople;
		}
		
		public String getStrprojectremark(){
			return strprojectremark;
		}
	}
	
	public static class NewCoordSystemCallBackEvent{
		String  strResult = null;
		String  strFlag = null;
		int value = 0;
		
		public String getStrResult(){
			return strResult;
		}
		
		public String getStrFlag(){
			return strFlag;
		}
		
		public int getValue(){
			return value;
		}
		
		public NewCoordSystemCallBackEvent(String flag,String result,int nValue){
			strResult = result;
			strFlag = flag;
			value = nValue;
		}
	}
	
	public static class NewCoordSystemCallBackListEvent{
		int value = 0;
		boolean bOpen = false;
		/**
		 * Holds the caller's list itself, not a copy.
		 */
		private ArrayList<Double> mArrayParam;
		String strFlag = null;
		public NewCoordSystemCallBackListEvent(String flag,ArrayList<Double> arrayParam,int nValue,boolean open){
			mArrayParam = arrayParam;
			strFlag = flag;
			value = nValue;
			bOpen = open;
		}
		
		public ArrayList<Double> getArrayParam(){
			return mArrayParam;
		}
		
		public String getStrFlag(){
			return strFlag;
		}
		
		public int getValue(){
			return value;
		}
		
		/**
		 * getShow returns the open flag given as the constructor's last argument.
		 */
		public boolean getShow(){
			return bOpen;
		}
	}
	
	public static class NewCoordSystemCallBackResultEvent{
		String  strResult = null;
		String  strFlag = null;
		int value = 0;
		
		public String getStrResult(){
			return strResult;
		}
		
		public String getStrFlag(){
			return strFlag;
		}
		
		public int getValue(){
			return value;
		}
		
		public NewCoordSystemCallBackResultEvent(String flag,String result,int nValue){
			strResult = result;
			strFlag = flag;
			value = nValue;
		}
	}

}
