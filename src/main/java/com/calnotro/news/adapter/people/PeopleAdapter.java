/*
 * Binds a list of ThreeDPeopleBean.DataBean entries to item_index rows that show a name, an avatar
 * and a messaging ID. The list reference from the constructor is stored as is, and a null list is
 * treated as empty by getCount and getView. Avatars load through Glide, and the ID is revealed
 * only when MyApplication.userStatus is "3".
 */
package com.calnotro.news.adapter.people;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnotro.news.R;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.ThreeDPeopleBean;
import com.calnotro.news.ui.CustomRoundAngleImageView;

import java.util.List;

public class PeopleAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null; getCount, getItem and getView each check before using it.
     */
    private List<ThreeDPeopleBean.DataBean> data;

    public PeopleAdapter(Context context, List<ThreeDPeopleBean.DataBean> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        if (data != null){
            // Both branches yield the size, since a size is never negative; only a null list gives
            // 0.
            return data.size() > 0 ? data.size() : 0;
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (data != null){
            return data.get(position);
        }
        // With no list this returns the boxed Integer 0 rather than a bean.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates item_index and caches its three views in the tag; recycled rows read
        // them back.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_index,null);
            holder.photoView = convertView.findViewById(R.id.photo);
            holder.nameView = convertView.findViewById(R.id.name);
            holder.wechatView = convertView.findViewById(R.id.weixin);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (data != null && data.size() > 0){
            holder.nameView.setText(data.get(position).getUSER_NAME());
            // An empty photo URL skips the Glide load and shows the layout's avatar.
            if (!TextUtils.isEmpty(data.get(position).getUSER_PHOTO())){
                // Glide ties the load to convertView and the target image, so a reused row
                // replaces any earlier request on that image.
                Glide.with(convertView).load(data.get(position).getUSER_PHOTO()).into(holder.photoView);
            }else {
                // Clearing cancels any pending load on this recycled view, so a late image from
                // another row cannot overwrite the default avatar.
                Glide.with(convertView).clear(holder.photoView);
                holder.photoView.setImageResource(R.mipmap.icon_default_avatar);
            }
            // userStatus must be non-null here because equals is called on it.
            if (!MyApplication.userStatus.equals("3")) {  //只有状态为 "3" 的用户才能看到微信号，其他用户显示为 "******"
                holder.wechatView.setText("微信号: ******");
            }else {
                // For status "3", a null or empty ID shows the no-ID text instead of a blank
                // label.
                if (!TextUtils.isEmpty(data.get(position).getUSER_WECHAT())){
                    holder.wechatView.setText("微信号: " + data.get(position).getUSER_WECHAT());
                }else {
                    holder.wechatView.setText("暂无微信号");
                }
            }
        }
        return convertView;
    }

    private class ViewHolder{
        private TextView nameView;    //名字
        private CustomRoundAngleImageView photoView;  //头像
        private TextView wechatView;   //微信号
    }
}
