/*
 * Shows one coupon's details and its serial as a QR image, and runs a camera scanner that reads a
 * cafe's code to redeem that coupon. onCreate fills the views from the intent's "bean" and sets up
 * continuous decoding. onResume starts the camera, asking for permission on newer devices. Each
 * newly scanned text is sent with the coupon serial and token to the server, and scanning pauses
 * while the reply is awaited. The parsed reply opens a failure dialog, which offers a retry, or a
 * success dialog. Every exit returns RESULT_OK, and the "ret" extra is "0" only after a confirmed
 * success.
 */
package com.selnetix.kaffapoint.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.WriterException;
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
import com.selnetix.kaffapoint.model.CouponBean;
import com.selnetix.kaffapoint.utils.CommonUtils;
import com.selnetix.kaffapoint.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
  Menu 주문을 위한 QRCODE 인식을 한 Activity 임.
 */
public class QRCodeCaptureActivity extends Activity {


    private static final String TAG = QRCodeCaptureActivity.class.getSimpleName();

    /**
     * Request code passed with the camera permission request in openCameraWithPermission.
     */
    private static int cameraPermissionReqCode = 250;

    /**
     * Read from the "bean" extra in onCreate and used again by the scan callback, so the caller
     * must supply it.
     */
    private CouponBean bean;
    private String g_cafeName, g_cafeIdx;

    private DecoratedBarcodeView barcodeView;
    private BeepManager beepManager;
    /**
     * Text of the last scan that was sent to the server. It is cleared only when the user chooses
     * to retry after a failure.
     */
    private String lastText;

