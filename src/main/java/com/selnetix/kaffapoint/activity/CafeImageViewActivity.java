/*
 * Shows a cafe's pictures as full-screen pages of a ViewPager, one ImageView for each entry of the
 * ImgUrl extra, and opens on the page that ImgNum names. The adapter builds a page's image view
 * when the pager asks for it and removes the view when the pager drops the page.
 */
package com.selnetix.kaffapoint.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.utils.ImageUtils;

import java.util.ArrayList;

/**
 * Full-screen viewer of a cafe's pictures: the "ImgUrl" list, opened at "ImgNum"; swipe for the
 * others, back to close.
 */
public class CafeImageViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be turned off before setContentView, because requestWindowFeature
        // throws once the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cafe_image_view);

        Intent intent = getIntent();
        final ArrayList<String> arrUrlList = intent.getStringArrayListExtra("ImgUrl");
        // cafeIdx and ImgNum each arrive as a string list, and only the list's first element is
        // read.
        final String cafeIdx = intent.getStringArrayListExtra("cafeIdx").get(0);

        ViewPager vpImage = (ViewPager) findViewById(R.id.vpImage);
        vpImage.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return arrUrlList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object for a page is the ImageView that instantiateItem returns, so a
                // view matches only itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(CafeImageViewActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // For example, the name "a.jpg" under cafe "7" becomes the cafe image folder
                // address ending in /file/cafe/7/cafe/a.jpg, while a full http or https address is
                // used as given.
                String strUrl = arrUrlList.get(position);
                // relative names are resolved against the cafe's image folder, as in the strip
                if (strUrl.indexOf("http://") < 0 && strUrl.indexOf("https://") < 0)
                    strUrl = "http://www.cafe-images.example/file/cafe/" + cafeIdx + "/cafe/" + strUrl;
                ImageUtils.onSetBitmapFromUrl(CafeImageViewActivity.this, iv, strUrl);
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // ImgNum is parsed as a decimal index, so "2" opens the third picture. It is set after
        // setAdapter so that the pager already has pages.
        vpImage.setCurrentItem(Integer.parseInt(intent.getStringArrayListExtra("ImgNum").get(0)));
    }
}
