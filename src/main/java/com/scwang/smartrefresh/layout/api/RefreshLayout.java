package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshLayout d(float p0);

    RefreshLayout c(boolean p0);

    RefreshLayout g(boolean p0);
}