    /**
     * Shared by the continuous decoding started in onCreate and the single decode started by
     * triggerScan.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {

            // Continuous decoding reports the same code many times while it stays in view, so
            // repeats of lastText are dropped and one code produces one request.
            if (result.getText() == null || result.getText().equals(lastText)) {
                return;
            }

            lastText = result.getText();
            barcodeView.setStatusText(result.getText());

            beepManager.playBeepSoundAndVibrate();


            //webserver에 바코드와 토근을 전송해서 인증을 해야함

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("couponSN", bean.getCouponSN()));  // 쿠폰 SN
            params.add(new BasicNameValuePair("token", ShareClass.TOKEN));     // Token
            params.add(new BasicNameValuePair("cafe_uuid", lastText));           // QRCode로 전달 된 결과

            // Pausing stops further scans while the request runs. Only the failure dialog's Ok
            // button resumes the scanner.
            barcodeView.pause();
            WebServerRequest.getOrderMenuByCustomer(QRCodeCaptureActivity.this, params, new IfReturnWithString() {
                @Override
                public void onReturnTrue(ShareClass.MODE_TYPE mode, String httpReceiveData) {
                    // Index 0 holds the status, "fail" or "success", and on failure index 1 holds
                    // the message shown to the user.
                    String[] orderResult = ParsingArray.getOrderMenuByCustomer(QRCodeCaptureActivity.this, httpReceiveData);
                    if (orderResult[0].equals("fail")) {
                        onFailAlertDialog(orderResult[1]);
                    } else if (orderResult[0].equals("success")) {
                        onSucessAlertDialog();
                    }
                }
            });

        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    /**
     * Makes sure the permission dialog is shown at most once per activity instance. If the
     * permission is denied, later onResume calls leave the scanner paused.
     */
    private boolean askedPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qrcode_scan);

        // The scanner set-up below also reads its settings from this same intent.
        Intent incomingIntent = getIntent();
        bean = (CouponBean) incomingIntent.getSerializableExtra("bean");
        g_cafeName = incomingIntent.getStringExtra("cafename");
        g_cafeIdx = incomingIntent.getStringExtra("cafeidx");

        TextView nameTextView = (TextView) findViewById(R.id.tvCafeName);
        nameTextView.setText(g_cafeName);

        // 쿠폰관련 처리를 한다.
        nameTextView = (TextView) findViewById(R.id.tvCouponText);
        nameTextView.setText(bean.getCouponName());

        nameTextView = (TextView) findViewById(R.id.tvCouponDate);                    // REMARK_01      텍스트 이미지
        nameTextView.setText(String.format("%s ~ %s", bean.getValidDate1(), bean.getValidDate2()));

        nameTextView = (TextView) findViewById(R.id.tvCouponDesc);                    // REMARK_01      텍스트 이미지
        nameTextView.setText(bean.getApplyPrdText());


        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llCouponSN);    // REMARK_02      QRCODE 이미지
        TextView cpnSNTextView = (TextView) findViewById(R.id.tvCouponSN);           // REMARK_02      QRCODE String
        ImageView cpnSNImageView = (ImageView) findViewById(R.id.ivCouponSN);        // REMARK_02      QRCODE IMG
        String cpnSN = bean.getCouponSN();

        ImageView cpnImageView = (ImageView) findViewById(R.id.ivCouponImage);         // REMARK_01     영역
        String cpnImage = bean.getApplyPrdImage();
        // The applied-product image is preferred, and the coupon image is used only when it is
        // empty. Both are compared with equals, so neither may be null.
        if (cpnImage.equals("")) {
            cpnImage = bean.getCouponImage();
        }

        if (!cpnImage.equals("")) {
            String fullStrUrl = "";
            if (cpnImage.indexOf("http://") < 0 && cpnImage.indexOf("https://") < 0) {
                fullStrUrl = "http://www.coupon-images.example/file/cafe/" + g_cafeIdx + "/coupon/" + cpnImage;
            } else {
                fullStrUrl = cpnImage;
            }

            ImageUtils.onSetBitmapFromUrl(this, cpnImageView, fullStrUrl);
            cpnImageView.setVisibility(View.VISIBLE);
        } else {
            cpnImageView.setVisibility(View.GONE);
        }

        //////////////////////////////////////////////////////////////////////////////////////////////
        TextView cpnDCTextView = (TextView) findViewById(R.id.tvCouponDC);
        // The label depends on the coupon type. An empty type uses the discount field, and "100",
        // "100%" or "100 %" there shows a free coupon. "P" shows a percentage, so a value of "30"
        // gives "할인율 : 30%", while "100" means free. "W" shows a won amount, "G" shows an extra
        // product, and any other type falls back to the discount field.
        String cpnType = bean.getCouponType();
        if (cpnType.equals("")) {
            if (bean.getDiscount().equals("100") == true || bean.getDiscount().equals("100%") == true ||
                    bean.getDiscount().equals("100 %") == true) {
                cpnDCTextView.setText("무료쿠폰");
            } else {
                cpnDCTextView.setText("할인율 : " + bean.getDiscount());
            }
        } else if (cpnType.equals("P")) {
            if (bean.getCouponTypeValue().equals("100") == true) {
                cpnDCTextView.setText("무료쿠폰");
            } else {
                cpnDCTextView.setText("할인율 : " + bean.getCouponTypeValue() + "%");
            }
        } else if (cpnType.equals("W")) {
            cpnDCTextView.setText("할인금액 : " + bean.getCouponTypeValue() + "원");
        } else if (cpnType.equals("G")) {
            cpnDCTextView.setText("추가상품 : " + bean.getCouponTypeValue());
        } else {
            cpnDCTextView.setText("할인율 : " + bean.getDiscount());
        }

        //////////////////////////////////////////////////////////////////////////////////////////////
        cpnSNTextView.setText(cpnSN);
        linearLayout.setVisibility(View.VISIBLE);
        // SN code의 이미지 사이즈를 지정한다.
        WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        int width, height;
        int smallerDimension;
        display.getSize(point);
        width = point.x;
        height = point.y;
        smallerDimension = (width < height ? width : height);
        // The QR image is three quarters of the screen's shorter side, so a 1080x1920 screen gives
        // 1080*3/4 = 810 px. The multiplication comes first so integer division does not lose
        // precision.
        smallerDimension = smallerDimension * 3 / 4;

        QRGEncoder qRGEncoder = new QRGEncoder(cpnSN, null, "TEXT_TYPE", smallerDimension);
        try {
            Bitmap bitmap = qRGEncoder.encodeAsBitmap();
            cpnSNImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {

        }

        // QRcode Camera Layout
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        // Only QR_CODE and CODE_39 symbols are decoded.
        Collection<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        barcodeView.initializeFromIntent(getIntent());
        barcodeView.decodeContinuous(callback);

        // The callback uses beepManager. It is only reached once decoding runs, and the camera is
        // started by resume() in onResume, which runs after onCreate.
        beepManager = new BeepManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runtime camera permission exists only from API 23. On older versions it is granted at
        // install, so the camera can start directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openCameraWithPermission();
        } else {
            barcodeView.resume();
        }
    }

    private void openCameraWithPermission() {
        // If the permission is missing and has already been requested, nothing happens and the
        // scanner stays paused.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        } else if (!askedPermission) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraPermissionReqCode);
            askedPermission = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    /**
     * Takes a View so it can serve as a click handler. It stops the camera until resume is called.
     */
    public void pause(View view) {
        barcodeView.pause();
    }

    public void resume(View view) {
        barcodeView.resume();
    }

    /**
     * Decodes one result with the shared callback, so the lastText check still applies.
     */
    public void triggerScan(View view) {
        barcodeView.decodeSingle(callback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first, and default handling runs only if the scanner does
        // not consume it.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * "Ok" resumes scanning for another try, and lastText is cleared so that the same code can be
     * scanned again; "No" closes with "ret" "1".
     */
    public void onFailAlertDialog(String subMessage) {

        CommonUtils.createYesNoDialog(QRCodeCaptureActivity.this, "쿠폰인증실패", subMessage + "\n쿠폰인증을 계속하시겠습니까?", "Ok", "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:                    //yes button
                        lastText = null;
                        barcodeView.resume();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:                    //No button
                        Intent senddata = new Intent();
                        senddata.putExtra("ret", "1");
                        setResult(RESULT_OK, senddata);
                        finish();
                        break;

                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * Pressing Ok returns "ret" "0" to the caller and closes the screen.
     */
    public void onSucessAlertDialog() {

        CommonUtils.createOneButtonDialog(this, "쿠폰인증성공", "정상적으로 결제되었습니다.", "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent senddata = new Intent();
                        senddata.putExtra("ret", "0");
                        setResult(RESULT_OK, senddata);
                        finish();
                        break;
                }
            }
        }).show();
    }

    /**
     * Back also reports RESULT_OK, so callers must tell outcomes apart by the "ret" extra, where
     * "1" means no successful redemption.
     */
    @Override
    public void onBackPressed() {
        Intent senddata = new Intent();
        senddata.putExtra("ret", "1");
        setResult(RESULT_OK, senddata);
        finish();
    }

}
