/*
 * Runs identity verification in a web view and hands the verified phone number back to the sign-up
 * or profile-edit screen. onCreate reads type, phone and name from the Intent, builds the
 * verification URL with phone and name URL-encoded, and loads it. authResult parses the result
 * string and, on success, writes into static fields of UserAddActivity or UserModifyActivity
 * chosen by type.
 */
package com.selnetix.kaffapoint.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.webview.CoffeeWebView;
import com.selnetix.kaffapoint.webview.interfaces.OnWebViewListener;

public class CheckUserInfoActivity extends AppCompatActivity {

    /**
     * Filled by onInitialize, which must run before loadUrl.
     */
    String strUrl = "";
    private OnWebViewListener onWebViewListner;
    CoffeeWebView webView;

    String strType;
    String strPhone;
    String strName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_check);

        webView = (CoffeeWebView)findViewById(R.id.webView);
        onInitialize();

        ProgressBar myProgressBar= (ProgressBar) findViewById(R.id.progress_circular);
        webView.init(this, null, myProgressBar, onWebViewListner);


        webView.loadUrl(strUrl);
        Log.d("checkInfo", "본인인증!!");
    }

    /**
     * 초기화
     */
    private void onInitialize() {
        Intent intent=getIntent(); /*데이터 수신*/

        // A type of "0" later selects the sign-up screen, any other value the profile-edit screen;
        // Uri.encode keeps spaces or & in phone and name from breaking the query.
        strType = intent.getStringExtra("type");
        strPhone = intent.getStringExtra("phone");
        strName = intent.getStringExtra("name");

        Log.d("checkInfo", "본인인증");
        strUrl = String.format("https://%s%s%s%s%s", "www.stamp-service.example",
                "/mobile/app/certificate.do?tel=", Uri.encode(strPhone), "&name=", Uri.encode(strName));
    }

    /**
     * Expects key=value pairs joined by &; values are kept only by position, so the first pair is
     * the verified phone and the fifth the result code.
     */
    public void authResult(String strResult) {


        if(strResult != null) {
            String data[] = new String[5];

            String[] params = strResult.split("&");

            for (int i = 0; i < params.length && i < data.length; i++) {
                String str = params[i];
                Log.d("authTest", str+"data Check");
                // Limit 2 keeps any '=' inside a value; every pair needs an '=', and pairs beyond
                // the fifth are ignored.
                data[i] = str.split("=", 2)[1];
                Log.d("authTest", data[i]+" data RECheck");
            }

            Log.d("authTest", data[4]+"??");
            // Y is success and U means the number is already in use; any other code is failure.
            if(data[4].equals("Y")) {
                Log.d("authTest","본인인증 성공");
                Toast.makeText(this, "본인인증을 성공했습니다.", Toast.LENGTH_SHORT).show();

                // On success the verified number goes into that screen's static phone field, which
                // is then locked, and its checkInfo flag is set to Y.
                if(strType.equals("0")) {
                    UserAddActivity.checkInfo = "Y";
                    UserAddActivity.etPhone.setText(data[0]);
                    UserAddActivity.etPhone.setEnabled(false);
                } else {
                    UserModifyActivity.checkInfo = "Y";
                    UserModifyActivity.etPhoneM.setText(data[0]);
                    UserModifyActivity.etPhoneM.setEnabled(false);
                }
            } else if(data[4].equals("U")) {
                Toast.makeText(this, "이미 사용 중인 번호입니다.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "본인인증에 실패했습니다.", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
