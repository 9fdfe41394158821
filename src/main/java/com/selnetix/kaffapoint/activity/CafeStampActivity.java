/*
 * Shows one cafe's stamp card and the member barcode on a single screen. onCreate reads the cafe
 * name, the slot count of one card and the member's total stamps from the launching Intent, then
 * sets the toolbar title. onCreateStamp inflates the card layout for that slot count, marks the
 * filled slots and shows or hides the completed-card counter. onCreateBarcode builds a numeric
 * code from the logged-in member id held in ShareClass, or swaps the barcode box for a login
 * prompt. The pageCount field is bound in onCreate before onCreateStamp writes to it.
 */
package com.selnetix.kaffapoint.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.exceptions.WriteException;
import com.selnetix.kaffapoint.utils.ImageUtils;
import com.selnetix.kaffapoint.utils.StringUtils;

public class CafeStampActivity extends AppCompatActivity{

    /**
     * Counter of completed cards; onCreateStamp either fills it and shows it or hides it.
     */
    TextView pageCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stamp);

        RelativeLayout container = (RelativeLayout)findViewById(R.id.container);

        pageCount = (TextView)findViewById(R.id.pageCount);
        // cafeStamp is the number of slots on one card and myStamp the member's total stamps;
        // either may be absent and is then treated as "0".
        Intent intent = getIntent();
        String cafeName = intent.getStringExtra("cafeName");
        String cafeStamp = intent.getStringExtra("cafeStamp");
        String myStamp = intent.getStringExtra("myStamp");

        Log.d("stampe", String.valueOf(cafeStamp));
        setupToolbar(cafeName +" 스탬프");

        onCreateStamp(container, cafeStamp, myStamp);

        onCreateBarcode();
    }


    /**
     * Splits the total into completed cards and stamps on the current card, inflates the layout
     * matching the slot count and marks the filled slots.
     */
    private void onCreateStamp(RelativeLayout cardContainer, String stamp, String myStamp) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;

        // A missing extra counts as zero; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        String cafeStamp = "0";
        if(stamp != null)
            cafeStamp = stamp;

        String getStamp = "0";
        if(myStamp != null)
            getStamp = myStamp;

        Log.d("pointChecKTest", cafeStamp + "/" + getStamp);
        int stampPage = 0, page = 0, stamps = 0;
        stampPage = Integer.parseInt(getStamp); // 총 개수   16개 =  16
        page = Integer.parseInt(cafeStamp); // 1개 페이지의 최대 칸수       8       10       12
        // Example: 8 slots and 19 stamps give 19 / 8 = 2 finished cards and 19 % 8 = 3 filled
        // slots; a slot count of 0 yields 0 for both instead of dividing by zero.
        stamps = page != 0 ? stampPage / page : 0;      //현재페이지     2page     1page     1page
        stampPage = page != 0 ? stampPage % page : 0;       // 1page안에 채운 스탬프의 개수     3

        int layout = 0;
        // Only 8, 10 and 12 slots have a card layout; any other value, including the default "0",
        // leaves layout at 0 and ends in the error toast below.
        switch(cafeStamp) {

            case "8":
                layout = R.layout.inflate_layout_card_8;
                break;
            case "10":
                layout = R.layout.inflate_layout_card_10;
                break;
            case "12":
                layout = R.layout.inflate_layout_card_12;
                break;
            default:
                Log.d("errorTest", "??");
        }

        if(layout != 0) {
            v = inflater.inflate(layout, null);

            String packageName = "com.selnetix.kaffapoint";
            int resId;
            // Slot views are found by the names stampe1, stampe2 and so on, so each card layout
            // must declare those ids; the remainder is always below the slot count, so a full card
            // shows as empty slots plus a higher counter.
            for(int i = 1; i <= stampPage; i++) {
                resId = getResources().getIdentifier("stampe" + i, "id", packageName);
                ImageView image = v.findViewById(resId);
                image.setImageResource(R.drawable.sticker);
            }

            cardContainer.addView(v);


            // The counter appears only once at least one card has been completed.
            if(stamps != 0) {
                pageCount.setVisibility(View.VISIBLE);
                pageCount.setText(String.valueOf(stamps));
            } else {
                pageCount.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(this,"시스템 오류가 발생했습니다.", Toast.LENGTH_SHORT).show();
        }


    }

    private void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The toolbar's up arrow behaves like the back button.
        if(id ==android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 바코드 체크로직
     */
    private void onCreateBarcode() {
        // Uses the shared login state; when logged out the barcode box is hidden and the login
        // prompt shown instead.
        if(ShareClass.g_isLogin) {
            String memberId = StringUtils.pad(Integer.parseInt(ShareClass.arrLoginResult[0]), 13);
            String checkCode = StringUtils.getQrCheckCode(memberId);//checkCode

            // The code is a leading 9, the check code and the member id padded by StringUtils.pad
            // with width 13; the four substrings below need at least 16 characters, otherwise
            // substring throws StringIndexOutOfBoundsException.
            String strCode = "9"+checkCode+memberId;
            String strBarcodeNum  = String.format("%s - %s - %s - %s",
                    strCode.substring(0,4),
                    strCode.substring(4,8),
                    strCode.substring(8,12),
                    strCode.substring(12,16));

            TextView et = findViewById(R.id.barcode_num);
            et.setText(strBarcodeNum);
            try{
                memberId = StringUtils.pad(Integer.parseInt(ShareClass.arrLoginResult[0]), 13);
                checkCode = StringUtils.getQrCheckCode(memberId);//checkCode

                String strCode1 = "9"+checkCode+memberId;

                // The same digits are drawn as a CODE_128 bitmap of 500 by 125; an encoding
                // failure is reported through a toast on ShareClass.mainActivity rather than on
                // this activity.
                Bitmap bmp = ImageUtils.encodeAsBitmap(strCode1, BarcodeFormat.CODE_128, 500, 125);

                ImageView barcodeImg = findViewById(R.id.barcode_img);
                barcodeImg.setImageBitmap(bmp);
            } catch (WriterException e) {
                new WriteException(e).onDisplayToast(ShareClass.mainActivity);
            }
        } else {
            LinearLayout barcode = (LinearLayout)findViewById(R.id.barcodeBox);
            barcode.setVisibility(View.GONE);
            LinearLayout login = (LinearLayout)findViewById(R.id.loginPlz);
            login.setVisibility(View.VISIBLE);
        }
    }

}
