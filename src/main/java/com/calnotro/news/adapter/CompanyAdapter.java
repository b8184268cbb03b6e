package com.calnotro.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnotro.news.R;
import com.calnotro.news.bean.UserCardWatchBean;
import com.calnotro.news.ui.CustomRoundAngleImageView;

import java.util.List;

/**
 * = = 名片公司列表适配器 (只读) = =
 */

public class CompanyAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null when CompanyActivity was started without the "list" extra; it then shows no rows.
     */
    private List<UserCardWatchBean.PositionBean> positions;

    public CompanyAdapter(Context context, List<UserCardWatchBean.PositionBean> positions) {
        this.context = context;
        this.positions = positions;
    }

    @Override
    public int getCount() {
        return positions != null ? positions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return positions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyViewHolder holder;
        if (convertView == null) {
            holder = new CompanyViewHolder();
            convertView = View.inflate(context, R.layout.item_my_company, null);
            holder.photo = convertView.findViewById(R.id.photo);
            holder.name = convertView.findViewById(R.id.name);
            holder.authBadge = convertView.findViewById(R.id.renzheng);
            holder.legalPerson = convertView.findViewById(R.id.faren);
            holder.capital = convertView.findViewById(R.id.ziben);
            holder.createTime = convertView.findViewById(R.id.time);
            holder.industry = convertView.findViewById(R.id.tx_hangye);
            holder.position = convertView.findViewById(R.id.zhiwei);
            // 只读: no edit or delete here
            convertView.findViewById(R.id.bianji).setVisibility(View.GONE);
            convertView.findViewById(R.id.shanchu).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (CompanyViewHolder) convertView.getTag();
        }
        UserCardWatchBean.PositionBean company = positions.get(position);
        if (!TextUtils.isEmpty(company.getUNIT_PHOTO())) {
            Glide.with(convertView).load(company.getUNIT_PHOTO()).into(holder.photo);
        } else {
            Glide.with(convertView).clear(holder.photo);
            holder.photo.setImageResource(R.mipmap.ic_launcher);
        }
        holder.name.setText(company.getUNIT_NAME());
        // "1" is verified; empty, "0" or anything else shows the unverified icon.
        if ("1".equals(company.getUNIT_RZ_STATU())) {
            holder.authBadge.setImageResource(R.mipmap.icon_yirenzheng);
        } else {
            holder.authBadge.setImageResource(R.mipmap.icon_weirenzhneg);
        }
        holder.position.setText(company.getSTATION_NAME());
        holder.industry.setText(company.getTRADE_NAME());
        // An empty legal person, capital or creation time is shown as "-".
        holder.legalPerson.setText(orDash(company.getUNIT_FR_PEOPLE()));
        holder.capital.setText(orDash(company.getUNIT_REGISTER_MONEY()));
        holder.createTime.setText(orDash(company.getUNIT_CREATE_TIME()));
        return convertView;
    }

    private String orDash(String text) {
        return TextUtils.isEmpty(text) ? "-" : text;
    }

    private class CompanyViewHolder {
        private CustomRoundAngleImageView photo;
        private TextView name;
        private ImageView authBadge;
        private TextView legalPerson;
        private TextView capital;
        private TextView createTime;
        private TextView industry;
        private TextView position;
    }
}
