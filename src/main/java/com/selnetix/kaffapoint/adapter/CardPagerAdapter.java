/*
 * Supplies a ViewPager with fragments from a list that only grows, with FragmentStatePagerAdapter
 * creating and destroying page state as needed.
 */
package com.selnetix.kaffapoint.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.selnetix.kaffapoint.contants.ShareClass;

import java.util.ArrayList;

public class CardPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<Fragment> items;

    public CardPagerAdapter(FragmentManager fm) {
        super(fm);
        items = new ArrayList<Fragment>();
    }

    /**
     * Appends to the end, and the pager sees the new page only after the caller calls
     * notifyDataSetChanged.
     */
    public void addItem(Fragment fragment) {

        items.add(fragment);
        Log.d("cafeChecking", ShareClass.arrFavoriteList.toString() + "어댑터");

    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * POSITION_NONE marks every existing page as gone on notifyDataSetChanged, so all pages are
     * rebuilt from items.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
