/*
 * Shows the account screen of the main view. On each resume it switches between a signed-out
 * layout and the signed-in layouts, and for a signed-in user posts the user id to fetch profile,
 * counters and balance into the views. All taps go through one shared listener that opens other
 * screens, starts WeChat sign-in, or fetches the user's own card to choose between the company
 * list and the company editor. The loadingCompanies flag is shared by that tap handler and the
 * request callbacks, so company taps are ignored while a fetch is pending.
 */
package com.calnotro.news.fragment.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnotro.news.R;
import com.calnotro.news.activity.AboutUsActivity;
import com.calnotro.news.activity.CatchMeActivity;
import com.calnotro.news.activity.ChangeCompanyActivity;
import com.calnotro.news.activity.InformationActivity;
import com.calnotro.news.activity.MyCompanyActivity;
import com.calnotro.news.activity.PersonInformationActivity;
import com.calnotro.news.activity.ServiceActivity;
import com.calnotro.news.activity.WalletActivity;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.BusinessCardInfo;
import com.calnotro.news.bean.MainMineBean;
import com.calnotro.news.bean.MainMineInfo;
import com.calnotro.news.bean.UserCardWatchBean;
import com.calnotro.news.ui.CustomRoundAngleImageView;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.ToastNotRepeat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 我的
 */

public class MineFragment extends Fragment implements CustomAdapt {

    /**
     * Root inflated in onCreateView; the listeners and callbacks take their context from it, so it
     * must be set before any of them run.
     */
    private View view;
    /**
     * Created in onCreateView and used by the sign-in and company paths to show messages.
     */
    private ToastNotRepeat toast;
    /**
     * Sections switched together in onResume: loginLayout is shown only when signed out, the other
     * three only when signed in.
     */
    private View userLayout, loginLayout, countsLayout, userEntriesLayout;
    private CustomRoundAngleImageView photoView;
    private TextView nameView, wechatView, moneyView;
    private TextView browseNumber, collectionNumber, likeNumber;
    /**
     * True while the own companies are fetched for the company entry, so a second tap waits.
     */
    private boolean loadingCompanies = false;

