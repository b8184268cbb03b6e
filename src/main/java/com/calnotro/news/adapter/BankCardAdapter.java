/*
 * Supplies one ListView row per bank card. getView inflates item_bank_card only when no recycled
 * row is given, and caches its five child views in a BankViewHolder stored as the row's tag. It
 * then fills the logo, bank name, masked number, card type and card colour from the BankBean at
 * that position. getCount and getView both read the caller's list directly, so they always reflect
 * its current contents.
 */
package com.calnotro.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnotro.news.R;
import com.calnotro.news.bean.BankCardBean;
import com.calnotro.news.ui.CustomRoundAngleImageView;
import com.calnotro.news.utils.BankCardType;

import java.util.List;

/**
 *  = = 银行卡列表适配器 = =
 */

public class BankCardAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to resolve the default card colour resource.
     */
    private Context context;
    /**
     * Kept by reference: the caller refills this list and calls notifyDataSetChanged.
     */
    private List<BankCardBean.BankBean> banks;

    public BankCardAdapter(Context context, List<BankCardBean.BankBean> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing on size().
        return banks != null ? banks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the card, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankViewHolder holder;
        // Child views are looked up only for a freshly inflated row. A recycled row reuses the
        // holder from its tag, so every field below must be set on each call or the previous
        // card's values show through.
        if (convertView == null) {
            holder = new BankViewHolder();
            convertView = View.inflate(context, R.layout.item_bank_card, null);
            holder.cardView = convertView.findViewById(R.id.bank_item_card);
            holder.logo = convertView.findViewById(R.id.bank_item_logo);
            holder.name = convertView.findViewById(R.id.bank_item_name);
            holder.type = convertView.findViewById(R.id.bank_item_type);
            holder.number = convertView.findViewById(R.id.bank_item_number);
            convertView.setTag(holder);
        } else {
            holder = (BankViewHolder) convertView.getTag();
        }
        BankCardBean.BankBean bank = banks.get(position);
        if (!TextUtils.isEmpty(bank.getBANK_TYPE_URL())) {
            Glide.with(convertView).load(bank.getBANK_TYPE_URL()).into(holder.logo);
        } else {
            // A recycled row may still have its old logo loading.
            Glide.with(convertView).clear(holder.logo);
            holder.logo.setImageResource(R.mipmap.ic_launcher);
        }
        holder.name.setText(bank.getBANK_NAME());
        String number = bank.getBANK_NUMBER();
        // A null or empty number leaves both number and type blank. A number of four characters or
        // fewer, such as "1234", is shown unmasked, since substring would have nothing to hide.
        if (!TextUtils.isEmpty(number)) {
            // Only the last four digits are shown, e.g. "**** **** **** 1234".
            holder.number.setText(number.length() > 4
                    ? "**** **** **** " + number.substring(number.length() - 4) : number);
            // BankCardType is given the full number, not the masked text shown above it.
            holder.type.setText(new BankCardType(number).getCardType());
        } else {
            // Cleared explicitly because the holder may come from a recycled row that showed
            // another card.
            holder.number.setText("");
            holder.type.setText("");
        }
        // BANK_TYPE_COLOR is "#RRGGBB"; a missing or unreadable colour keeps the default card colour.
        int color = ContextCompat.getColor(context, R.color.mine_bank_card_default);
        if (!TextUtils.isEmpty(bank.getBANK_TYPE_COLOR())) {
            try {
                color = Color.parseColor(bank.getBANK_TYPE_COLOR());
            } catch (IllegalArgumentException e) {
                // keeps the default
            }
        }
        // Set on every call, even to the default, so a recycled row does not keep the previous
        // card's colour.
        holder.cardView.setCardBackgroundColor(color);
        return convertView;
    }

    /**
     * Holds the five child views of one row, found once at inflate time.
     */
    private class BankViewHolder {
        private CardView cardView;
        private CustomRoundAngleImageView logo;
        private TextView name;
        private TextView type;
        private TextView number;
    }
}
