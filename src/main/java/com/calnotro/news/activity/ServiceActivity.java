/*
 * Shows one user's business card and the actions a visitor can take on it. On creation it posts a
 * visit record, and only when that call answers code 200 does it start two more requests on their
 * own threads: one for the card details and one for recent visitor avatars. Each request writes
 * its views back through runOnUiThread. The card load fills positions, qq, email, wechat,
 * photoPath and the two state flags; the single click listener later reads them to open other
 * screens, save or dial the number, or send collect and like requests. The collect and like
 * callbacks flip isCollection and isLiked and adjust the displayed counts by one.
 */
package com.calnotro.news.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calnotro.news.R;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.AddBrowseBean;
import com.calnotro.news.bean.AddBrowseInfo;
import com.calnotro.news.bean.BusinessCardInfo;
import com.calnotro.news.bean.CatchMeBean;
import com.calnotro.news.bean.CatchMeInfo;
import com.calnotro.news.bean.CollectionInfo;
import com.calnotro.news.bean.UserCardWatchBean;
import com.calnotro.news.ui.CustomRoundAngleImageView;
import com.calnotro.news.utils.AndroidWorkaround;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.ToastNotRepeat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Implements CustomAdapt so the screen-size adaptation library scales this screen by the values
 * returned from getSizeInDp and isBaseOnWidth instead of its global setting.
 */
public class ServiceActivity extends AppCompatActivity implements CustomAdapt {

    /**
     * backButton closes the screen. likeIcon shows the collect state and goodIcon shows the like
     * state. Both icons are swapped by the card load and by the submitFavorite callbacks.
     */
    private ImageView backButton, likeIcon, goodIcon;
    private ImageView nearPeopleArrow;
    /**
     * Clickable rows, each routed by id through clickListener. The phone row opens the
     * save-or-dial dialog, and the others start screens for positions, more info, the contact
     * network and recent visitors.
     */
    private RelativeLayout companyLayout, phoneLayout,
            moreLayout, peopleLayout, newsLayout, recentLayout;
    /**
     * Tapping likeLayout sends a collect request and tapping goodLayout sends a like request, both
     * through submitFavorite.
     */
    private LinearLayout likeLayout, goodLayout;
    /**
     * Five avatar slots for recent visitors. The visitor callback shows them from the middle
     * outward depending on how many visitors came back.
     */
    private CustomRoundAngleImageView photoView, nearPeopleOne, nearPeopleTwo, nearPeopleThree, nearPeopleFour,
            nearPeopleFive;
    /**
     * Their displayed text is the source for the contact scan, the saved contact and the dialed
     * number. Until the card load fills them, those actions use whatever text the layout starts
     * with.
     */
    private TextView nameView, phoneView;
    /**
     * likeCountView and goodCountView hold plain integers, because the submit callbacks parse them
     * and write back the value plus or minus one. maskView is shown or hidden in onResume.
     */
    private TextView wechatView, maskView, likeCountView, goodCountView, nearPeopleTitle, nearPeopleEmpty;
    private ImageView sexView;
    /**
     * All four stay null until the card load sets them. The photo tap, the more-info screen and
     * saveContact each treat empty values as absent.
     */
    private String photoPath, qq, email, wechat;
    /**
     * Used for every message on this screen. It is created in initViews, so nothing may show a
     * toast before that runs.
     */
    private ToastNotRepeat toast;
    /**
     * Positions of the card owner, cleared and refilled by each successful card load. The company
     * screen gets the list as an extra, and the contact save takes company and address from its
     * first element.
     */
    private List<UserCardWatchBean.PositionBean> positions = new ArrayList<>();
    /**
     * Recent visitors from the last successful visitor request. Only the first five are ever
     * shown.
     */
    private List<CatchMeBean.dataBean> nearVisitors = new ArrayList<>();
    /**
     * Identifies the card being viewed. It is sent with the visit, card, visitor, collect and like
     * requests and passed to the recent-visitor and contact-network screens.
     */
    private String userId = "a6a93502e0aa47b4aec2cd805206a222";
    /**
     * Set by the contact scan in the phone dialog: true once a phone row's display name equals the
     * shown name. It then picks between a new contact and the contact editor.
     */
    private boolean isSave = false;
    /**
     * Read when a collect response arrives to tell whether it was an add or a removal. The card
     * load sets it from COLLECTION, then only the collect callbacks change it.
     */
    private boolean isCollection = false;
    /**
     * Mirrors the LIKE field from the card load. Read when a like response arrives to tell a like
     * from an unlike, and flipped only when the server answers 200.
     */
    private boolean isLiked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById there looks up views
        // in it.
        setContentView(R.layout.activity_service);