    /**
     * Builds the view and wires the listener on each creation; data loading is left to onResume,
     * so nothing is fetched here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes AutoSize use this fragment's getSizeInDp and isBaseOnWidth values.
        AutoSizeConfig.getInstance().setCustomFragment(true);
        toast = new ToastNotRepeat();
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        // initViews reads from view, so the inflate must come first.
        initViews();
        return view;
    }

    private void initViews() {
        userLayout = view.findViewById(R.id.mine_user);
        loginLayout = view.findViewById(R.id.mine_login);
        countsLayout = view.findViewById(R.id.mine_counts);
        userEntriesLayout = view.findViewById(R.id.mine_user_entries);
        photoView = view.findViewById(R.id.mine_photo);
        nameView = view.findViewById(R.id.mine_name);
        wechatView = view.findViewById(R.id.mine_weixin);
        moneyView = view.findViewById(R.id.mine_money);
        browseNumber = view.findViewById(R.id.mine_browse_number);
        collectionNumber = view.findViewById(R.id.mine_collection_number);
        likeNumber = view.findViewById(R.id.mine_like_number);

        // Ten entries share one listener; an id listed here but absent from fragment_mine makes
        // findViewById return null and this loop throw, so keep the array in step with the layout
        // and with the switch in clickListener.
        int[] clickIds = {R.id.mine_login, R.id.mine_browse, R.id.mine_collection, R.id.mine_like,
                R.id.mine_wallet, R.id.mine_card, R.id.mine_information, R.id.mine_company,
                R.id.mine_service, R.id.mine_about};
        for (int id : clickIds) {
            view.findViewById(id).setOnClickListener(clickListener);
        }
    }

    /**
     * Reloads on every return, because the screens opened from here return no results.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Without a user only the sign-in entry, customer service and about us are shown.
        boolean signedIn = !TextUtils.isEmpty(MyApplication.userId);
        // Example: with a user id set, these four calls leave the sign-in entry GONE and the user,
        // counts and entry sections VISIBLE; with no user id, the reverse.
        loginLayout.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        userLayout.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        countsLayout.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        userEntriesLayout.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        if (signedIn) {
            loadMine();
        }
    }

    /**
     * Built as a field initializer, so the listener exists before onCreateView calls initViews; an
     * id matched by no case is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mine_login:
                    weChatLogin();
                    break;
                //访问我的 / 收藏我的 / 点赞我的
                case R.id.mine_browse:
                    // openCatchMe passes the number as the "type" extra; 1, 2 and 3 follow the
                    // order of the three entries.
                    openCatchMe(1);
                    break;
                case R.id.mine_collection:
                    openCatchMe(2);
                    break;
                case R.id.mine_like:
                    openCatchMe(3);
                    break;
                case R.id.mine_wallet:
                    startActivity(new Intent(view.getContext(), WalletActivity.class));
                    break;
                case R.id.mine_card:
                    startActivity(new Intent(view.getContext(), PersonInformationActivity.class));
                    break;
                case R.id.mine_information:
                    startActivity(new Intent(view.getContext(), InformationActivity.class));
                    break;
                case R.id.mine_company:
                    // A tap while loadingCompanies is true is dropped, not queued; the flag is
                    // cleared in either callback.
                    if (!loadingCompanies) {
                        openCompanies();
                    }
                    break;
                case R.id.mine_service:
                    startActivity(new Intent(view.getContext(), ServiceActivity.class));
                    break;
                case R.id.mine_about:
                    startActivity(new Intent(view.getContext(), AboutUsActivity.class));
                    break;
            }
        }
    };

    /**
     * The receiver must read "type" as an int, since putExtra is given an int here.
     */
    private void openCatchMe(int type) {
        Intent intent = new Intent(view.getContext(), CatchMeActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 微信登录: WeChat answers through WXEntryActivity, which signs in and sets MyApplication.userId.
     */
    private void weChatLogin() {
        // Creates and registers the API object on every tap; the boolean asks the SDK to check the
        // app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the profile, not only the id; state comes back
        // unchanged in the reply so the receiver can match it to this request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_login";
        // false when WeChat is missing or too old.
        if (!api.sendReq(req)) {
            toast.show(view.getContext(), "请先安装微信！");
        }
    }

    /**
     * 我的信息
     */
    private void loadMine() {
        // Starts the post from a new thread; results come back through the StringCallback below.
        new Thread() {
            @Override
            public void run() {
                // Body is the JSON of MainMineInfo, whose only field is userId, read from
                // MyApplication.userId when the thread runs.
                OkHttpUtils.postString()
                        .url(Constans.MAIN_MINE_URL)
                        .content(JSON.toJSONString(new MainMineInfo(MyApplication.userId)))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            // On failure the views keep what they show.
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.i("result", "我的 onError: ");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("result", "我的信息: " + response);
                                MainMineBean bean = JSON.parseObject(response, MainMineBean.class);
                                // Skips the UI update once the fragment is detached.
                                if (getActivity() == null || bean == null || !"200".equals(bean.getCode())) {
                                    return;
                                }
                                MainMineBean.UserBean user = bean.getUser();
                                // With no user object only the balance line below is updated;
                                // name, photo and counters keep their old text.
                                if (user != null) {
                                    // Loads the photo only when there is an address, so an empty
                                    // one leaves whatever image the view already holds.
                                    if (!TextUtils.isEmpty(user.getUSER_PHOTO())) {
                                        Glide.with(view).load(user.getUSER_PHOTO()).into(photoView);
                                    }
                                    nameView.setText(user.getUSER_NAME());
                                    if (!TextUtils.isEmpty(user.getUSER_WECHAT())) {
                                        // Example: a WeChat id of "abc" shows as 微信号: abc; a null
                                        // or empty one shows the not-bound text.
                                        wechatView.setText("微信号: " + user.getUSER_WECHAT());
                                    } else {
                                        wechatView.setText("微信号暂未绑定");
                                    }
                                    // String.valueOf is needed if these counters are numbers,
                                    // since setText with a bare int looks up a string resource
                                    // instead.
                                    browseNumber.setText(String.valueOf(user.getUSER_BROWSE_NUMBER()));
                                    collectionNumber.setText(String.valueOf(user.getUSER_COLLECTION_NUMBER()));
                                    likeNumber.setText(String.valueOf(user.getUSER_LIKE_NUMBER()));
                                }
                                // Example: a sumMoney of "12.50" shows ¥ 12.50, and a missing or
                                // empty one shows ¥ 0.00; the text is used as sent, not
                                // reformatted.
                                moneyView.setText("¥ " + (TextUtils.isEmpty(bean.getSumMoney()) ? "0.00" : bean.getSumMoney()));
                            }
                        });
            }
        }.start();
    }

    /**
     * 我的公司: MyCompanyActivity needs at least one own company (the current one first); with
     * none the first company is added instead.
     */
    private void openCompanies() {
        // Set before the thread starts, so a tap arriving during the request is dropped by
        // onClick.
        loadingCompanies = true;
        new Thread() {
            @Override
            public void run() {
                // Both arguments are the own id: the own card, as FindFragment asks for it.
                OkHttpUtils.postString()
                        .url(Constans.USER_CARD_URL_WATCH)
                        .content(JSON.toJSONString(new BusinessCardInfo(MyApplication.userId, MyApplication.userId)))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Cleared before the detach check, so a later tap can retry even
                                // if this error arrives after the fragment has left.
                                loadingCompanies = false;
                                if (getActivity() != null) {
                                    toast.show(view.getContext(), "网络不佳！");
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Cleared on every reply, including rejected ones, so a failed
                                // lookup never blocks further taps.
                                loadingCompanies = false;
                                UserCardWatchBean bean = JSON.parseObject(response, UserCardWatchBean.class);
                                // Once detached, the reply is dropped without a message.
                                if (getActivity() == null) {
                                    return;
                                }
                                // A missing body or any code other than "200" shows one error
                                // toast and opens nothing.
                                if (bean == null || !"200".equals(bean.getCode())) {
                                    toast.show(view.getContext(), "获取公司信息失败！");
                                    return;
                                }
                                // Copied into an ArrayList so the extra has a Serializable type,
                                // and so a null position list becomes an empty one.
                                ArrayList<UserCardWatchBean.PositionBean> positions = new ArrayList<>();
                                if (bean.getPosition() != null) {
                                    positions.addAll(bean.getPosition());
                                }
                                Intent intent;
                                // Example: two positions open MyCompanyActivity with both in
                                // "list"; zero positions, or none in the reply, open
                                // ChangeCompanyActivity with "status" 1.
                                if (positions.size() > 0) {
                                    intent = new Intent(view.getContext(), MyCompanyActivity.class);
                                    intent.putExtra("list", positions);
                                } else {
                                    intent = new Intent(view.getContext(), ChangeCompanyActivity.class);
                                    intent.putExtra("status", 1);
                                }
                                startActivity(intent);
                            }
                        });
            }
        }.start();
    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth false, AutoSize scales by height against a 1920 dp design height.
        return 1920;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
