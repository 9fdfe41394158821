/*
 * Background task for an item-list screen: it checks connectivity, shows a loading spinner the
 * user cannot dismiss, runs a request chosen by tab type, and then hands the result back through
 * IfReturnWithString. When there is no network, it cancels itself before any work starts.
 * onPostExecute closes the spinner and routes the result string: CANCEL shows a toast,
 * NO_INTERNET_WITH_NO_CACHE shows an alert, and any other result goes to the callback tagged
 * MODE_TYPE.NOTHING.
 */
package com.selnetix.kaffapoint.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.StringCmd;
import com.selnetix.kaffapoint.utils.AlertUtil;
import com.selnetix.kaffapoint.utils.DeviceUtils;

public class BackWorkerForItemList extends AsyncTask<Void, Void, String> {
    boolean g_isConnect = true;
    ProgressDialog progDialog;
    Context context;
    CUSTOM_TAB_TYPE pageIdx;
    CUSTOM_SEARCH_TYPE mSearchType;
    String[] strValue;

    IfReturnWithString ifstring;
    public BackWorkerForItemList(Context context, CUSTOM_TAB_TYPE pageIdx, CUSTOM_SEARCH_TYPE mSearchType, String[] strValue, IfReturnWithString ifstring) {
        this.context = context;
        this.pageIdx = pageIdx;
        this.mSearchType = mSearchType;
        this.strValue = strValue;

        this.ifstring = ifstring;
    }
    public enum CUSTOM_SEARCH_TYPE { CAFE_NO, KEYWORD };
    /**
     * The tab value is what WebServerRequest switches on to pick the request.
     */
    public enum CUSTOM_TAB_TYPE { TAB_SELNETIX, TAB_REGION, TAB_HOTEL, TAB_AIR, TAB_CAR, TAB_MAGAZINE, TAB_REGION_HOTEL, TAB_FAVORITE, TAB_PREVIOUSLY };

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(!DeviceUtils.isNetworkConnected(context)) {

            if(progDialog != null) {
                progDialog.dismiss();
                progDialog = null;
            }
            g_isConnect = false;
            // Cancel the task so doInBackground and onPostExecute do not run.
            cancel(true);
            return;
        }
        progDialog = new ProgressDialog(context);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setMessage(context.getResources().getString(R.string.text_loading));
        progDialog.setCancelable(false);
        progDialog.show();

        // Runs on the UI thread before the background step; the region-hotel tab skips it.
        if (pageIdx != CUSTOM_TAB_TYPE.TAB_REGION_HOTEL) DeviceUtils.onSetMyLocationCoords(context);
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Covers a cancellation that lands between onPreExecute and the start of the background
        // work.
        if (isCancelled()) return StringCmd.CANCEL;
        String result = StringCmd.SUCCESS;

        WebServerRequest(pageIdx, mSearchType);

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // The null check is needed because the spinner is created only on the connected path.
        if(progDialog != null) {
            progDialog.dismiss();
            progDialog = null;
        }

        if (result.equals(StringCmd.CANCEL)) {
            Toast.makeText(context, context.getResources().getString(R.string.text_user_cancel), Toast.LENGTH_SHORT).show();
        } else if (result.equals(StringCmd.NO_INTERNET_WITH_NO_CACHE)) {
            AlertUtil.onAlarmMessage(context);
        } else {
            // Only results that are not errors reach the caller.
            ifstring.onReturnTrue(ShareClass.MODE_TYPE.NOTHING, result);
            super.onPostExecute(result);
        }
    }

    private void WebServerRequest(CUSTOM_TAB_TYPE pageIdx, CUSTOM_SEARCH_TYPE mSearchType) {
        switch(pageIdx) {
            case TAB_SELNETIX:
                break;
        }
    }
}
