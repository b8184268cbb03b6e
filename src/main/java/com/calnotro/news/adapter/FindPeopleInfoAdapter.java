/*
 * Binds a list of FindPeopleInformationBeaan.DataBean entries to item_index rows, each showing a
 * name, an avatar loaded through Glide and a WeChat line. getView inflates a row only when no
 * recycled view is passed in, and keeps its child views in a ViewHolder stored as the view tag so
 * later binds skip findViewById. The WeChat number is shown only when MyApplication.userStatus
 * equals "3"; otherwise a masked line appears.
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
import com.calnotro.news.bean.FindPeopleInformationBeaan;
import com.calnotro.news.ui.CustomRoundAngleImageView;

import java.util.List;

//人脉列表适配器
public class FindPeopleInfoAdapter extends BaseAdapter{
    private List<FindPeopleInformationBeaan.DataBean> data;
    private Context context;

    public FindPeopleInfoAdapter(Context context, List<FindPeopleInformationBeaan.DataBean> data) {
        this.context=context;
        this.data=data;
    }
    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so the list view asks getView for no
        // rows until data holds entries.
        return data!=null?data.size()>0?data.size():0:0;
    }

    @Override
    public Object getItem(int i) {
        // With a null list this returns the boxed Integer 0 instead of an entry.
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
                // Clearing first cancels any Glide load still pending from the person this
                // recycled row showed before, so it cannot later overwrite the default avatar.
                Glide.with(view).clear(holder.photo);
                holder.photo.setImageResource(R.mipmap.icon_default_avatar);
            }
            // userStatus is read on each bind, so the masked or shown number follows its value
            // when rows are next rebound; it has to be non-null here because equals is called on
            // it.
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
        private TextView name;
        private TextView weixin;
        private CustomRoundAngleImageView photo;
    }
}
