/*
 * Shows a user's companies in a ListView and reuses row views through a holder stored as the view
 * tag. Each row shows the company's photo, name, certification badge, legal person, capital,
 * creation date, industry and the user's position. The edit button opens ChangeCompanyActivity for
 * a result. The delete button opens a confirmation dialog. Confirming posts a JSON delete request
 * from a new thread. A "200" code removes the row and refreshes the list. The deleting flag is
 * shared by the confirm and cancel handlers, so only one request runs at a time and the dialog
 * cannot be cancelled while a request is pending.
 */
package com.calnotro.news.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnotro.news.R;
import com.calnotro.news.activity.ChangeCompanyActivity;
import com.calnotro.news.bean.AddBrowseBean;
import com.calnotro.news.bean.DeleteOfiiceInfo;
import com.calnotro.news.bean.UserCardWatchBean;
import com.calnotro.news.ui.CustomRoundAngleImageView;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.ToastNotRepeat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import com.alibaba.fastjson.JSON;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * = = 公司列表适配器 = =
 */

public class CompanyListAdapter extends BaseAdapter {

    private Context context;
    private List<UserCardWatchBean.PositionBean> positions;
    /**
     * Blocks a second delete request while one is running. It is set before the worker thread
     * starts and cleared on a network error or on any response.
     */
    private boolean deleting = false;
    /**
     * Used for every status message in this adapter.
     */
    private ToastNotRepeat toast;

    public CompanyListAdapter(Context context, List<UserCardWatchBean.PositionBean> positions) {
        this.context = context;
        this.positions = positions;
        toast = new ToastNotRepeat();
    }

    @Override
    public int getCount() {
        if (positions != null) {
            return positions.size() > 0 ? positions.size() : 0;
        }
        return 0;
    }

