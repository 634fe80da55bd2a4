/*
 * Issues GET requests through one shared AsyncHttpClient and turns each reply into an EventBus
 * event. A reply body decoded as UTF-8 is posted as a data event, and a failed request or decoding
 * error is posted as an error event carrying the exception message, so callers subscribe to those
 * event types instead of receiving a return value.
 */
package com.garnovex.task;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.event.ContactListEvent;
import com.garnovex.event.FeedbackListEvent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class NetServiceClient {
    /**
     * One client shared by every request made through this class.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();//实例话对象

    /**
     * 获取联系人列表
     */
    public static void getContactList() {
        // The contact list URL is resolved from the global settings on each call.
        client.get(ControlDataSourceGlobalUtil.getServerAddress("contact", ControlDataSourceGlobalUtil.url_contact), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
              //访问成功
            	String response;
            	try {
            		// The catch exists because this String constructor declares the checked
            		// exception; the error is sent as an event instead of being thrown.
            		response = new String(responseBody, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					ContactListEvent.ContractListErrorEvent errorEvent = new ContactListEvent.ContractListErrorEvent(e1.getMessage());
	                EventBus.getDefault().post(errorEvent);
					return;
				}
            	// The raw response text is posted unparsed; subscribers do any parsing.
            	ContactListEvent.ContactListDataEvent contractListEvent = new ContactListEvent.ContactListDataEvent(response);
                EventBus.getDefault().post(contractListEvent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                //访问失败
            	String errorInfo = error.getMessage();
                ContactListEvent.ContractListErrorEvent errorEvent = new ContactListEvent.ContractListErrorEvent(errorInfo);
                EventBus.getDefault().post(errorEvent);
            }
        });
    }
    
    /**
     * 获取最新反馈列表
     */
    public static void getNewestFeedbackInteractionList(String machine_id) {
    	// The machine id is appended as a path segment, e.g. id A1 gives ".../machine_id/A1"; it
    	// is not URL-encoded.
    	String url_getFeedbackNewst_NewUrl = ControlDataSourceGlobalUtil.getServerAddress("appupdate", ControlDataSourceGlobalUtil.url_feedback_inter) + "/machine_id/"+machine_id;
        client.get(url_getFeedbackNewst_NewUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
             //访问成功
            	String response;
            	try {
            		response = new String(responseBody, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					FeedbackListEvent.FeedbackNewestListErrorEvent errorEvent = new FeedbackListEvent.FeedbackNewestListErrorEvent(e1.getMessage());
	                EventBus.getDefault().post(errorEvent);
					return;
				}
            	// Posted as the raw response string for subscribers to parse.
            	FeedbackListEvent.FeedbackNewestListDataEvent contractListEvent = new FeedbackListEvent.FeedbackNewestListDataEvent(response);
                EventBus.getDefault().post(contractListEvent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                //访问失败
            	String errorInfo = error.getMessage();
            	FeedbackListEvent.FeedbackNewestListErrorEvent errorEvent = new FeedbackListEvent.FeedbackNewestListErrorEvent(errorInfo);
                EventBus.getDefault().post(errorEvent);
            }
        });
    }
}
