package com.scwang.smartrefresh.layout.a;

import android.view.ViewGroup;

public interface j {

    ViewGroup getLayout();

    j d(float p0);

    j c(boolean p0);

    j g(boolean p0);
}
