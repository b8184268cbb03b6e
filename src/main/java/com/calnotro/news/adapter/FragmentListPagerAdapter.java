package com.calnotro.news.adapter;

import android.support.v4.app.h;
import android.support.v4.app.l;
import android.support.v4.app.p;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends p {

    ArrayList<h> fragments = new ArrayList<>();

    public FragmentListPagerAdapter(l fm) {
        super(fm);
    }

    @Override
    public h a(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Pages are served in the order addFragment was called. getCount and a(i) both follow this
     * list.
     */
    public void addFragment(h fragment){
        fragments.add(fragment);
    }

}
