/*
 * Typed subclasses of the basic response and error holders, so code matching on class can tell
 * these results apart.
 */
package com.garnovex.event;

public class ContactListEvent {
	public static class ContactListDataEvent extends BasicEvent.BasicUrlResponsehEvent{
		public ContactListDataEvent(String data){
			super(data);
	    }
	}
	
	public static class ContractListErrorEvent extends BasicEvent.ErrorInfoEvent{
		public ContractListErrorEvent(String error){
			super(error);
	    }
	}
}