    @Override
    public Object getItem(final int position) {
        if (positions != null) {
            return positions.get(position);
        }
        // When the list is null this returns the boxed Integer 0, not a bean.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CompanyViewHolder holder = null;
        // The views are looked up only when a row is first inflated. Recycled rows get their
        // holder back from the tag.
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
            holder.editButton = convertView.findViewById(R.id.bianji);
            holder.deleteButton = convertView.findViewById(R.id.shanchu);
            convertView.setTag(holder);
        } else {
            holder = (CompanyViewHolder) convertView.getTag();
        }
        // When there is no photo, clearing the Glide target cancels any load still pending from
        // the row's earlier position before the default avatar is set.
        if (!TextUtils.isEmpty(positions.get(position).getUNIT_PHOTO())) {
            Glide.with(convertView).load(positions.get(position).getUNIT_PHOTO()).into(holder.photo);
        } else {
            Glide.with(convertView).clear(holder.photo);
            holder.photo.setImageResource(R.mipmap.icon_default_avatar);
        }
        holder.name.setText(positions.get(position).getUNIT_NAME());
        // An empty status or "0" shows the uncertified icon and "1" shows the certified one. Any
        // other value leaves the icon from the recycled row unchanged.
        if(TextUtils.isEmpty(positions.get(position).getUNIT_RZ_STATU())) {
            holder.authBadge.setImageResource(R.mipmap.icon_weirenzhneg);
        } else if(positions.get(position).getUNIT_RZ_STATU().equals("0")) {
            holder.authBadge.setImageResource(R.mipmap.icon_weirenzhneg);
        } else if (positions.get(position).getUNIT_RZ_STATU().equals("1")) {
            holder.authBadge.setImageResource(R.mipmap.icon_yirenzheng);
        }
        holder.position.setText(positions.get(position).getSTATION_NAME());
        holder.industry.setText(positions.get(position).getTRADE_NAME());
        // An empty legal person, capital or creation date is shown as "-".
        if(TextUtils.isEmpty(positions.get(position).getUNIT_FR_PEOPLE())) {
            holder.legalPerson.setText("-");
        } else {
            holder.legalPerson.setText(positions.get(position).getUNIT_FR_PEOPLE());
        }
        if (TextUtils.isEmpty(positions.get(position).getUNIT_REGISTER_MONEY())) {
            holder.capital.setText("-");
        } else {
            holder.capital.setText(positions.get(position).getUNIT_REGISTER_MONEY());
        }
        if (TextUtils.isEmpty(positions.get(position).getUNIT_CREATE_TIME())) {
            holder.createTime.setText("-");
        } else {
            holder.createTime.setText(positions.get(position).getUNIT_CREATE_TIME());
        }
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The editor gets status 2, the company bean and its list index under "weizhi".
                // putExtra accepts the bean, so it is Serializable or Parcelable.
                Intent intent = new Intent(context, ChangeCompanyActivity.class);
                intent.putExtra("status", 2);
                intent.putExtra("company", positions.get(position));
                intent.putExtra("weizhi", position);
                ((Activity)context).startActivityForResult(intent, 2);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before its window content is replaced with the custom
                // layout.
                LinearLayout deleteLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
                final AlertDialog deleteDialog = new AlertDialog.Builder(context).create();
                deleteDialog.show();
                deleteDialog.getWindow().setContentView(deleteLayout);
                deleteDialog.getWindow().setGravity(Gravity.CENTER);
                WindowManager.LayoutParams params = deleteDialog.getWindow().getAttributes();
                // The width is 80% of the screen. On a 1080-pixel-wide screen, for example, the
                // dialog is 864 pixels wide.
                params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                deleteDialog.getWindow().setAttributes(params);
                // Touching outside does not close the dialog, so it closes only through the two
                // buttons or the back key.
                deleteDialog.setCanceledOnTouchOutside(false);
                TextView sure = deleteLayout.findViewById(R.id.sure);
                TextView cancel = deleteLayout.findViewById(R.id.cancel);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty id, or one equal to the text "null", is treated as a newly
                        // added entry that cannot be deleted yet.
                        if (!TextUtils.isEmpty(positions.get(position).getUNIT_ID()) && !positions.get(position).getUNIT_ID().equals("null")) {
                            // This message appears on every tap, even when a request is already
                            // running and no new one starts.
                            toast.show(context, "正在删除，请稍等！");
                            if (!deleting) {
                                deleting = true;
                                new Thread() {
                                    @Override
                                    public void run() {
                                        // The body is the JSON form of a DeleteOfiiceInfo holding
                                        // this row's UNIT_ID.
                                        OkHttpUtils
                                                .postString()
                                                .url(Constans.DELETE_OFFICE_URL)
                                                .content(JSON.toJSONString(new DeleteOfiiceInfo(positions.get(position).getUNIT_ID())))
                                                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                                .build()
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        toast.show(context, "网络不佳！");
                                                        deleting = false;
                                                    }

                                                    @Override
                                                    public void onResponse(String response, int id) {
                                                        // The reply is parsed as an AddBrowseBean, and only
                                                        // its code string decides success.
                                                        AddBrowseBean bean = JSON.parseObject(response, AddBrowseBean.class);
                                                        if (bean != null) {
                                                            if (bean.getCode().equals("200")) {
                                                                // The row is removed by the index captured when this
                                                                // view was bound, then the list is redrawn.
                                                                positions.remove(position);
                                                                notifyDataSetChanged();
                                                                toast.show(context, "删除成功！");
                                                                // The dialog closes only on success. On failure it
                                                                // stays open so the user can try again or cancel.
                                                                deleteDialog.dismiss();
                                                                deleting = false;
                                                            } else {
                                                                toast.show(context, "删除失败！");
                                                                deleting = false;
                                                            }
                                                        } else {
                                                            // If the reply cannot be parsed into a bean, the
                                                            // flag is cleared without showing any message.
                                                            deleting = false;
                                                        }
                                                    }
                                                });
                                    }
                                }.start();
                            }

                        } else {
                            toast.show(context, "刚添加的信息！请重新进入后再删除！");
                        }
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // While a delete request is pending, cancel does nothing.
                        if (!deleting) {
                            deleteDialog.dismiss();
                        }
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Holds a row's views so that recycled rows skip the findViewById calls.
     */
    private class CompanyViewHolder {
        private CustomRoundAngleImageView photo;
        private TextView name;
        private ImageView authBadge;
        private TextView legalPerson;
        private TextView capital;
        private TextView createTime;
        private TextView industry;
        private TextView position;
        private TextView editButton;
        private TextView deleteButton;
    }
}
