/*
 * Shows one cafe's menu ordering page in a CoffeeWebView, titled with the cafe's name. navigate
 * passes the CafeBean as a serialized extra. onCreate reads it, builds the order address from the
 * shared token and the cafe's index, and lets a "start_url" or "url" extra replace that address
 * before loading.
 */
package com.selnetix.kaffapoint.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.model.CafeBean;
import com.selnetix.kaffapoint.webview.CoffeeWebView;
import com.selnetix.kaffapoint.webview.interfaces.OnWebViewListener;

/**
 * cafe menu  주문 페이지 이동
 */
public class CafeMenuOrderWebActivity extends AppCompatActivity {

    /**
     * Must carry a CafeBean, since onCreate reads the cafe name from it straight away.
     */
    public static final String EXTRA_OBJCT = "obj";

    String cafeNo = "0";

    //메인 페이지 로드시 주소
    private String startUrl;

    private CafeBean cafeVo;

    //웹뷰 화면
    public CoffeeWebView webView;

    private OnWebViewListener onWebViewListner;

    private CollapsingToolbarLayout collapsingToolbarLayout;

    //액티비티 시작
    public static void navigate(final Activity activity, final View sharedView, final CafeBean obj) {
        Intent intent = new Intent(activity, CafeMenuOrderWebActivity.class);
        intent.putExtra(EXTRA_OBJCT, obj);

        // setFlags replaces any earlier flags; single-top reuses an instance already on top of the
        // stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cafe_menu_order_web);

        //카페 정보 담아놓는나
        cafeVo = (CafeBean)getIntent().getSerializableExtra(EXTRA_OBJCT);

        //actionbar init and setting
        setupToolbar(cafeVo.getCafeName());

        cafeNo = cafeVo.getIdx();

        webView = (CoffeeWebView) findViewById(R.id.webView);
        //url 주소를 가져옴
        onInitialize();

        // Runs after onInitialize so that either extra overrides the default order address;
        // "start_url" wins when both are present.
        Intent intent = getIntent();
        if (intent.hasExtra("start_url")) {
            startUrl = intent.getStringExtra("start_url");
        } else if (intent.hasExtra("url")) {
            startUrl = intent.getStringExtra("url");
        }

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_circular);

        //웹뷰 시작
        webView.init(this, null, progressBar, onWebViewListner);

        //주소로 이동
        webView.loadUrl(startUrl);
    }


    /**
     * url 주소 포맷 (token과 카페 seq 보냄)
     */
    private void onInitialize() {

        startUrl = String.format("http://%s%s%s%s%s", "www.coffeeshop.example", "/mobile/cafe/cafeMenuOrder.do?token=", ShareClass.TOKEN, "&cafeNo="
                , cafeVo.getIdx());
    }

    /** 툴바를 액션바로 설정 */
    private void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);

        // Valid only after setSupportActionBar has installed the toolbar.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Up arrow from setupToolbar; handled as a back press.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }



}
