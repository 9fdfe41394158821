/*
 * Holds the views of one cafe list row, looked up once in the constructor so a RecyclerView
 * adapter can bind recycled rows without searching again.
 */
package com.selnetix.kaffapoint.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetix.kaffapoint.R;

public class CustomViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Keeps the row's root view for code that needs the whole item, for example to attach
     * listeners or read tags.
     */
    View iView;

    protected RelativeLayout rlCafe;            //리스트뷰전체
    protected RelativeLayout rlTitleView;       //리스트 타이틀뷰
    protected TextView tvCafeIdx;               //TEMP
    protected TextView tvCafename;              //카페명
    protected TextView tvTimeForOpenClose;      //금일영업시간
    protected RelativeLayout rlCafeSale;        //할인율등
    protected ImageView sivCafe;                //카페그림
    protected TextView tvDistance;              //거리
    protected TextView tvAddress;               //주소
    protected ImageView ivCall;                 //전화

    protected ImageView ivIcon01;               //인증마크
    protected ImageView ivIcon02;               //와이파이마크
    protected ImageView ivIcon03;               //리멤버미마크
    protected ImageView ivIcon04;               //포인터사용
    protected ImageView ivIcon05;               //포인트취소
    protected ImageView ivIcon06;               //와이파이마크
    protected ImageView ivIcon07;               //담요
    protected ImageView ivIcon08;               //기타등등


    /**
     * Every lookup runs against the given row. findViewById returns null for an id missing from
     * the inflated layout, so a layout without some of these views leaves those fields null and
     * binding code has to allow for it.
     */
    public CustomViewHolder(View view)
    {
        super(view);
        iView = view;

        rlCafe = (RelativeLayout)view.findViewById(R.id.rlCafe);
        rlTitleView = (RelativeLayout)view.findViewById(R.id.rlTitleView);
        tvCafeIdx = (TextView)view.findViewById(R.id.tvCafeIdx);
        tvCafename = (TextView)view.findViewById(R.id.tvCafename);
        tvTimeForOpenClose = (TextView)view.findViewById(R.id.tvTimeForOpenClose);
        rlCafeSale = (RelativeLayout)view.findViewById(R.id.rlCafeSale);
        sivCafe = (ImageView)view.findViewById(R.id.sivCafe);
        tvDistance = (TextView)view.findViewById(R.id.tvDistance);
        tvAddress = (TextView)view.findViewById(R.id.tvAddress);
        ivCall = (ImageView)view.findViewById(R.id.ivCall);

        // The fields numbered 01 to 08 map in order to the ids ivIcon1 to ivIcon8. Their meanings
        // come only from the comments beside the fields, and two of those comments name the same
        // mark.
        ivIcon01 = (ImageView)view.findViewById(R.id.ivIcon1);
        ivIcon02 = (ImageView)view.findViewById(R.id.ivIcon2);
        ivIcon03 = (ImageView)view.findViewById(R.id.ivIcon3);
        ivIcon04 = (ImageView)view.findViewById(R.id.ivIcon4);
        ivIcon05 = (ImageView)view.findViewById(R.id.ivIcon5);
        ivIcon06 = (ImageView)view.findViewById(R.id.ivIcon6);
        ivIcon07 = (ImageView)view.findViewById(R.id.ivIcon7);
        ivIcon08 = (ImageView)view.findViewById(R.id.ivIcon8);
    }
}
