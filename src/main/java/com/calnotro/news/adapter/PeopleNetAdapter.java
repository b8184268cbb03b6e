/*
 * Binds PeopleNetBean.PageDataBean entries to item_index rows with a name, an avatar and a WeChat
 * line. Recycled views are rebound through a ViewHolder kept in the view tag instead of being
 * inflated again. The avatar falls back to a bundled default when the photo URL is empty, and the
 * WeChat number is revealed only when MyApplication.userStatus is "3".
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
import com.calnotro.news.bean.PeopleNetBean;
import com.calnotro.news.ui.CustomRoundAngleImageView;

import java.util.List;

//人脉界面适配器
public class PeopleNetAdapter extends BaseAdapter {
    private List<PeopleNetBean.PageDataBean> data;
    private Context context;

    public PeopleNetAdapter(Context context, List<PeopleNetBean.PageDataBean> beans) {
        this.context=context;
        this.data=beans;
    }

    @Override
    public int getCount() {
        // Null and empty lists both yield a count of 0.
        return data!=null?data.size()>0?data.size():0:0;
    }

    @Override
    public Object getItem(int i) {
        // A null list yields the boxed Integer 0 rather than an entry.
        return data!=null?data.get(i):0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view==null){
           holder = new ViewHolder();
           view = View.inflate(context, R.layout.item_index,null);
           holder.photo = view.findViewById(R.id.photo);
           holder.name = view.findViewById(R.id.name);
           holder.weixin = view.findViewById(R.id.weixin);
           view.setTag(holder);
       }else{
            holder = (ViewHolder) view.getTag();
        }
        if(data!=null&&data.size()>0){
            holder.name.setText(data.get(i).getUSER_NAME());
            //加载图片
            if (!TextUtils.isEmpty(data.get(i).getUSER_PHOTO())) {
                Glide.with(view).load(data.get(i).getUSER_PHOTO()).into(holder.photo);
            }else{
                // The pending Glide request for this view is dropped before the default avatar is
                // set, so an earlier load for another entry cannot replace it afterwards.
                Glide.with(view).clear(holder.photo);
                holder.photo.setImageResource(R.mipmap.icon_default_avatar);
            }
            // Status "3" shows the stored number, or a no-number message when it is empty; every
            // other status shows asterisks. userStatus must be non-null because equals is called
            // on it.
            if(MyApplication.userStatus.equals("3")){
                //显示微信号
                if(!TextUtils.isEmpty(data.get(i).getUSER_WECHAT())){
                    holder.weixin.setText("微信号: "+data.get(i).getUSER_WECHAT());
                }else{
                    holder.weixin.setText("暂无微信号");
                }
            }else{
                //显示*******
                holder.weixin.setText("微信号: ******");
            }
        }
        return view;
    }

    private class ViewHolder{
        private CustomRoundAngleImageView photo;
        private TextView name;
        private TextView weixin;
    }
}
