package com.calnotro.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calnotro.news.R;
import com.calnotro.news.bean.UserCardWatchBean;

import java.util.List;

/**
 * = = 名片公司列表适配器 (只读) = =
 * The rows of CompanyListAdapter without its edit and delete buttons. The list may be null.
 */
public class CompanyAdapter extends CompanyListAdapter {

    public CompanyAdapter(Context context, List<UserCardWatchBean.PositionBean> positions) {
        super(context, positions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // 只读: no edit or delete here
        row.findViewById(R.id.bianji).setVisibility(View.GONE);
        row.findViewById(R.id.shanchu).setVisibility(View.GONE);
        return row;
    }
}
