/*
 * Renders one cafe's stamp card, with the member barcode, as a fragment built entirely from its
 * arguments. onCreateView reads maps of slot counts and member totals keyed by cafe code, the
 * CafeBean and the isLogin and isExist flags, then picks one of three looks: logged-out card,
 * blank card, or a titled card that is either a no-stamp background or a filled stamp layout from
 * setStampImage. Barcode building reads ShareClass directly. When the fragment becomes visible,
 * its bean is passed on to HomeFragment, which needs onCreateView to have run first.
 */
package com.selnetix.kaffapoint.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.selnetix.kaffapoint.fragment.HomeFragment;
import com.selnetix.kaffapoint.model.CafeBean;
import com.selnetix.kaffapoint.utils.ImageUtils;
import com.selnetix.kaffapoint.utils.StringUtils;

import java.util.HashMap;

public class CardActivity extends Fragment{
    /**
     * Completed-card counter, bound in onCreateView before setStampImage uses it.
     */
    TextView pageCount;
    /**
     * Cafe taken from the arguments in onCreateView; setUserVisibleHint reads it, so it stays null
     * until the view has been created.
     */
    CafeBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        final LinearLayout root = (LinearLayout) inflater.inflate(R.layout.inflate_layout_card, container, false);
        TextView cafeTitle = root.findViewById(R.id.cafeTitle);
        TextView subTitle = root.findViewById(R.id.subTitle);
        LinearLayout stampCard = root.findViewById(R.id.stamp_card);
        RelativeLayout stampBoard= root.findViewById(R.id.stamp_board);

        ImageView barcodeImg = root.findViewById(R.id.barcode_img);
        TextView barcodeText = root.findViewById(R.id.barcode_num);
        RelativeLayout stampContainer = root.findViewById(R.id.container);

        pageCount = (TextView)root.findViewById(R.id.pageCount);

        Bundle args = getArguments();
        // Both maps are keyed by the cafe's idx: "stamp" holds the slot count of a card and
        // "myStamp" the member's total stamps, both as strings.
        HashMap<String, String> stampMap = (HashMap<String, String>)args.getSerializable("stamp");
        HashMap<String, String> myStampMap = (HashMap<String, String>)args.getSerializable("myStamp");

        bean = (CafeBean) args.getSerializable("cafe");

        // isLogin and isExist are compared with "N", so any other value counts as yes; both must
        // be present, since equals is called on the returned string.
        if(!args.getString("isLogin").equals("N")) {
            // A logged-in user with no matching cafe sees the blank card background and empty
            // titles.
            if(args.getString("isExist").equals("N")) {
                stampBoard.setBackground(getResources().getDrawable(R.drawable.card_bg));
                cafeTitle.setText("");
                subTitle.setText("");
            } else {
                String cafeCode = bean.getIdx();
                cafeTitle.setText(bean.getCafeName());

                // A slot value of "0" means the cafe has no stamp card and gets its own
                // background; otherwise the slot count and the member's total for this cafe code
                // drive setStampImage.
                if(stampMap.get(cafeCode).equals("0"))
                    stampBoard.setBackground(getResources().getDrawable(R.drawable.no_stamp_bg));
                else {
                    setStampImage(stampContainer, stampMap.get(cafeCode), myStampMap.get(cafeCode));
                }
            }

            // Runs for both logged-in branches; onCreateBarcode checks ShareClass.g_isLogin again,
            // separately from the isLogin argument.
            onCreateBarcode(root);
        } else {
            // Logged-out: the login card background replaces the card and both barcode views are
            // hidden.
            cafeTitle.setText("");
            subTitle.setText("");
            stampCard.setBackground(getResources().getDrawable(R.drawable.card_bg_login));
            barcodeImg.setVisibility(View.GONE);
            barcodeText.setVisibility(View.GONE);

        }

        return root;
    }

    /**
     * Same split as the stamp screen: total / slots gives completed cards and total % slots the
     * filled slots on the current card, e.g. 25 stamps on a 12-slot card give 2 cards and 1 filled
     * slot.
     */
    private void setStampImage(RelativeLayout cardContainer, String stamp, String myStamp) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;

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
        // The caller sends the slot value "0" to the no-stamp background, so this division only
        // sees the other values.
        stamps = stampPage / page;      //현재페이지     2page     1page     1page
        stampPage = stampPage % page;       // 1page안에 채운 스탬프의 개수     3

        int layout = 0;
        // Only 8, 10 and 12 slots map to a layout; any other value skips the inflation and shows
        // the error toast.
        switch(cafeStamp) {

            case "8":
                Log.d("errorTest", "8");
                layout = R.layout.inflate_layout_card_8;
                break;
            case "10":
                Log.d("errorTest", "10");
                layout = R.layout.inflate_layout_card_10;
                break;
            case "12":
                Log.d("errorTest", "12");
                layout = R.layout.inflate_layout_card_12;
                break;
            default:
                Log.d("errorTest", "??");
        }

        if(layout != 0) {
            v = inflater.inflate(layout, null);

            String packageName = "com.selnetix.kaffapoint";
            int resId;
            // Slot ids are resolved by the names stampe1 to stampeN, so each card layout must
            // declare them up to its slot count.
            for(int i = 1; i <= stampPage; i++) {
                resId = getResources().getIdentifier("stampe" + i, "id", packageName);
                ImageView image = v.findViewById(resId);
                image.setImageResource(R.drawable.sticker);
            }

            cardContainer.addView(v);

            // The counter is hidden until at least one card is complete.
            if(stamps != 0) {
                pageCount.setVisibility(View.VISIBLE);
                pageCount.setText(String.valueOf(stamps));
            } else {
                pageCount.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(getContext(),"시스템 오류가 발생했습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(bean != null) {
                Log.d("view_test", bean.getCafeName()+"보인다");
                new HomeFragment();
                HomeFragment.setCafeBean(bean);
            }
        } else {
            Log.d("view_test","안보인다.");
        }
    }

    /**
     * Same code as the stamp screen, drawn 600 by 125; does nothing when ShareClass.g_isLogin is
     * false, leaving the barcode views as inflated.
     */
    private void onCreateBarcode(LinearLayout root) {
        if(ShareClass.g_isLogin) {
            String memberId = StringUtils.pad(Integer.parseInt(ShareClass.arrLoginResult[0]), 13);
            String checkCode = StringUtils.getQrCheckCode(memberId);//checkCode

            // A leading 9, the check code and the padded member id; at least 16 characters are
            // needed for the four groups of four joined by " - ".
            String strCode = "9"+checkCode+memberId;
            String strBarcodeNum  = String.format("%s - %s - %s - %s",
                    strCode.substring(0,4),
                    strCode.substring(4,8),
                    strCode.substring(8,12),
                    strCode.substring(12,16));

            TextView et = root.findViewById(R.id.barcode_num);
            et.setText(strBarcodeNum);
            try{
                memberId = StringUtils.pad(Integer.parseInt(ShareClass.arrLoginResult[0]), 13);
                checkCode = StringUtils.getQrCheckCode(memberId);//checkCode

                String strCode1 = "9"+checkCode+memberId;

                Bitmap bmp = ImageUtils.encodeAsBitmap(strCode1, BarcodeFormat.CODE_128, 600, 125);

                ImageView barcodeImg = root.findViewById(R.id.barcode_img);
                barcodeImg.setImageBitmap(bmp);
            } catch (WriterException e) {
                new WriteException(e).onDisplayToast(ShareClass.mainActivity);
            }
        }
    }

}
