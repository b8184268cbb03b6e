/*
 * Lists the third-level trades under one second-level trade, chosen by the position index into
 * tradeTwos, and makes each name clickable. A click opens FindPeopleInformationActivity carrying
 * the trade id, a status of "2" and the address, but only when the address is non-empty.
 * TradeRightTopAdapter builds one instance for every row it binds and passes that row's index as
 * position.
 */
package com.calnotro.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnotro.news.R;
import com.calnotro.news.activity.FindPeopleInformationActivity;
import com.calnotro.news.bean.FindPeopleBean;

import java.util.List;

//行业右边bottom listview适配器
public class TradeRightBottomAdapter extends BaseAdapter {
    private Context context;
    /**
     * Index into tradeTwos naming the second-level trade whose children are listed; it is set once
     * in the constructor.
     */
    private int position=0;
    private List<FindPeopleBean.TradeOneBean.TradeTwoBean> tradeTwos;
    /**
     * Not set by the constructor; getView fills it from tradeTwos.get(position), and click
     * listeners read it later.
     */
    private List<FindPeopleBean.TradeOneBean.TradeTwoBean.TradeThreeBean> tradeThrees;
    /**
     * Passed to the activity on click; an empty or null value turns clicks into no-ops.
     */
    private String address;

    public TradeRightBottomAdapter(Context context, int position, List<FindPeopleBean.TradeOneBean.TradeTwoBean> tradeTwos,String address) {
        this.context = context;
        this.position = position;
        this.tradeTwos = tradeTwos;
        this.address=address;
    }

    @Override
    public int getCount() {
        // Gives 0 rows when tradeTwos is null or empty, or the selected entry or its third-level
        // list is null. For example, position 1 holding 4 third-level trades gives 4 rows.
        return tradeTwos!=null?tradeTwos.size()>0?tradeTwos.get(position)!=null&&tradeTwos.get(position).getTrade_three()!=null?tradeTwos.get(position).getTrade_three().size()>0?tradeTwos.get(position).getTrade_three().size():0:0:0:0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed Integer 0 when tradeTwos is null or empty or the selected entry has no
        // third-level list.
        return tradeTwos!=null?tradeTwos.size()>0?tradeTwos.get(position).getTrade_three()!=null?tradeTwos.get(position).getTrade_three().get(i):0:0:0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(tradeTwos!=null&&tradeTwos.size()>0){
            // Resolved on every bind, so the field always matches the selected second-level entry
            // before rows and listeners use it.
            tradeThrees=tradeTwos.get(position).getTrade_three();
        }
        if(view==null){
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_find_people_right_bottom,null);
            holder.name = view.findViewById(R.id.right_bottom_name);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        if(tradeThrees!=null&&tradeThrees.size()>0){
            holder.name.setText(tradeThrees.get(i).getTRADE_NAME());
        }
        // Each bind sets a new listener that captures i, so a recycled view opens the trade it
        // currently shows, not the one it showed before.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击右侧bottomitem跳转至人脉信息
                if(!TextUtils.isEmpty(address)){
                    Intent intent = new Intent(context, FindPeopleInformationActivity.class);
                    // When tradeThrees is null the activity still starts, only without any extras.
                    if(tradeThrees!=null){
                        intent.putExtra("tradeid",tradeThrees.get(i).getTRADE_ID());
                        intent.putExtra("status","2");
                        intent.putExtra("address",address);
                    }
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    private class ViewHolder{
        private TextView name;
    }
}
