/*
 * Builds the About screen. It fills a version label from a resource prefix plus Version.Version,
 * and shows the privacy-policy row only when a login token is set. Tapping the terms-of-use or
 * privacy-policy link opens the same web page activity with a different page extra. onCreate sets
 * the layout before both setup calls because both look up views in it.
 */
package com.selnetix.kaffapoint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.version.Version;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_act);

        onInitialize();
        setEventListener();
    }

    private void onInitialize() {
        //현재 버전
        String ResVersion = getResources().getString(R.string.app_version);
        // The resource text is joined to a Ver%s pattern, so a resource of "App" and version "1.2"
        // give "App Ver1.2". A % inside the resource text would also be read as a format code.
        String prefixNowVerString = ResVersion + " " + "Ver%s";
        String NowVerString = String.format(prefixNowVerString, Version.Version);
        TextView tvNowVersion = findViewById(R.id.tvNowVersion);
        tvNowVersion.setText(NowVerString);
    }

    private void setEventListener() {

        final TextView tvuserInfoAgree = findViewById(R.id.tvuserInfoAgree);
        final LinearLayout lluserInfoAgree = findViewById(R.id.lluserInfoAgree);

        // An empty TOKEN counts as not logged in and hides both privacy-policy views. TOKEN must
        // not be null, since equals is called on it.
        if(ShareClass.TOKEN.equals("")){ // 미 로그인일 경우
            tvuserInfoAgree.setVisibility(View.GONE);
            lluserInfoAgree.setVisibility(View.GONE);
        }else{
            tvuserInfoAgree.setVisibility(View.VISIBLE);
            lluserInfoAgree.setVisibility(View.VISIBLE);
        }
        TextView usingAgree = findViewById(R.id.usingAgree);
        usingAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, InfoProviderAgreeWebActivity.class);
                // The page extra is a string: "3" here for terms of use, and "4" below for the
                // privacy policy.
                intent.putExtra("page","3");
                intent.putExtra("title", "이용약관");
                startActivityForResult(intent, ShareClass.USINGAGREE_REQUEST);
            }
        });

        TextView userInfoAgree = findViewById(R.id.userInfoAgree);
        userInfoAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, InfoProviderAgreeWebActivity.class);
                intent.putExtra("page","4");
                intent.putExtra("title", "개인정보처리방침");
                startActivityForResult(intent, ShareClass.USERINFOAGREE_REQUEST);
            }
        });
    }
}
