/*
 * Builds one ViewPager page per bank card. instantiateItem inflates a fresh card layout and fills
 * it from the bean at that position: the logo, the bank name, the card number split into groups of
 * four, the card type worked out from the number, and the background colour. It then adds the page
 * to the container and returns the view itself as the page key. destroyItem and isViewFromObject
 * depend on that key. The view fields hold only the most recently inflated page.
 */
package com.calnotro.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnotro.news.R;
import com.calnotro.news.bean.BankCardBean;
import com.calnotro.news.ui.CustomRoundAngleImageView;
import com.calnotro.news.utils.BankCardType;

import java.util.List;

/**
 *  = = 银行卡ViewPager适配器 = =
 */

public class BankCardPagerAdapter extends PagerAdapter {
    private Context context;
    private List<BankCardBean.BankBean> banks;
    private View itemView;

    private CardView cardView;
    private CustomRoundAngleImageView bankLogo;
    private TextView bankName;
    private TextView bankType;
    private TextView bankNumber;

    public BankCardPagerAdapter(Context context, List<BankCardBean.BankBean> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can be built before any cards are loaded.
        if(banks != null) {
            return banks.size() > 0 ? banks.size() : 0;
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated with no parent, and the page is attached to the container only at
        // the end of this method.
        itemView = View.inflate(context, R.layout.item_withdraw, null);
        cardView = itemView.findViewById(R.id.bank_card_view);
        bankLogo = itemView.findViewById(R.id.bank_card_logo);
        bankName = itemView.findViewById(R.id.bank_card_name);
        bankType = itemView.findViewById(R.id.bank_card_type);
        bankNumber = itemView.findViewById(R.id.bank_card_number);
        if (banks != null && banks.size() > 0) {
            // With an empty URL no load is started, so the logo keeps whatever the layout defines.
            if (!TextUtils.isEmpty(banks.get(position).getBANK_TYPE_URL())) {
                Glide.with(itemView).load(banks.get(position).getBANK_TYPE_URL()).into(bankLogo);
            }
            bankName.setText(banks.get(position).getBANK_NAME());
            if(!TextUtils.isEmpty(banks.get(position).getBANK_NUMBER())) {
                // Concatenating with an empty string makes a copy of the value as a String.
                String number = "" + banks.get(position).getBANK_NUMBER();
                char[] chars = number.toCharArray();
                String newNumber = "";
                // insert a space before every group of four digits
                for (int i = 0; i < chars.length; i++) {
                    // A space goes before each index that is a multiple of four, except index 0.
                    // For example, "1234567890" becomes "1234 5678 90".
                    if (i % 4 == 0) {
                        if (i > 0) {
                            newNumber = newNumber + " ";
                        }
                    }
                    newNumber = newNumber + chars[i];
                }
                bankNumber.setText(newNumber);
                // The card type is worked out from the number without spaces, not from the grouped
                // text shown on screen.
                BankCardType type = new BankCardType(number);
                bankType.setText(type.getCardType());
            }
            // Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for text it cannot parse.
            cardView.setCardBackgroundColor(Color.parseColor(banks.get(position).getBANK_TYPE_COLOR()));
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Key and view are the same object, so an identity check is enough.
        return view == object;
    }
}
