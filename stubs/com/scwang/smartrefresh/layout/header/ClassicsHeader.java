package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/* Stand-in for the SmartRefreshLayout library: text header shown above the content. */
public class ClassicsHeader extends TextView {

    /*状态文字：0 下拉中，1 可释放，2 刷新中，3 完成，4 失败*/
    private static final String[] TEXTS = {"下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成", "刷新失败"};

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(42);
        setTextColor(0xff666666);
        setState(0);
    }

    public void setState(int state) {
        setText(TEXTS[state]);
    }
}
