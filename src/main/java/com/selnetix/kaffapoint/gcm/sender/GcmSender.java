/*
 * Sends one downstream data message to a single registration id: each dataMap entry becomes a
 * string data pair through toString, and the built message goes out through a sender created with
 * apiKey.
 */
package com.selnetix.kaffapoint.gcm.sender;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GcmSender{
	String  apiKey;
	String  registrationId;	
	HashMap dataMap;	
	
	public GcmSender(String  apiKey
			,  String  registrationId
			,  HashMap dataMap) { 
		this.apiKey         = apiKey;
		this.registrationId = registrationId;
		this.dataMap        = dataMap;
	}
	
	public void doGcmSend() { 
		try {
		Message.Builder msgBuilder = new Message.Builder();
			
			msgBuilder.delayWhileIdle(false)
					  .dryRun(false);
		
			for(Iterator i = dataMap.entrySet().iterator(); i.hasNext(); ){
			   Map.Entry me = (Map.Entry)i.next();
			   msgBuilder.addData(me.getKey().toString(),me.getValue().toString());
			}
		    GcmServerSideSender sender 		  = new GcmServerSideSender(apiKey);
		    sender.sendHttpJsonDownstreamMessage(registrationId, msgBuilder.build());
		}catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}

}
