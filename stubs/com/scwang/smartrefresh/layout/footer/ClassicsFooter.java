package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/* Stand-in for the SmartRefreshLayout library: text footer shown below the content. */
public class ClassicsFooter extends TextView {

    /*状态文字：0 上拉中，1 可释放，2 加载中，3 完成，4 失败*/
    private static final String[] TEXTS = {"上拉加载更多", "释放立即加载", "正在加载...", "加载完成", "加载失败"};

    public ClassicsFooter(Context context) {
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
