/*
 * Shows a scrollable notice and records the user's consent. Yes writes "Y" under the
 * GPS_PROVIDER_AGREE key in the default shared preferences, then hands off to GpsConfirmInstallAct
 * through IntentUtils. No only shows a toast, so the screen stays until the user agrees.
 */
package com.selnetix.kaffapoint.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.utils.IntentUtils;

import java.util.HashMap;

public class InfoProviderAgreeAct extends AppCompatActivity {

    /**
     * Preference key for the consent flag. InfoProviderAgreeWebActivity writes its flag through
     * this constant too, so renaming it changes the key for both screens.
     */
    public static String GPS_PROVIDER_AGREE = "GPS_PROVIDER_AGREE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info_provider_agree);

        setInitial();
        setEventListener();
    }

    private void setInitial()
    {
        ((TextView)findViewById(R.id.tvNotice)).setMovementMethod(new ScrollingMovementMethod());
    }

    private void setEventListener()
    {
        ((Button)findViewById(R.id.btnAgreeYes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(InfoProviderAgreeAct.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(GPS_PROVIDER_AGREE, "Y");
                // commit writes synchronously, so the flag is stored before the next activity is
                // launched.
                editor.commit();

                IntentUtils.onActionNextActivityWithFinish(InfoProviderAgreeAct.this, GpsConfirmInstallAct.class, new HashMap<>(), InfoProviderAgreeAct.this);
            }
        });

        ((Button)findViewById(R.id.btnAgreeNo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(InfoProviderAgreeAct.this, getResources().getString(R.string.text_go_ok_button), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
