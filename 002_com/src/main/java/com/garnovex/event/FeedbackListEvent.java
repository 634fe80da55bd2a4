/*
 * Typed subclasses of the basic response and error holders; they add nothing but a distinct class
 * to match on.
 */
package com.garnovex.event;

public class FeedbackListEvent {
	public static class FeedbackNewestListDataEvent extends BasicEvent.BasicUrlResponsehEvent{
		public FeedbackNewestListDataEvent(String data){
			super(data);
	    }
	}
	
	public static class FeedbackNewestListErrorEvent extends BasicEvent.ErrorInfoEvent{
		public FeedbackNewestListErrorEvent(String error){
			super(error);
	    }
	}
}
