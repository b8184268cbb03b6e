package com.calnotro.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnotro.news.R;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.CatchMeBean;
import com.calnotro.news.ui.CustomRoundAngleImageView;

import java.util.List;

/**
 *  = = 访问我的 / 收藏我的 / 点赞我的 列表适配器 = =
 */

public class CatchMeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference: CatchMeActivity refills and appends to this list, then calls
     * notifyDataSetChanged.
     */
    private List<CatchMeBean.dataBean> users;

    public CatchMeAdapter(Context context, List<CatchMeBean.dataBean> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CatchMeViewHolder holder;
        if (view == null) {
            holder = new CatchMeViewHolder();
            view = View.inflate(context, R.layout.item_index, null);
            holder.photo = (CustomRoundAngleImageView) view.findViewById(R.id.photo);
            holder.name = view.findViewById(R.id.name);
            holder.wechat = view.findViewById(R.id.weixin);
            view.setTag(holder);
        } else {
            holder = (CatchMeViewHolder) view.getTag();
        }
        CatchMeBean.dataBean user = users.get(i);
        holder.name.setText(user.getUSER_NAME());
        if (!TextUtils.isEmpty(user.getUSER_PHOTO())) {
            Glide.with(view).load(user.getUSER_PHOTO()).into(holder.photo);
        } else {
            // A recycled row must not keep another user's photo.
            Glide.with(view).clear(holder.photo);
            holder.photo.setImageResource(R.mipmap.ic_launcher);
        }
        // 会员(userStatus "3")才显示微信号
        if (!MyApplication.userStatus.equals("3")) {
            holder.wechat.setText("微信号: ******");
        } else if (!TextUtils.isEmpty(user.getUSER_WECHAT())) {
            holder.wechat.setText("微信号: " + user.getUSER_WECHAT());
        } else {
            holder.wechat.setText("暂无微信号");
        }
        return view;
    }

    private class CatchMeViewHolder {
        private CustomRoundAngleImageView photo;
        private TextView name;
        private TextView wechat;
    }
}
