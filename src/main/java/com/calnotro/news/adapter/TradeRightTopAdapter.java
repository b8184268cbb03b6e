/*
 * Lists the second-level trades of one first-level trade, chosen by position in tradeOnes, and
 * nests in each row a MyListView of that trade's third-level entries. For row i, getView builds a
 * TradeRightBottomAdapter with i as its position, so the nested list shows the children of
 * tradeTwos.get(i). The address is passed down unchanged so nested rows can open the people
 * search.
 */
package com.calnotro.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnotro.news.R;
import com.calnotro.news.bean.FindPeopleBean;
import com.calnotro.news.ui.MyListView;

import java.util.List;

//行业右边top listview适配器
public class TradeRightTopAdapter extends BaseAdapter {
    private Context context;
    /**
     * Index into tradeOnes of the first-level trade whose children are listed; it is fixed after
     * construction.
     */
    private int position=0;
    private List<FindPeopleBean.TradeOneBean.TradeTwoBean> tradeTwos;
    private List<FindPeopleBean.TradeOneBean> tradeOnes;
    private String address;

    public TradeRightTopAdapter(Context context,int position, List<FindPeopleBean.TradeOneBean> tradeOnes,String address) {
        this.context = context;
        this.position=position;
        this.tradeOnes = tradeOnes;
        this.address=address;
    }

    @Override
    public int getCount() {
        // Counts the second-level trades under tradeOnes.get(position), giving 0 for a null or
        // empty list or a null child list; a first-level trade with 3 children gives 3 rows.
        return tradeOnes!=null?tradeOnes.size()>0?tradeOnes.get(position).getTrade_two()!=null?tradeOnes.get(position).getTrade_two().size()>0?tradeOnes.get(position).getTrade_two().size():0:0:0:0;
    }

    @Override
    public Object getItem(int i) {
        return tradeOnes!=null?tradeOnes.size()>0?tradeOnes.get(position).getTrade_two()!=null?tradeOnes.get(position).getTrade_two().get(i):0:0:0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(tradeOnes!=null&&tradeOnes.size()>0){
            // Refreshed on every bind so tradeTwos always follows the chosen first-level trade.
            tradeTwos = tradeOnes.get(position).getTrade_two();
        }
        if(view==null){
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_find_people_right_top,null);
            holder.name = view.findViewById(R.id.right_top_name);
            holder.listView = view.findViewById(R.id.listview);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // A fresh nested adapter is made on each bind instead of being kept in the holder, so a
        // recycled row's inner list switches to the children of the row now shown.
        TradeRightBottomAdapter adapter = new TradeRightBottomAdapter(context,i, tradeTwos,address);
        holder.listView.setAdapter(adapter);
        if(tradeTwos!=null&&tradeTwos.size()>0){
            holder.name.setText(tradeTwos.get(i).getTRADE_NAME());
        }
        return view;
    }


    private class ViewHolder{
        private TextView name;
        private MyListView listView;
    }
}
