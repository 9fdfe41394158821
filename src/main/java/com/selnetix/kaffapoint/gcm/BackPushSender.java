/*
 * Sends a push message to devices subscribed to the GCM topic /topics/globals on a background
 * thread, then reports back through the callback on the UI thread. The message and mode given to
 * the constructor become the payload fields "message" and "data", which MyGcmListenerService reads
 * in its topic branch to choose a coupon or event broadcast.
 */
package com.selnetix.kaffapoint.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.StringCmd;
import com.selnetix.kaffapoint.gcm.sender.GcmSender;

import java.util.HashMap;

public class BackPushSender extends AsyncTask<Void, Void, String> 
	{
		Context context;
		IfReturnWithString ifstring;
		String[] arrParams;
        public BackPushSender(Context context, String message, String mode, IfReturnWithString ifstring)
        {
            super();
            this.context              		= context;
            // Slot 0 holds the message and slot 1 the mode; sendMessageToClient maps them to
            // "message" and "data" in that order.
            arrParams                  = new String[2];
            arrParams[0]          = message;
            arrParams[1]  				= mode;
            this.ifstring             = ifstring;
       
        }
       
        @Override
        protected String doInBackground(Void... params) 
        {
        	return sendMessageToClient(context, arrParams);           
        }

        @Override
        protected void onPostExecute(String result) 
        {
        	// The callback gets MODE_TYPE.NOTHING and SUCCESS, because sendMessageToClient returns
        	// SUCCESS once doGcmSend returns.
        	ifstring.onReturnTrue(ShareClass.MODE_TYPE.NOTHING, result);
            super.onPostExecute(result);
        }
       
       
        // The payload is always taken from the fields set in the constructor.
        public String sendMessageToClient(Context context, String[] params)
        {
        	
        	HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("message", arrParams[0]);
			paramsMap.put("data", arrParams[1]);
			GcmSender sender = new GcmSender(context.getString(R.string.gcm_server_key), "/topics/globals", paramsMap);
			sender.doGcmSend();
        	
            return StringCmd.SUCCESS;  
        }
}
