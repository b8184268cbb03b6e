/*
 * Lists users, showing each one's photo, name and WeChat ID, and recycles row views through a
 * holder stored in the view tag. The photo falls back to a default avatar when its URL is empty.
 * The real WeChat ID appears only when MyApplication.userStatus is "3". Any other status shows a
 * masked value.
 */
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

public class UserListAdapter extends BaseAdapter {
    private Context context;
    private List<CatchMeBean.dataBean> users;

    public UserListAdapter(Context context, List<CatchMeBean.dataBean> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        if (users != null) {
            return users.size() > 0 ? users.size() : 0;
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (users != null) {
            return users.get(i);
        }
        // When the list is null this returns the boxed Integer 0, not a user bean.
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserViewHolder holder = null;
        // The views are looked up only for a newly inflated row. Recycled rows get their holder
        // back from the tag.
        if (view == null) {
            holder = new UserViewHolder();
            view = View.inflate(context, R.layout.item_index, null);
            holder.photo = view.findViewById(R.id.photo);
            holder.name = view.findViewById(R.id.name);
            holder.wechat = view.findViewById(R.id.weixin);
            view.setTag(holder);
        } else {
            holder = (UserViewHolder) view.getTag();
        }
        if (users != null && users.size() > 0) {
            holder.name.setText(users.get(i).getUSER_NAME());
            if (!TextUtils.isEmpty(users.get(i).getUSER_PHOTO())) {
                Glide.with(view).load(users.get(i).getUSER_PHOTO()).into(holder.photo);
            } else {
                // Clearing the target stops a pending load for the row's earlier user from
                // replacing the default avatar.
                Glide.with(view).clear(holder.photo);
                holder.photo.setImageResource(R.mipmap.icon_default_avatar);
            }
            // Any status other than "3" gets the masked text, even when the user has a WeChat ID.
            if (!MyApplication.userStatus.equals("3")) {
                holder.wechat.setText("微信号: ******");
            } else {
                if (!TextUtils.isEmpty(users.get(i).getUSER_WECHAT())) {
                    holder.wechat.setText("微信号: " + users.get(i).getUSER_WECHAT());
                } else {
                    // With status "3" but no ID, this placeholder text is shown.
                    holder.wechat.setText("暂无微信号");
                }
            }
        }
        return view;
    }

    private class UserViewHolder {
        private CustomRoundAngleImageView photo;
        private TextView name;
        private TextView wechat;
    }
}
