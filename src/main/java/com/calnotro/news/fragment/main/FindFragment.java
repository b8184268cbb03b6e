/*
 * Shows the current user's own card (photo, name, WeChat id and sex icon) above two grids.
 * onCreateView binds the views, gives each grid its own GridAdapter, and then calls loadCardData
 * to post the user id from a background thread. When the reply parses with code "200", the
 * position list is copied into positions and the user fields are written to the views on the UI
 * thread. If the reply carries no user, placeholder texts are shown instead. Any other outcome,
 * including a failed request, leaves the layout as inflated.
 */
package com.calnotro.news.fragment.main;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnotro.news.R;
import com.calnotro.news.adapter.grid.GridAdapter;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.BusinessCardInfo;
import com.calnotro.news.bean.UserCardWatchBean;
import com.calnotro.news.ui.CustomRoundAngleImageView;
import com.calnotro.news.ui.GridViewForScrollView;
import com.calnotro.news.utils.Constans;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 发现
 */

public class FindFragment extends Fragment implements CustomAdapt{

    private View view;
    private CustomRoundAngleImageView photoView;
    private TextView nameView,wechatView;
    private ImageView sexView;
    private GridViewForScrollView maiwenGrid,pinpaiGrid;
    private GridAdapter maiwenAdapter,pinpaiAdapter;

    /**
     * Cleared on each "200" reply, and filled from its position list only when a user object is
     * present.
     */
    private List<UserCardWatchBean.PositionBean> positions = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Makes AndroidAutoSize adapt this fragment using the CustomAdapt values at the end of the
        // class.
        AutoSizeConfig.getInstance().setCustomFragment(true);
        view = inflater.inflate(R.layout.fragment_find,container,false);
        initViews();
        loadCardData();
        return view;
    }

    private void initViews(){
        photoView = view.findViewById(R.id.photo);
        nameView = view.findViewById(R.id.name);
        wechatView = view.findViewById(R.id.weixin);
        sexView = view.findViewById(R.id.sex);
        maiwenGrid = view.findViewById(R.id.news_maiwen_grid);
        pinpaiGrid = view.findViewById(R.id.news_pinpai_grid);
        // The two grids get separate adapter instances, each created with a different int
        // argument.
        maiwenAdapter = new GridAdapter(view.getContext(),1);
        maiwenGrid.setAdapter(maiwenAdapter);
        pinpaiAdapter = new GridAdapter(view.getContext(),2);
        pinpaiGrid.setAdapter(pinpaiAdapter);
    }

    private void loadCardData(){
        new Thread(){
            @Override
            public void run() {
                // Both BusinessCardInfo arguments are MyApplication.userId, so the request carries
                // the current user's id in both fields.
                String msgContent = JSON.toJSONString(new BusinessCardInfo(MyApplication.userId,MyApplication.userId));
                OkHttpUtils.postString()
                        .url(Constans.USER_CARD_URL_WATCH)
                        .content(msgContent)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            // Failures are ignored: no message is shown, and the views keep their
                            // layout defaults.
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("result","我的: "+response);
                                final UserCardWatchBean watchBean = JSON.parseObject(response, UserCardWatchBean.class);
                                if(watchBean != null){
                                    // Only code "200" is handled; any other code leaves the views
                                    // unchanged.
                                    if(watchBean.getCode().equals("200")){
                                        positions.clear();
                                        // A null user skips the position copy and falls through to
                                        // the placeholder texts.
                                        if (watchBean.getUser() != null) {
                                            for (UserCardWatchBean.PositionBean info : watchBean.getPosition()) {
                                                positions.add(info);
                                            }
                                            // With no activity the fragment is not attached, so
                                            // the UI update is dropped.
                                            if(getActivity() == null){
                                                return;
                                            }

                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Glide loads the photo only when a URL is present;
                                                    // otherwise the image view keeps what the layout
                                                    // set.
                                                    if (!TextUtils.isEmpty(watchBean.getUser().getUSER_PHOTO())) {
                                                        Glide.with(view).load(watchBean.getUser().getUSER_PHOTO()).into(photoView);
                                                    }
                                                    nameView.setText(watchBean.getUser().getUSER_NAME());
                                                    if (!TextUtils.isEmpty(watchBean.getUser().getUSER_WECHAT())) {
                                                        wechatView.setText("微信号: " + watchBean.getUser().getUSER_WECHAT());
                                                    } else {
                                                        wechatView.setText("微信号暂未绑定");
                                                    }
                                                    // A sex value of 1 selects the male icon; every
                                                    // other value, including 0, selects the female icon.
                                                    if (watchBean.getUser().getUSER_SEX() == 1) {
                                                        sexView.setImageResource(R.mipmap.icon_man);
                                                    } else {
                                                        sexView.setImageResource(R.mipmap.icon_women);
                                                    }
                                                }
                                            });
                                        } else {
                                            if(getActivity() == null){
                                                return;
                                            }
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    nameView.setText("微信昵称");
                                                    wechatView.setText("请绑定个人微信号");
                                                }
                                            });
                                        }
                                    }
                                }

                            }
                        });
            }
        }.start();

    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth returning false, AndroidAutoSize scales this fragment against a
        // design height of 1920 dp.
        return 1920;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
