package com.selnetix.kaffapoint.gcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.WebActivity;

/**
 * The screen a push opens: its title and message ("title", "alert" extras). OK closes it; a push
 * with a link ("url") opens the link in WebActivity first.
 */
public class ShowMessage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_message);

        Intent intent = getIntent();
        final String title = intent.getStringExtra("title");
        final String url = intent.getStringExtra("url");

        // a GCM push has no title
        ((TextView) findViewById(R.id.tvPushTitle)).setText(title != null ? title : getString(R.string.app_name));
        ((TextView) findViewById(R.id.tvPushMessage)).setText(intent.getStringExtra("alert"));

        findViewById(R.id.btnPushOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (url != null && !url.equals("")) {
                    Intent web = new Intent(ShowMessage.this, WebActivity.class);
                    web.putExtra("url", url);
                    web.putExtra("title", title);
                    startActivity(web);
                }
                finish();
            }
        });
    }
}
