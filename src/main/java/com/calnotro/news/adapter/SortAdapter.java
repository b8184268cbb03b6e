/*
 * Binds a list of SortModel entries to a RecyclerView, showing each entry's photo, name and a
 * WeChat line that depends on the global MyApplication.userStatus. Row taps are passed to an
 * optional OnItemClickListener. Cancel taps post a JSON CollectionInfo to
 * Constans.COLLECTIONED_URL and report success through an EventBusDelete event instead of editing
 * the list. getPositionForLetter serves an index sidebar by finding the first row whose letters
 * start with a given character. The deleting flag is shared across all rows, so only one cancel
 * request can be pending at a time.
 */
package com.calnotro.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnotro.news.R;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.AddBrowseBean;
import com.calnotro.news.bean.CollectionInfo;
import com.calnotro.news.eventbusbean.EventBusDelete;
import com.calnotro.news.ui.CustomRoundAngleImageView;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.SortModel;
import com.calnotro.news.utils.ToastNotRepeat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 *  = = 收藏列表适配器 (按字母排序) = =
 */

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {

    /**
     * Used for inflation and as the toast context inside the request callbacks.
     */
    private Context context;
    /**
     * The fragment's own list, kept by reference: the fragment refills it in place when filtering,
     * and TitleItemDecoration reads the same list.
     */
    private List<SortModel> models;
    /**
     * Optional; while it is unset, row taps do nothing.
     */
    private OnItemClickListener listener;
    /**
     * Shared by both request callbacks for the network and failure messages.
     */
    private ToastNotRepeat toast;
    /**
     * Blocks a second un-collect while one is running: COLLECTIONED_URL toggles, so a repeated
     * request would collect the user again.
     */
    private boolean deleting = false;

    public SortAdapter(List<SortModel> models, Context context) {
        this.models = models;
        this.context = context;
        toast = new ToastNotRepeat();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the item layout's own layout
        // params and leaves adding the view to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false);
        return new SortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SortViewHolder holder, int position) {
        // The model is captured here for the cancel handler, so a cancel acts on the entry bound
        // at this point. The row tap below instead reads the holder's position at click time.
        final SortModel model = models.get(position);
        holder.name.setText(model.getName());
        // An empty photo URL clears any pending Glide load for the recycled view before the
        // placeholder is set; otherwise a late image could replace it.
        if (!TextUtils.isEmpty(model.getPhoto())) {
            Glide.with(holder.itemView).load(model.getPhoto()).into(holder.photo);
        } else {
            Glide.with(holder.itemView).clear(holder.photo);
            holder.photo.setImageResource(R.mipmap.ic_launcher);
        }
        // 会员(userStatus "3")才显示微信号, as in the other user lists
        if (!MyApplication.userStatus.equals("3")) {
            // Any status other than "3", including "" when no user is logged in, masks the WeChat
            // id whatever the model holds.
            holder.wechat.setText("微信号: ******");
        } else if (!TextUtils.isEmpty(model.getWeixin())) {
            holder.wechat.setText("微信号: " + model.getWeixin());
        } else {
            holder.wechat.setText("暂无微信号");
        }
        // Both listeners are replaced on every bind because the holder is reused for other
        // positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so it stays correct after inserts or
                // removals. NO_POSITION means the row is being removed, and the tap is ignored.
                int index = holder.getAdapterPosition();
                if (listener != null && index != RecyclerView.NO_POSITION) {
                    listener.onItemClick(models.get(index).getName(), index);
                }
            }
        });
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a request is pending is dropped; both callbacks clear the flag
                // again.
                if (!deleting) {
                    cancelCollection(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items; getPositionForLetter relies on this through its loop
        // bound.
        return models != null ? models.size() : 0;
    }

    /**
     * 取消收藏. On "200" EventBusDelete tells the fragment, which counts it down and shows the
     * toast; the row stays until the list is requested again.
     */
    private void cancelCollection(final SortModel model) {
        // Set before the thread starts, so a second tap on any row is refused at once.
        deleting = true;
        new Thread() {
            @Override
            public void run() {
                // The body is the JSON form of a CollectionInfo built from the current user id and
                // the tapped entry's id.
                OkHttpUtils.postString()
                        .url(Constans.COLLECTIONED_URL)
                        .content(JSON.toJSONString(new CollectionInfo(MyApplication.userId, model.getId())))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Cleared on failure as well, so the user can tap cancel again to
                                // retry.
                                deleting = false;
                                toast.show(context, "网络不佳！");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                deleting = false;
                                // A null parse result or any code other than "200" counts as a
                                // failure.
                                AddBrowseBean bean = JSON.parseObject(response, AddBrowseBean.class);
                                if (bean != null && "200".equals(bean.getCode())) {
                                    EventBus.getDefault().post(new EventBusDelete(true));
                                } else {
                                    toast.show(context, "取消收藏失败！");
                                }
                            }
                        });
            }
        }.start();
    }

    /**
     * 根据首字母获取其第一次出现的位置, -1 if no entry has it.
     */
    public int getPositionForLetter(char letter) {
        // Scans in list order, so when the rows are sorted by letters the first match is the top
        // of that section; entries with empty letters are skipped. For example, letters "zhang"
        // upper-cased gives 'Z', which matches a call with 'Z' but not one with 'z'.
        for (int i = 0; i < getItemCount(); i++) {
            String letters = models.get(i).getLetters();
            if (!TextUtils.isEmpty(letters) && letters.toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Receives the tapped entry's name and its current adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(String model, int position);
    }

    /**
     * Finds the four child views once per inflated row.
     */
    static class SortViewHolder extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView photo;
        private TextView name;
        private TextView wechat;
        private TextView cancel;

        SortViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo);
            name = itemView.findViewById(R.id.name);
            wechat = itemView.findViewById(R.id.weixin);
            cancel = itemView.findViewById(R.id.sort_cancel);
        }
    }
}
