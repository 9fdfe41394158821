/*
 * Shows the GPS install confirmation screen. The Yes button hands off to MainActivity through
 * IntentUtils, passing an empty extras map and this activity. The No button only shows a short
 * toast and keeps the user on this screen.
 */
package com.selnetix.kaffapoint.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.utils.IntentUtils;

import java.util.HashMap;

public class GpsConfirmInstallAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gps_confirm_install);

        setEventListener();
    }

    private void setEventListener()
    {
        ((Button)findViewById(R.id.btnAgreeYes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.onActionNextActivityWithFinish(GpsConfirmInstallAct.this, MainActivity.class, new HashMap<>(), GpsConfirmInstallAct.this);
            }
        });

        ((Button)findViewById(R.id.btnAgreeNo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining does not leave the screen, and the toast is the only feedback, so the
                // user can move on only by choosing Yes.
                Toast.makeText(GpsConfirmInstallAct.this, getResources().getString(R.string.text_go_ok_button), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
