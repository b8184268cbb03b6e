package com.calnotro.news.adapter;

import android.content.Context;

import com.calnotro.news.bean.CatchMeBean;

import java.util.List;

/**
 *  = = 访问我的 / 收藏我的 / 点赞我的 列表适配器 = =
 *  The rows are those of UserListAdapter (same list, same layout, same WeChat rule).
 */
public class CatchMeAdapter extends UserListAdapter {

    public CatchMeAdapter(Context context, List<CatchMeBean.dataBean> users) {
        super(context, users);
    }
}
