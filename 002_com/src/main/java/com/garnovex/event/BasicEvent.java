/*
 * Two plain value holders: one carries a response string, the other an error string, each kept
 * exactly as its constructor receives it, null included.
 */
package com.garnovex.event;

public class BasicEvent {
	public static class BasicUrlResponsehEvent{
	    String response = null;
	    public BasicUrlResponsehEvent(String data){
	    	response = data;
	    }
	    public String getResponse(){
	        return response;
	    }
	}
	
	public static class ErrorInfoEvent{
		String errorInfo = null;
		public ErrorInfoEvent(String error){
			errorInfo = error;
		}
		public String getErrorInfo(){
		    return errorInfo;
		}
	}
}
