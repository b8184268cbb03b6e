/*
 * Gives access to the layout's ViewGroup, where the content wrapper swaps in its FrameLayout.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshLayout d(float value);

    RefreshLayout c(boolean enable);

    RefreshLayout g(boolean enable);
}