        //解决虚拟导航键问题
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }

        // initViews must run before loadData: the network callbacks write to the view fields and
        // to toast, which are null until initViews assigns them.
        initViews();
        loadData();
    }

    /**
     * Looks up every view used later and attaches the one shared click listener. Any id missing
     * from the layout would leave its field null and fail at the first use.
     */
    private void initViews() {
        toast = new ToastNotRepeat();
        backButton = findViewById(R.id.service_back);
        maskView = findViewById(R.id.tx_zhezhao);
        companyLayout = findViewById(R.id.service_company);
        phoneLayout = findViewById(R.id.service_phone);
        moreLayout = findViewById(R.id.service_more);
        peopleLayout = findViewById(R.id.service_people);
        newsLayout = findViewById(R.id.service_news);
        recentLayout = findViewById(R.id.business_card_recent);
        photoView = findViewById(R.id.photo);
        nameView = findViewById(R.id.name);
        sexView = findViewById(R.id.sex);
        wechatView = findViewById(R.id.weixin);

        phoneView = findViewById(R.id.phone_tx);
        likeIcon = findViewById(R.id.like);
        likeCountView = findViewById(R.id.like_number);
        goodIcon = findViewById(R.id.good);
        goodCountView = findViewById(R.id.good_number);
        likeLayout = findViewById(R.id.ll_like);
        goodLayout = findViewById(R.id.ll_good);

        nearPeopleOne = findViewById(R.id.business_card_neer_people_one);
        nearPeopleTwo = findViewById(R.id.business_card_neer_people_two);
        nearPeopleThree = findViewById(R.id.business_card_neer_people_three);
        nearPeopleFour = findViewById(R.id.business_card_neer_people_four);
        nearPeopleFive = findViewById(R.id.business_card_neer_people_five);
        nearPeopleTitle = findViewById(R.id.business_card_neer_people);
        nearPeopleEmpty = findViewById(R.id.business_card_neer_people_none);
        nearPeopleArrow = findViewById(R.id.business_card_neer_people_into);

        // All views share clickListener, which switches on the view id. maskView is registered as
        // well, so it takes taps on whatever it covers, and the switch has no branch for its id.
        backButton.setOnClickListener(clickListener);
        maskView.setOnClickListener(clickListener);
        companyLayout.setOnClickListener(clickListener);
        phoneLayout.setOnClickListener(clickListener);
        moreLayout.setOnClickListener(clickListener);
        peopleLayout.setOnClickListener(clickListener);
        newsLayout.setOnClickListener(clickListener);
        recentLayout.setOnClickListener(clickListener);
        photoView.setOnClickListener(clickListener);
        likeLayout.setOnClickListener(clickListener);
        goodLayout.setOnClickListener(clickListener);
    }

    //点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the tapped view's id. Ids without a case fall through the switch and
            // do nothing.
            switch (v.getId()) {
                case R.id.service_back://返回
                    finish();
                    break;
                case R.id.ll_like://收藏
                    // true selects the collect endpoint, and the result updates likeIcon,
                    // likeCountView and isCollection.
                    submitFavorite(true);
                    break;
                case R.id.ll_good://点赞
                    // false selects the like endpoint, and the result updates goodIcon,
                    // goodCountView and isLiked.
                    submitFavorite(false);
                    break;
                case R.id.photo://头像
                    // photoPath is set only when the card load returned a non-empty photo, so
                    // before that load, or for a card with no photo, the tap shows the no-image
                    // toast instead of opening the viewer.
                    if (!TextUtils.isEmpty(photoPath)) {
                        Intent intent = new Intent(ServiceActivity.this, ImageViewSeeActivity.class);
                        intent.putExtra("path", photoPath);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    } else {
                        toast.show(ServiceActivity.this, "暂无图片！");
                    }
                    break;
                case R.id.business_card_recent: //近期访问者
                    // The recent-visitors screen gets the card's id under "userid". The null check
                    // leaves the extra out rather than putting a null.
                    Intent intentRecent = new Intent(ServiceActivity.this, RecentVisitorsActivity.class);
                    if (userId != null) {
                        intentRecent.putExtra("userid", userId);
                    }
                    startActivity(intentRecent);
                    break;
                case R.id.service_company://公司
                    // The list of positions is attached only when it holds at least one entry.
                    // When it is empty or the card load has not finished, CompanyActivity starts
                    // with no "list" extra at all.
                    Intent intent = new Intent(ServiceActivity.this, CompanyActivity.class);
                    if (positions != null && positions.size() > 0) {
                        // The cast works because the field holds an ArrayList, which implements
                        // Serializable. The list is put into the Intent as it is at tap time.
                        intent.putExtra("list", (Serializable) positions);
                    }
                    startActivity(intent);
                    break;
                case R.id.service_phone://电话
                    //自定义弹出框
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(ServiceActivity.this).inflate(R.layout.layout_dialog, null);
                    // Builds a centered dialog from layout_dialog. The AlertDialog is created
                    // empty and shown first, and only then is its window given the custom content
                    // and size.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ServiceActivity.this);
                    final Dialog dialog = builder.create();
                    dialog.show();
                    // 注意：要在dialog.show()的后面
                    dialog.getWindow().setContentView(linearLayout);
                    // AlertDialog installs its own content view when it is shown. Setting the
                    // custom view and attributes after show() keeps them from being replaced.
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    // Width is 80 percent of the screen width in pixels, truncated to int. For
                    // example, 1080 px gives 864 px. Height wraps the content.
                    params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(params);

                    TextView tvTitle = linearLayout.findViewById(R.id.titile);
                    TextView tvMessage = linearLayout.findViewById(R.id.message);
                    // The ids do not match the actions: the view with id sure is labelled save and
                    // stores the contact, while the view with id cancel is labelled dial and
                    // starts the dialer.
                    final TextView ok = linearLayout.findViewById(R.id.sure);
                    final TextView cancel = linearLayout.findViewById(R.id.cancel);
                    tvTitle.setText("请选择！");
                    tvMessage.setText("您可以选择直接拨打电话，或是保存号码到手机通讯录中！");
                    ok.setText("保存");
                    cancel.setText("拨打");

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Needs read and write access to contacts and read access to external
                            // storage. The first one denied shows the missing-permission toast and
                            // returns with the dialog still open, and no permission request is
                            // made here.
                            if (isPermissionDenied(Manifest.permission.READ_CONTACTS)) {
                                toast.show(ServiceActivity.this, "缺少权限！请前往设置添加权限！");
                                return;
                            }
                            if (isPermissionDenied(Manifest.permission.WRITE_CONTACTS)) {
                                toast.show(ServiceActivity.this, "缺少权限！请前往设置添加权限！");
                                return;
                            }
                            if (isPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                toast.show(ServiceActivity.this, "缺少权限！请前往设置添加权限！");
                                return;
                            }

                            //系统联系人数据库的查询表
                            Cursor cursor = getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                                            ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                                    null, null, null);
                            // Scans every phone row in the system contacts. Rows with an empty
                            // number are skipped. The loop stops at the first row whose display
                            // name equals the shown name, leaving isSave true, and any
                            // non-matching row read later sets it back to false.
                            if (cursor != null) {//判断查询结果是否为空
                                while (cursor.moveToNext()) {
                                    String number = cursor.getString(1);
                                    if (TextUtils.isEmpty(number)) {
                                        continue;
                                    } else {
                                        String addressBook = cursor.getString(0);
                                        // Exact, case-sensitive string comparison of the contact's
                                        // display name with the name on the card. A contact saved
                                        // under a slightly different name counts as not present.
                                        if (addressBook.equals(nameView.getText().toString())) {
                                            isSave = true;
                                            break;
                                        } else {
                                            isSave = false;
                                        }
                                    }
                                }
                                cursor.close();
                            }
                            // No matching contact creates a new one with every card field that is
                            // set. A match opens the system editor so the number can be added to
                            // an existing contact.
                            if (!isSave) {
                                // Company and address come from the first position, and are left
                                // out while there is none. The address is the contact address and
                                // the detailed address joined by one space.
                                if (saveContact(ServiceActivity.this, nameView.getText().toString(),
                                        phoneView.getText().toString(),
                                        positions.isEmpty() ? null : positions.get(0).getUNIT_NAME(),
                                        positions.isEmpty() ? null : positions.get(0).getUNIT_CONTACT_ADDRESS() + " " + positions.get(0).getUNIT_DETAILED_ADDRESS(),
                                        email,
                                        qq,
                                        wechat)) {
                                    // The dialog closes only on success. On failure it stays open
                                    // so the user can retry or dial instead.
                                    toast.show(ServiceActivity.this, "号码保存至新建联系人中！");
                                    dialog.dismiss();
                                } else {
                                    // saveContact returns false when any insert throws. Inserts
                                    // that succeeded before the exception are not undone, because
                                    // each one is a separate call.
                                    toast.show(ServiceActivity.this, "保存失败！");
                                }
                            } else {
                                // The editor is started before the toast and the dismiss. The
                                // toast tells the user the contact exists and that the number can
                                // still be added.
                                openContactEditor(ServiceActivity.this, nameView.getText().toString(), phoneView.getText().toString());
                                toast.show(ServiceActivity.this, "该联系人已存在！可继续添加电话号码！");
                                dialog.dismiss();
                            }

                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Takes the number from the displayed text, so it dials whatever
                            // phoneView shows at the moment of the tap.
                            dialPhone(phoneView.getText().toString());
                            dialog.dismiss();
                        }
                    });
                    break;
                case R.id.service_more://更多信息
                    // qq and email come from the card load. Each is passed only when non-empty, so
                    // MoreInformationActivity must handle missing extras.
                    Intent intentMore = new Intent(ServiceActivity.this, MoreInformationActivity.class);
                    if (!TextUtils.isEmpty(qq)) {
                        intentMore.putExtra("qq", qq);
                    }
                    if (!TextUtils.isEmpty(email)) {
                        intentMore.putExtra("email", email);
                    }

                    startActivity(intentMore);
                    break;
                case R.id.service_people://人脉
                    Intent intentPeople = new Intent(ServiceActivity.this, PeopleNetActivity.class);
                    // Passes the card's id under "ids", unlike the recent-visitor screen, which
                    // uses "userid".
                    intentPeople.putExtra("ids", userId);
                    startActivity(intentPeople);
                    break;
                case R.id.service_news://动态

                    break;
            }
        }
    };

    /**
     * 加载数据
     */
    private void loadData() {

        //增加最近访客
        new Thread() {
            @Override
            public void run() {
                // Records the visit by posting the viewer's id (MyApplication.userId) and the
                // card's id as JSON. The card and visitor requests below are started only from
                // this request's success branch.
                OkHttpUtils.postString()
                        .url(Constans.ADD_BROWSE_URL)
                        .content(JSON.toJSONString(new AddBrowseInfo(MyApplication.userId, userId)))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A network failure on the visit call shows a single message.
                                // Neither follow-up request runs, so the card keeps its layout
                                // defaults.
                                toast.show(ServiceActivity.this, "网络不佳！");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                AddBrowseBean addBrowseBean = JSON.parseObject(response, AddBrowseBean.class);
                                if (addBrowseBean != null) {
                                    // Only code "200" goes on. Any other code, or a body that
                                    // parses to null, ends the chain silently, leaving the card
                                    // and visitor views untouched.
                                    if (addBrowseBean.getCode().equals("200")) {
                                        //获取业务名片信息
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                // The card request sends the card's id first and the
                                                // viewer's id second, the reverse of the visit
                                                // request. The response carries the per-viewer LIKE
                                                // and COLLECTION flags read below.
                                                OkHttpUtils.postString()
                                                        .url(Constans.USER_CARD_URL_WATCH)
                                                        .content(JSON.toJSONString(new BusinessCardInfo(userId, MyApplication.userId)))
                                                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                                        .build()
                                                        .execute(new StringCallback() {
                                                            @Override
                                                            public void onError(Call call, Exception e, int id) {
                                                            }

                                                            @Override
                                                            public void onResponse(String response, final int id) {
                                                                Log.i("result", "onResponse: " + response);
                                                                final UserCardWatchBean userCardWatchBean =
                                                                        JSON.parseObject(response, UserCardWatchBean.class);
                                                                if (userCardWatchBean != null) {
                                                                    if (userCardWatchBean.getCode().equals("200")) {
                                                                        // positions is emptied on every 200 response, even
                                                                        // if the user object turns out to be null. In that
                                                                        // case the list stays empty and no view is updated.
                                                                        positions.clear();
                                                                        if (userCardWatchBean.getUser() != null) {
                                                                            for (UserCardWatchBean.PositionBean positionBean :
                                                                                    userCardWatchBean.getPosition()) {
                                                                                positions.add(positionBean);
                                                                            }

                                                                            // Everything below touches views or fields read by
                                                                            // click handlers, so it runs on the UI thread after
                                                                            // positions has been refilled.
                                                                            runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    phoneView.setText(userCardWatchBean.getUser().getUSER_PHONE());
                                                                                    nameView.setText(userCardWatchBean.getUser().getUSER_NAME());
                                                                                    // Sex value 1 picks the man icon. Any other value,
                                                                                    // including 0, picks the women icon.
                                                                                    if (userCardWatchBean.getUser().getUSER_SEX() == 1) {
                                                                                        sexView.setImageResource(R.mipmap.icon_man);
                                                                                    } else {
                                                                                        sexView.setImageResource(R.mipmap.icon_women);
                                                                                    }
                                                                                    // An empty or null WeChat id shows the placeholder
                                                                                    // text instead of the prefixed id. The raw value is
                                                                                    // still stored in wechat.
                                                                                    if (!TextUtils.isEmpty(userCardWatchBean.getUser().getUSER_WECHAT())) {
                                                                                        wechatView.setText("微信号: " + userCardWatchBean.getUser().getUSER_WECHAT());
                                                                                    } else {
                                                                                        wechatView.setText("暂无微信号");
                                                                                    }

                                                                                    // Stored for later taps: the more-info screen reads
                                                                                    // qq and email, and saveContact reads all three.
                                                                                    qq = userCardWatchBean.getUser().getUSER_QQ();
                                                                                    email = userCardWatchBean.getUser().getUSER_EMAIL();
                                                                                    wechat = userCardWatchBean.getUser().getUSER_WECHAT();

                                                                                    // The photo is loaded and its path kept only when
                                                                                    // non-empty. A card without a photo leaves photoPath
                                                                                    // unchanged, so the photo tap keeps showing the
                                                                                    // no-image toast.
                                                                                    if (!TextUtils.isEmpty(userCardWatchBean.getUser().getUSER_PHOTO())) {
                                                                                        Glide.with(ServiceActivity.this)
                                                                                                .load(userCardWatchBean.getUser().getUSER_PHOTO())
                                                                                                .into(photoView);
                                                                                        photoPath = userCardWatchBean.getUser().getUSER_PHOTO();
                                                                                    }

                                                                                    // The like views show the collection count and the
                                                                                    // good views show the like count, matching the icon
                                                                                    // mapping below. Both are written as plain integers
                                                                                    // so the submit callbacks can parse and adjust them.
                                                                                    likeCountView
                                                                                            .setText("" + userCardWatchBean.getUser().getUSER_COLLECTION_NUMBER());
                                                                                    goodCountView
                                                                                            .setText("" + userCardWatchBean.getUser().getUSER_LIKE_NUMBER());

                                                                                    // LIKE drives the good icon and COLLECTION drives
                                                                                    // the like icon. Only 1 counts as set, and the local
                                                                                    // isLiked and isCollection flags follow them.
                                                                                    isLiked = userCardWatchBean.getUser().getLIKE() == 1;
                                                                                    isCollection = userCardWatchBean.getUser().getCOLLECTION() == 1;
                                                                                    if (userCardWatchBean.getUser().getLIKE() == 1) {
                                                                                        goodIcon.setImageResource(R.mipmap.icon_main_people_net_good_yes);
                                                                                    } else {
                                                                                        goodIcon.setImageResource(R.mipmap.icon_good);
                                                                                    }

                                                                                    if (userCardWatchBean.getUser().getCOLLECTION() == 1) {
                                                                                        likeIcon.setImageResource(R.mipmap.icon_main_people_net_like_yes);
                                                                                    } else {
                                                                                        likeIcon.setImageResource(R.mipmap.icon_collect);
                                                                                    }
                                                                                }
                                                                            });
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        });
                                            }
                                        }.start();

                                        //获取最近访客信息
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                // Asks for recent visitors of the card. It runs on
                                                // its own thread, alongside the card request, so the
                                                // two may finish in either order.
                                                OkHttpUtils.postString()
                                                        .url(Constans.CATCHME_URL)
                                                        .content(JSON.toJSONString(new CatchMeInfo(userId, "1", "1")))
                                                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                                        .build()
                                                        .execute(new StringCallback() {
                                                            @Override
                                                            public void onError(Call call, Exception e, int id) {
                                                                // On failure all five slots, the title and the arrow
                                                                // are hidden and the empty text is shown, just as
                                                                // for an empty list.
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        nearPeopleOne.setVisibility(View.GONE);
                                                                        nearPeopleTwo.setVisibility(View.GONE);
                                                                        nearPeopleThree.setVisibility(View.GONE);
                                                                        nearPeopleFour.setVisibility(View.GONE);
                                                                        nearPeopleFive.setVisibility(View.GONE);
                                                                        nearPeopleTitle.setVisibility(View.GONE);
                                                                        nearPeopleArrow.setVisibility(View.GONE);
                                                                        nearPeopleEmpty.setVisibility(View.VISIBLE);
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onResponse(String response, final int id) {
                                                                Log.i("result", "最近访问: " + response);
                                                                final CatchMeBean catchMeBean =
                                                                        JSON.parseObject(response, CatchMeBean.class);
                                                                if (catchMeBean != null) {
                                                                    if (catchMeBean.getCode().equals("200")) {
                                                                        // The previous list is replaced entirely. The loop
                                                                        // copies every returned entry, but only the first
                                                                        // five are placed on screen.
                                                                        nearVisitors.clear();
                                                                        for (CatchMeBean.dataBean dataBean :
                                                                                catchMeBean.getData()) {
                                                                            nearVisitors.add(dataBean);
                                                                        }

                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // Slots fill from the middle outward: 1 visitor uses
                                                                                // slot three; 2 use three and four; 3 use two to
                                                                                // four; 4 use two to five; 5 or more use all five.
                                                                                // For example, 3 visitors put entries 0, 1 and 2
                                                                                // into slots two, three and four, with one and five
                                                                                // hidden.
                                                                                if (nearVisitors.size() == 0) {
                                                                                    nearPeopleOne.setVisibility(View.GONE);
                                                                                    nearPeopleTwo.setVisibility(View.GONE);
                                                                                    nearPeopleThree.setVisibility(View.GONE);
                                                                                    nearPeopleFour.setVisibility(View.GONE);
                                                                                    nearPeopleFive.setVisibility(View.GONE);
                                                                                    nearPeopleTitle.setVisibility(View.GONE);
                                                                                    nearPeopleArrow.setVisibility(View.GONE);
                                                                                    nearPeopleEmpty.setVisibility(View.VISIBLE);
                                                                                } else if (nearVisitors.size() == 1) {
                                                                                    nearPeopleOne.setVisibility(View.GONE);
                                                                                    nearPeopleTwo.setVisibility(View.GONE);
                                                                                    nearPeopleThree.setVisibility(View.VISIBLE);
                                                                                    nearPeopleFour.setVisibility(View.GONE);
                                                                                    nearPeopleFive.setVisibility(View.GONE);
                                                                                    nearPeopleTitle.setVisibility(View.VISIBLE);
                                                                                    nearPeopleArrow.setVisibility(View.VISIBLE);
                                                                                    nearPeopleEmpty.setVisibility(View.GONE);
                                                                                    // Each avatar is loaded only when its photo value is
                                                                                    // non-null. A visible slot with a null photo keeps
                                                                                    // its previous image or the layout default.
                                                                                    if (nearVisitors.get(0).getUSER_PHOTO() != null) {
                                                                                        Glide.with(ServiceActivity.this)
                                                                                                .load(nearVisitors.get(0).getUSER_PHOTO())
                                                                                                .into(nearPeopleThree);
                                                                                    }
                                                                                } else if (nearVisitors.size() == 2) {
                                                                                    nearPeopleOne.setVisibility(View.GONE);
                                                                                    nearPeopleTwo.setVisibility(View.GONE);
                                                                                    nearPeopleThree.setVisibility(View.VISIBLE);
                                                                                    nearPeopleFour.setVisibility(View.VISIBLE);
                                                                                    nearPeopleFive.setVisibility(View.GONE);
                                                                                    nearPeopleTitle.setVisibility(View.VISIBLE);
                                                                                    nearPeopleArrow.setVisibility(View.VISIBLE);
                                                                                    nearPeopleEmpty.setVisibility(View.GONE);
                                                                                    if (nearVisitors.get(0).getUSER_PHOTO() != null) {
                                                                                        Glide.with(ServiceActivity.this)
                                                                                                .load(nearVisitors.get(0).getUSER_PHOTO())
                                                                                                .into(nearPeopleThree);
                                                                                    }
                                                                                    if (nearVisitors.get(1).getUSER_PHOTO() != null) {
                                                                                        Glide.with(ServiceActivity.this)
                                                                                                .load(nearVisitors.get(1).getUSER_PHOTO())
                                                                                                .into(nearPeopleFour);
                                                                                    }
                                                                                } else if (nearVisitors.size() == 3) {
                                                                                    nearPeopleOne.setVisibility(View.GONE);
                                                                                    nearPeopleTwo.setVisibility(View.VISIBLE);
                                                                                    nearPeopleThree.setVisibility(View.VISIBLE);
                                                                                    nearPeopleFour.setVisibility(View.VISIBLE);
                                                                                    nearPeopleFive.setVisibility(View.GONE);
                                                                                    nearPeopleTitle.setVisibility(View.VISIBLE);
                                                                                    nearPeopleArrow.setVisibility(View.VISIBLE);
                                                                                    nearPeopleEmpty.setVisibility(View.GONE);
                                                                                    if (nearVisitors.get(0).getUSER_PHOTO() != null) {
                                                                                        Glide.with(ServiceActivity.this)
                                                                                                .load(nearVisitors.get(0).getUSER_PHOTO())
                                                                                                .into(nearPeopleTwo);
                                                                                    }
                                                                                    if (nearVisitors.get(1).getUSER_PHOTO() != null) {
                                                                                        Glide.with(ServiceActivity.this)
                                                                                                .load(nearVisitors.get(1).getUSER_PHOTO())
                                                                                                .into(nearPeopleThree);
                                                                                    }
                                                                                    if (nearVisitors.get(2).getUSER_PHOTO() != null) {
                                                                                        Glide.with(ServiceActivity.this)
                                                                                                .load(nearVisitors.get(2).getUSER_PHOTO())
                                                                                                .into(nearPeopleFour);
                                                                                    }
                                                                                } else if (nearVisitors.size() == 4) {
                                                                                    nearPeopleOne.setVisibility(View.GONE);
                                                                                    nearPeopleTwo.setVisibility(View.VISIBLE);
                                                                                    nearPeopleThree.setVisibility(View.VISIBLE);
                                                                                    nearPeopleFour.setVisibility(View.VISIBLE);
                                                                                    nearPeopleFive.setVisibility(View.VISIBLE);
                                                                                    nearPeopleTitle.setVisibility(View.VISIBLE);
                                                                                    nearPeopleArrow.setVisibility(View.VISIBLE);
                                                                                    nearPeopleEmpty.setVisibility(View.GONE);
                                                                                    if (nearVisitors.get(0).getUSER_PHOTO() != null) {
                                                                                        Glide.with(ServiceActivity.this)
                                                                                                .load(nearVisitors.get(0).getUSER_PHOTO())
                                                                                                .into(nearPeopleTwo);
                                                                                    }
                                                                                    if (nearVisitors.get(1).getUSER_PHOTO() != null) {
                                                                                        Glide.with(ServiceActivity.this)
                                                                                                .load(nearVisitors.get(1).getUSER_PHOTO())
                                                                                                .into(nearPeopleThree);
                                                                                    }
                                                                                    if (nearVisitors.get(2).getUSER_PHOTO() != null) {
                                                                                        Glide.with(ServiceActivity.this)
                                                                                                .load(nearVisitors.get(2).getUSER_PHOTO())
                                                                                                .into(nearPeopleFour);
                                                                                    }
                                                                                    if (nearVisitors.get(3).getUSER_PHOTO() != null) {
                                                                                        Glide.with(ServiceActivity.this)
                                                                                                .load(nearVisitors.get(3).getUSER_PHOTO())
                                                                                                .into(nearPeopleFive);
                                                                                    }
                                                                                } else if (nearVisitors.size() >= 5) {
                                                                                    nearPeopleOne.setVisibility(View.VISIBLE);
                                                                                    nearPeopleTwo.setVisibility(View.VISIBLE);
                                                                                    nearPeopleThree.setVisibility(View.VISIBLE);
                                                                                    nearPeopleFour.setVisibility(View.VISIBLE);
                                                                                    nearPeopleFive.setVisibility(View.VISIBLE);
                                                                                    nearPeopleTitle.setVisibility(View.VISIBLE);
                                                                                    nearPeopleArrow.setVisibility(View.VISIBLE);
                                                                                    nearPeopleEmpty.setVisibility(View.GONE);
                                                                                    if (nearVisitors.get(0).getUSER_PHOTO() != null) {
                                                                                        Glide.with(ServiceActivity.this)
                                                                                                .load(nearVisitors.get(0).getUSER_PHOTO())
                                                                                                .into(nearPeopleOne);
                                                                                    }
                                                                                    if (nearVisitors.get(1).getUSER_PHOTO() != null) {
                                                                                        Glide.with(ServiceActivity.this)
                                                                                                .load(nearVisitors.get(1).getUSER_PHOTO())
                                                                                                .into(nearPeopleTwo);
                                                                                    }
                                                                                    if (nearVisitors.get(2).getUSER_PHOTO() != null) {
                                                                                        Glide.with(ServiceActivity.this)
                                                                                                .load(nearVisitors.get(2).getUSER_PHOTO())
                                                                                                .into(nearPeopleThree);
                                                                                    }
                                                                                    if (nearVisitors.get(3).getUSER_PHOTO() != null) {
                                                                                        Glide.with(ServiceActivity.this)
                                                                                                .load(nearVisitors.get(3).getUSER_PHOTO())
                                                                                                .into(nearPeopleFour);
                                                                                    }
                                                                                    if (nearVisitors.get(4).getUSER_PHOTO() != null) {
                                                                                        Glide.with(ServiceActivity.this)
                                                                                                .load(nearVisitors.get(4).getUSER_PHOTO())
                                                                                                .into(nearPeopleFive);
                                                                                    }
                                                                                }
                                                                            }
                                                                        });
                                                                    } else {
                                                                        // A non-200 code is handled like an empty list:
                                                                        // slots, title and arrow hidden, empty text shown.
                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                nearPeopleOne.setVisibility(View.GONE);
                                                                                nearPeopleTwo.setVisibility(View.GONE);
                                                                                nearPeopleThree.setVisibility(View.GONE);
                                                                                nearPeopleFour.setVisibility(View.GONE);
                                                                                nearPeopleFive.setVisibility(View.GONE);
                                                                                nearPeopleTitle.setVisibility(View.GONE);
                                                                                nearPeopleArrow.setVisibility(View.GONE);
                                                                                nearPeopleEmpty.setVisibility(View.VISIBLE);
                                                                            }
                                                                        });
                                                                    }
                                                                } else {
                                                                    // A body that parses to null is handled like a
                                                                    // network error, showing the empty state.
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            nearPeopleOne.setVisibility(View.GONE);
                                                                            nearPeopleTwo.setVisibility(View.GONE);
                                                                            nearPeopleThree.setVisibility(View.GONE);
                                                                            nearPeopleFour.setVisibility(View.GONE);
                                                                            nearPeopleFive.setVisibility(View.GONE);
                                                                            nearPeopleTitle.setVisibility(View.GONE);
                                                                            nearPeopleArrow.setVisibility(View.GONE);
                                                                            nearPeopleEmpty.setVisibility(View.VISIBLE);
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        });
                                            }
                                        }.start();
                                    }
                                }
                            }
                        });
            }
        }.start();
    }

    /**
     * Sends a collect (isLike true) or like (isLike false) request on a new thread. Each endpoint
     * is called the same way for adding and removing; whether a 200 response means added or
     * removed depends only on the current isCollection or isLiked flag. Neither icon nor count
     * changes until a response arrives.
     */
    private void submitFavorite(final boolean isLike) {
        new Thread() {
            @Override
            public void run() {
                if (isLike) {
                    // The body holds the viewer's id and the card's id, built with the same
                    // CollectionInfo type that the like branch uses.
                    OkHttpUtils.postString()
                            .url(Constans.COLLECTIONED_URL)
                            .content(JSON.toJSONString(new CollectionInfo(MyApplication.userId, userId)))
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // On a network error the icon is reset to match the unchanged
                                    // flag, so a failed removal keeps the filled icon and a failed
                                    // add keeps the empty one. The count is left as it is.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isCollection) {
                                                toast.show(ServiceActivity.this, "取消收藏失败！");
                                                likeIcon.setImageResource(R.mipmap.icon_main_people_net_like_yes);
                                                isCollection = true;
                                            } else {
                                                toast.show(ServiceActivity.this, "收藏失败！");
                                                likeIcon.setImageResource(R.mipmap.icon_collect);
                                                isCollection = false;
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // The response uses the same code-bearing type as the visit
                                    // call, and only its code is read.
                                    final AddBrowseBean addBrowseBean =
                                            JSON.parseObject(response, AddBrowseBean.class);
                                    if (addBrowseBean != null) {
                                        // Only 200 and 500 change the UI. Any other code, or a
                                        // body that parses to null, leaves the icon, count and
                                        // flag as they are.
                                        if (addBrowseBean.getCode().equals("200")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // A 200 answer flips the state and moves the count
                                                    // by one. For example, with isCollection true and
                                                    // the count showing 12, the icon turns empty, the
                                                    // count becomes 11 and isCollection becomes false. A
                                                    // second tap then counts as an add.
                                                    if (isCollection) {
                                                        toast.show(ServiceActivity.this, "取消收藏！");
                                                        likeIcon.setImageResource(R.mipmap.icon_collect);
                                                        likeCountView.setText("" + (Integer.parseInt(likeCountView.getText().toString()) - 1));
                                                        isCollection = false;
                                                    } else {
                                                        toast.show(ServiceActivity.this, "收藏成功！");
                                                        likeIcon.setImageResource(R.mipmap.icon_main_people_net_like_yes);
                                                        likeCountView.setText("" + (Integer.parseInt(likeCountView.getText().toString()) + 1));
                                                        isCollection = true;
                                                    }
                                                }
                                            });
                                        } else if (addBrowseBean.getCode().equals("500")) {
                                            // A 500 answer is treated like a network error: a
                                            // failure toast, the icon set to match the unchanged
                                            // flag, and no count change.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (isCollection) {
                                                        toast.show(ServiceActivity.this, "取消收藏失败！");
                                                        likeIcon.setImageResource(R.mipmap.icon_main_people_net_like_yes);
                                                        isCollection = true;
                                                    } else {
                                                        toast.show(ServiceActivity.this, "收藏失败！");
                                                        likeIcon.setImageResource(R.mipmap.icon_collect);
                                                        isCollection = false;
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                } else {
                    // Same flow as the collect branch, but against the like endpoint, driving
                    // goodIcon, goodCountView and isLiked.
                    OkHttpUtils.postString()
                            .url(Constans.LIKEED_URL)
                            .content(JSON.toJSONString(new CollectionInfo(MyApplication.userId, userId)))
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Keeps the like icon in step with the unchanged isLiked flag
                                    // after a network error. The count is not touched.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isLiked) {
                                                toast.show(ServiceActivity.this, "取消点赞失败！");
                                                goodIcon.setImageResource(R.mipmap.icon_main_people_net_good_yes);
                                                isLiked = true;
                                            } else {
                                                toast.show(ServiceActivity.this, "点赞失败！");
                                                goodIcon.setImageResource(R.mipmap.icon_good);
                                                isLiked = false;
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    final AddBrowseBean addBrowseBean =
                                            JSON.parseObject(response, AddBrowseBean.class);
                                    if (addBrowseBean != null) {
                                        if (addBrowseBean.getCode().equals("200")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // For example, with isLiked false and the count
                                                    // showing 4, a 200 answer turns the icon filled,
                                                    // shows 5 and sets isLiked true.
                                                    if (isLiked) {
                                                        toast.show(ServiceActivity.this, "取消点赞！");
                                                        goodIcon.setImageResource(R.mipmap.icon_good);
                                                        goodCountView.setText("" + (Integer.parseInt(goodCountView.getText().toString()) - 1));
                                                        isLiked = false;
                                                    } else {
                                                        toast.show(ServiceActivity.this, "点赞成功！");
                                                        goodIcon.setImageResource(R.mipmap.icon_main_people_net_good_yes);
                                                        goodCountView.setText("" + (Integer.parseInt(goodCountView.getText().toString()) + 1));
                                                        isLiked = true;
                                                    }
                                                }
                                            });
                                        } else if (addBrowseBean.getCode().equals("500")) {
                                            // A 500 answer leaves isLiked as it was and shows the
                                            // failure toast matching the attempted action.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (isLiked) {
                                                        toast.show(ServiceActivity.this, "取消点赞失败！");
                                                        goodIcon.setImageResource(R.mipmap.icon_main_people_net_good_yes);
                                                        isLiked = true;
                                                    } else {
                                                        toast.show(ServiceActivity.this, "点赞失败！");
                                                        goodIcon.setImageResource(R.mipmap.icon_good);
                                                        isLiked = false;
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                }
            }
        }.start();
    }

    /**
     * The mask is re-evaluated on every resume, so a change to MyApplication.userStatus made on
     * another screen shows up when the user returns here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("result", "onResume: " + MyApplication.userStatus);
        // The mask is hidden only when the status string equals "3". Every other value shows it.
        if (MyApplication.userStatus.equals("3")) {
            maskView.setVisibility(View.GONE);
        } else {
            maskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Design size of 1920 dp, used together with isBaseOnWidth returning false, so the adaptation
     * library scales this screen against a 1920 dp tall design.
     */
    @Override
    public float getSizeInDp() {
        return 1920;
    }

    /**
     * false tells the adaptation library to base the scale on the screen height rather than its
     * width.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * True only when the check reports PERMISSION_DENIED for the given permission. The phone
     * dialog uses it to stop before touching the contacts provider.
     */
    private boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 向系统联系人应用发送请求 编辑该联系人
     *
     * @param context 上下文
     * @param name    要编辑的联系人的名称
     * @param phone   联系人的电话号码
     */
    private void openContactEditor(Context context, String name, String phone) {
        // Opens the system insert-or-edit picker, so the user chooses an existing contact or a new
        // one and the number is then filled in there.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/person");
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        // Each setType call replaces the type set before it, so the intent carries only the raw
        // contact item type.
        intent.setType(ContactsContract.RawContacts.CONTENT_ITEM_TYPE);
        // Only the phone number is pre-filled, marked as a work number.
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        context.startActivity(intent);
    }

    /**
     * 把联系人的信息储存至系统联系人数据库
     *
     * @param ctx   上下文
     * @param name
     * @param phone
     * @return true表示保存成功，false表示保存失败
     */
    private boolean saveContact(Context ctx, String name, String phone, String company,
                                String address, String email, String qq, String wechat) {
        // Any exception from the provider calls, for example a null URI reaching parseId, is
        // caught and reported as false.
        try {
            //首先插入空值，返回联系人的ID
            ContentValues values = new ContentValues();
            // Inserting an empty raw contact creates the row that all data rows below attach to.
            // The id parsed from the returned URI links them through RAW_CONTACT_ID.
            Uri rawContactUri = ctx.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(rawContactUri);
            //添加联系人姓名
            if (!TextUtils.isEmpty(name)) {
                values.clear();
                // values is cleared before every data row so no column from the previous row
                // carries over, and each row sets RAW_CONTACT_ID and MIMETYPE first.
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                // The whole name goes into the given-name field. Nothing is split into given and
                // family parts.
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
                ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            //添加联系人电话号码
            if (!TextUtils.isEmpty(phone)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
                // The number is stored as a mobile number, while the contact editor path above
                // marks it as a work number.
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            //添加公司信息
            if (!TextUtils.isEmpty(company)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
                // Company and address, which come from the first position in the phone dialog, are
                // both stored with the work type.
                values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, company);
                values.put(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
                ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            //添加地址
            if (!TextUtils.isEmpty(address)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                // The address goes in as one formatted string, not as separate street or city
                // fields.
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, address);
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
                ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            //添加邮箱
            if (!TextUtils.isEmpty(email)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                // Email is stored with the work type and only when non-empty.
                values.put(ContactsContract.CommonDataKinds.Email.DATA, email);
                values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            //添加QQ号
            if (!TextUtils.isEmpty(qq)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
                // QQ is stored as an instant-messaging row with the QQ protocol constant.
                values.put(ContactsContract.CommonDataKinds.Im.DATA, qq);
                values.put(ContactsContract.CommonDataKinds.Im.PROTOCOL,
                        ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ);
                ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            //添加备注
            final String note = "微信号：" + wechat;
            // WeChat has no dedicated contact field here, so it is stored as a note with a prefix.
            // The note string is built first but written only when wechat is non-empty.
            if (!TextUtils.isEmpty(wechat)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Note.NOTE, note);
                ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            // Reached only when every attempted insert ran without throwing. Empty fields are
            // simply skipped and do not count as failures.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //拨打电话
    public void dialPhone(String tel) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is needed. The number is appended to the "tel:" scheme as given.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + tel));
        startActivity(intent);

    }
}
