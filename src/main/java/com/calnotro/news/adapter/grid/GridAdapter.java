/*
 * Supplies a fixed grid of five text cells, with the constructor's type choosing one of two
 * hard-coded label sets. getView reuses convertView through a ViewHolder kept in its tag and only
 * sets the label text. Both the item and its id are just the position.
 */
package com.calnotro.news.adapter.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnotro.news.R;

public class GridAdapter extends BaseAdapter {
    private Context context;
    private int type;  //决定显示哪一组名称（1 或 2）

    public GridAdapter(Context context, int type){
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        // The count stays at five to match the five labels in each set; adding a label means
        // changing this count too.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell inflates item_find_grid and keeps its TextView in the tag, so recycled cells
        // read it back instead of searching again.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_find_grid,null);
            holder.nameView = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For any type other than 1 or 2 no text is set, so a recycled cell keeps whatever label
        // it last showed.
        if (type == 1){
            if (position == 0){
                holder.nameView.setText("充值缴费");
            }else if (position == 1){
                holder.nameView.setText("信用卡服务");
            }else if(position == 2){
                holder.nameView.setText("城市服务");
            }else if (position == 3){
                holder.nameView.setText("保险服务");
            }else if (position == 4){
                holder.nameView.setText("晨光公益");
            }
        }else if (type == 2){
            if (position == 0){
                holder.nameView.setText("清货之家");
            }else if (position == 1){
                holder.nameView.setText("优商名品");
            }else if(position == 2){
                holder.nameView.setText("aostao");
            }else if (position == 3){
                holder.nameView.setText("笑团网");
            }else if (position == 4){
                holder.nameView.setText("企源");
            }
        }
        return convertView;
    }

    private class ViewHolder{
        private TextView nameView;  //名字
    }
}
