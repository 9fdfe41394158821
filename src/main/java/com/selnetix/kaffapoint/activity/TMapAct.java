/*
 * Shows the route to one cafe on an embedded map. onCreate reads the cafe's id, name, phone,
 * picture and coordinates from the intent, and then wires the back, title and route-mode buttons.
 * It then places the map view from TMapTool inside the included layout. The map marks the user's
 * position from ShareClass, centres on the cafe and shows it as the only marker. Each route button
 * highlights itself and asks TMapTool to draw a path of that mode to the cafe by its index.
 */
package com.selnetix.kaffapoint.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.maps.tmaps.TMapTool;
import com.selnetix.kaffapoint.model.CafeBean;

import java.util.ArrayList;
import java.util.Hashtable;

public class TMapAct extends AppCompatActivity {

    /**
     * Created in onCreate after the button listeners are set, so the listeners read it only when a
     * button is clicked.
     */
    public TMapTool tmapTool;
    double g_Latitude;
    double g_Longitude;
    String g_cCafeIdx;
    String g_cCafename;
    String g_cCafetel;
    String g_cCafePic1;

    static Hashtable<String, String> htTargetList = new Hashtable<String, String>();
    View g_incMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception, such as a missing or non-numeric coordinate extra, is logged and
        // closes the screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_t_map);

            // onInitialize must come first because onEventListener puts g_cCafename into the
            // title, and the map calls below use the coordinates.
            onInitialize();
            onEventListener();
            g_incMapView = findViewById(R.id.incMapView);

            tmapTool = new TMapTool(this);
            RelativeLayout tMapLayout = (RelativeLayout) g_incMapView.findViewById(R.id.rlTmap);
            // Clears whatever the layout already holds, so only the map view from TMapTool remains
            // in it.
            tMapLayout.removeAllViews();
            tMapLayout.addView(tmapTool.getOwnerMapView(g_incMapView));

            // 좌표로 내 위치 표시
            tmapTool.displayMylocation(ShareClass.MY_LONGITUDE, ShareClass.MY_LATITUDE);
            tmapTool.moveToLocation(g_Longitude, g_Latitude);

            // The cafe is wrapped in a single-item list so the list-based marker display can show
            // it alone.
            CafeBean tmpBean = new CafeBean(0);
            tmpBean.setCafeInfoForMapPosition(g_cCafeIdx, g_cCafename, g_Latitude, g_Longitude, g_cCafetel, g_cCafePic1);

            ArrayList<CafeBean> TMapList = new ArrayList<>();
            TMapList.add(tmpBean);
            tmapTool.displayCafelistOnMap(TMapList, true, false);
        } catch (Exception ex) {
            Log.e("TMapAct", "Failed to set up the map screen", ex);
            finish();
        }

    }

    private void onEventListener() {
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tvCafeName = (TextView) findViewById(R.id.tvCafeName);
        // The title is the cafe name, a space, then the resource text; a null name is formatted as
        // "null".
        tvCafeName.setText(String.format("%s " + getResources().getString(R.string.txt_path_ok), g_cCafename));
        tvCafeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final Button btnCar = (Button) findViewById(R.id.btnCar);
        final Button btnPedestrian = (Button) findViewById(R.id.btnPedestrian);
        final Button btnBicycle = (Button) findViewById(R.id.btnBicycle);

        btnCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three buttons are reset to white before the clicked one turns blue, so only
                // the current route mode is highlighted. The same pattern repeats in the other two
                // listeners.
                btnCar.setTextColor(Color.WHITE);
                btnPedestrian.setTextColor(Color.WHITE);
                btnBicycle.setTextColor(Color.WHITE);

                btnCar.setTextColor(Color.BLUE);
                tmapTool.onDrawPath(g_cCafeIdx, TMapTool.PATH_DRAW_TYPE.CAR);
            }
        });

        btnPedestrian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCar.setTextColor(Color.WHITE);
                btnPedestrian.setTextColor(Color.WHITE);
                btnBicycle.setTextColor(Color.WHITE);

                btnPedestrian.setTextColor(Color.BLUE);
                tmapTool.onDrawPath(g_cCafeIdx, TMapTool.PATH_DRAW_TYPE.PEDESTRIAN);

            }
        });

        btnBicycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCar.setTextColor(Color.WHITE);
                btnPedestrian.setTextColor(Color.WHITE);
                btnBicycle.setTextColor(Color.WHITE);

                btnBicycle.setTextColor(Color.BLUE);
                tmapTool.onDrawPath(g_cCafeIdx, TMapTool.PATH_DRAW_TYPE.BICYCLE);
            }
        });
    }

    private void onInitialize() throws Exception {
        this.g_cCafeIdx = getIntent().getStringExtra("cafe_idx");
        this.g_cCafename = getIntent().getStringExtra("cafe_name");
        this.g_cCafetel = getIntent().getStringExtra("cafe_tel");
        // Coordinates arrive as decimal strings, so an extra of "37.5" becomes 37.5.
        this.g_Latitude = Double.parseDouble(getIntent().getStringExtra("Latitude"));
        this.g_Longitude = Double.parseDouble(getIntent().getStringExtra("Longitude"));

        // Passed only to the map marker's cafe data.
        this.g_cCafePic1 = getIntent().getStringExtra("cafe_pic1");
    }
}
