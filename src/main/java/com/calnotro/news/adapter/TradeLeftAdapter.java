/*
 * Lists first-level trades by name and marks one row as selected with a blue name and a visible
 * tag view, while all other rows get black text and a hidden tag. setSelectedPosition only stores
 * the index, so the highlight moves once rows are bound again.
 */
package com.calnotro.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnotro.news.R;
import com.calnotro.news.bean.FindPeopleBean;

import java.util.List;

//行业左边listview适配器
public class TradeLeftAdapter extends BaseAdapter {
    /**
     * Starts at 0, so the first trade is marked before any selection is made.
     */
    private int selectedPosition = 0;
    private  List<FindPeopleBean.TradeOneBean> trades;
    private Context context;

    public TradeLeftAdapter(Context context, List<FindPeopleBean.TradeOneBean> trades) {
        this.context = context;
        this.trades = trades;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // Null or empty trade lists give no rows.
        return trades!=null?trades.size()>0?trades.size():0:0;
    }

    @Override
    public Object getItem(int i) {
        return trades!=null?trades.get(i):0;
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
            view = View.inflate(context, R.layout.item_find_people_left,null);
            holder.name = view.findViewById(R.id.left_name);
            holder.tag = view.findViewById(R.id.left_tag);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Both branches set colour and visibility because a recycled row may still carry the
        // highlight of another position.
        if (i==selectedPosition){
            holder.name.setTextColor(context.getResources().getColor(R.color.liji_c_blue));
            holder.tag.setVisibility(View.VISIBLE);
        }else{
            holder.name.setTextColor(context.getResources().getColor(R.color.black));
            holder.tag.setVisibility(View.GONE);
        }
        // The name is set only when trades has entries; the highlight above is applied either way.
        if(trades!=null&&trades.size()>0){
            holder.name.setText(trades.get(i).getTRADE_NAME());
        }
        return view;
    }

    private class ViewHolder{
        private TextView name;
        private View tag;
    }
}
