/*
 * Shows income records as item_income rows: a timestamp, a label for the kind of entry, a signed
 * amount and the balance after it. Child views are kept in a ViewHolder stored as the view tag, so
 * a recycled row is only rebound, not inflated again. Every text is built in getView from the
 * record at the requested index.
 */
package com.calnotro.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnotro.news.R;
import com.calnotro.news.bean.IncomeBean;

import java.util.List;

public class IncomeAdapter extends BaseAdapter {
    private List<IncomeBean.DataListBean> incomes;
    private Context context;

    public IncomeAdapter(Context context, List<IncomeBean.DataListBean> incomes) {
        this.context = context;
        this.incomes = incomes;
    }

    @Override
    public int getCount() {
        // Gives 0 rows for a null or empty list; otherwise one row per record.
        return incomes!=null?incomes.size()>0?incomes.size():0:0;
    }

    @Override
    public Object getItem(int i) {
        // With a null list the boxed Integer 0 is returned in place of a record.
        return incomes!=null?incomes.get(i):0;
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
            view = View.inflate(context, R.layout.item_income,null);
            holder.time = view.findViewById(R.id.income_time);
            holder.title = view.findViewById(R.id.income_name);
            holder.income = view.findViewById(R.id.income_income);
            holder.balance = view.findViewById(R.id.income_balance);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        if(incomes!=null&&incomes.size()>0){
            // Takes characters 0 to 9 and 11 to 18 and joins them with a space, so a value shaped
            // like yyyy-MM-ddTHH:mm:ss.SSS shows as "yyyy-MM-dd HH:mm:ss"; a string shorter than
            // 19 characters throws StringIndexOutOfBoundsException.
            holder.time.setText(incomes.get(i).getINCOME_TIME().substring(0,10)+" "+incomes.get(i).getINCOME_TIME().substring(11,19));
            // Codes 1 to 4 each pick a label; any other code sets no text, so a recycled row keeps
            // the label it had for its previous record.
            if(incomes.get(i).getINCOME_TITLE()==1){
                holder.title.setText("一维人脉");
            }else if(incomes.get(i).getINCOME_TITLE()==2){
                holder.title.setText("二维人脉");
            }else if(incomes.get(i).getINCOME_TITLE()==3){
                holder.title.setText("三维人脉");
            }else if(incomes.get(i).getINCOME_TITLE()==4){
                holder.title.setText("提现");
            }
            // Status 1 shows the amount as stored and status 2 prefixes a minus sign, so 50 with
            // status 2 reads "-50元"; other statuses leave the earlier text in place.
            if(incomes.get(i).getINCOME_STATU()==1){
                holder.income.setText(incomes.get(i).getINCOME_MONEY()+"元");
            }else if(incomes.get(i).getINCOME_STATU()==2){
                holder.income.setText("-"+incomes.get(i).getINCOME_MONEY()+"元");
            }
            holder.balance.setText(incomes.get(i).getINCOME_YE_ALL_MONEY()+"元");
        }
        return view;
    }
    private class ViewHolder{
        private TextView time;
        private TextView title;
        private TextView income;
        private TextView balance;
    }
}
