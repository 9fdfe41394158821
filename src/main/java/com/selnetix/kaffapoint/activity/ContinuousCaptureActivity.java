/*
 * Scans QR and Code 39 codes continuously from the camera and redeems each new code as a coupon
 * for the cafe named in the launching intent. onCreate configures the decoder and registers the
 * callback. onResume starts the camera, asking for the camera permission on Android M and later,
 * and onPause stops it. Each accepted scan beeps, shows a preview with result points, and sends
 * couponSN and cafe_idx to WebServerRequest.getOrderMenu; the first element of the parsed reply
 * selects a failure or success dialog. lastText is shared across scans so that repeats of the same
 * code are skipped.
 */
package com.selnetix.kaffapoint.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ContinuousCaptureActivity  extends Activity {

    private DecoratedBarcodeView barcodeView;

    private BeepManager beepManager;
    /**
     * Text of the last accepted scan. A code equal to it is ignored, so a coupon is sent again
     * only after a different code has been read in between. For example, scanning A, A, B, A sends
     * A, B, A.
     */
    private String lastText;
    private static final String TAG = ContinuousCaptureActivity.class.getSimpleName();
    private static int cameraPermissionReqCode = 250;
    private String g_cafeName;
    private String g_cafeIdx;

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Results with no text are dropped as well, and lastText is left unchanged.
            if(result.getText() == null || result.getText().equals(lastText)) {
                // Prevent duplicate scans
                return;
            }

            lastText = result.getText();
            barcodeView.setStatusText(result.getText());

            beepManager.playBeepSoundAndVibrate();
            //Added preview of scanned barcode
            ImageView imageView = (ImageView) findViewById(R.id.barcodePreview);
            imageView.setImageBitmap(result.getBitmapWithResultPoints(Color.YELLOW));

            ArrayList<NameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("couponSN",lastText));
            param.add(new BasicNameValuePair("cafe_idx",g_cafeIdx));
            // The reply is parsed by ParsingArray.getOrderMenu. A first value of "fail" shows the
            // failure dialog, "success" shows the success dialog, and any other value shows
            // nothing.
            WebServerRequest.getOrderMenu(getBaseContext(), param, new IfReturnWithString() {
                @Override
                public void onReturnTrue(ShareClass.MODE_TYPE type, String result) {
                    String[] ret = ParsingArray.getOrderMenu(getBaseContext(), result);
                    if(ret[0].equals("fail")) {
                        onFailAlertDialog();
                    }
                    else if(ret[0].equals("success")) {
                        onSucessAlertDialog();
                    }
                }
            });
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_continuous_scan);
        Intent intent = getIntent();
        g_cafeName = intent.getStringExtra("cafename");
        // The cafeidx extra is sent with every scanned coupon as cafe_idx.
        g_cafeIdx = intent.getStringExtra("cafeidx");

        barcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        // Limits decoding to these two formats, so other barcode types never reach the callback.
        Collection<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        // Lets scanner settings carried in the launching intent configure the view before
        // continuous decoding starts.
        barcodeView.initializeFromIntent(getIntent());
        barcodeView.decodeContinuous(callback);

        beepManager = new BeepManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openCameraWithPermission();
        } else {
            barcodeView.resume();
        }
    }
    /**
     * Resumes the camera if the permission is granted, otherwise asks for it once
     */
    private boolean askedPermission = false;
    /**
     * The permission dialog pauses this activity, so the next onResume checks again and starts the
     * camera once the permission is granted. askedPermission stops the request from being repeated
     * on every resume.
     */
    private void openCameraWithPermission() {
        if (ContextCompat.checkSelfPermission(ContinuousCaptureActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        } else {
            if (!askedPermission) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraPermissionReqCode);
                askedPermission = true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    /**
     * Click handlers for the layout: pause and resume stop and restart the camera, and triggerScan
     * decodes a single code through the same callback.
     */
    public void pause(View view) {
        barcodeView.pause();
    }

    public void resume(View view) {
        barcodeView.resume();
    }

    public void triggerScan(View view) {
        barcodeView.decodeSingle(callback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the first chance to consume a key, and any key it does not handle
        // falls through to the default handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Both dialogs only close on Ok, and continuous scanning keeps running behind them.
     */
    public void onFailAlertDialog() {
        CommonUtils.createOneButtonDialog(ContinuousCaptureActivity.this, null, "이미 사용한 쿠폰이거나 발행되지 않은 쿠폰번호입니다..",
                "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

    }
    public void onSucessAlertDialog() {
        CommonUtils.createOneButtonDialog(ContinuousCaptureActivity.this, null, "정산적으로 결제되었습니다.",
                "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

    }

}
