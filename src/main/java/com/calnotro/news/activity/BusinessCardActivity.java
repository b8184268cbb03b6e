/*
 * Shows one user's business card, identified by the "userid" extra, to the signed-in user whose id
 * is held in MyApplication.userId. On creation a background thread posts a browse record, and only
 * a "200" reply to it starts two more requests: one fills the card's name, phone, photo, companies
 * and collection and like counts, and one fills up to five recent-visitor avatars. The click
 * handlers read the state those replies leave in fields (positionList, photoUrl, qqNumber, email,
 * wechat, collected, liked) to open other screens, toggle collection or like on the server, dial
 * the number or save it to the device contacts. onResume shows or hides a mask over the card based
 * on MyApplication.userStatus, and tapping the mask opens a payment dialog.
 */
package com.calnotro.news.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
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
import com.calnotro.news.ui.PayWayDialog;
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
 * 功能: 个人名片
 */

public class BusinessCardActivity extends AppCompatActivity implements CustomAdapt {
    //防重复提示
    private ToastNotRepeat toast;
    //userid
    private String userId;
    //头像的图片
    private String photoUrl;

    /**
     * Looked up in initViews. backButton finishes the activity. titleView gets the card owner's
     * name plus a suffix once the card loads. maskView is the overlay whose visibility onResume
     * sets and whose click opens the payment dialog.
     */
    private ImageView backButton;
    private TextView titleView;
    private TextView maskView;
    /**
     * Each row leads somewhere through clickListener: companyLayout to the company list,
     * phoneLayout to the save-or-dial dialog, moreLayout to MoreInformationActivity, peopleLayout
     * to PeopleNetActivity and recentLayout to the recent visitors. newsLayout is registered too,
     * but its case does nothing.
     */
    private RelativeLayout companyLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout moreLayout;
    private RelativeLayout peopleLayout;
    private RelativeLayout newsLayout;
    private RelativeLayout recentLayout;

    /**
     * Filled from the card response. photoView loads the user photo URL, which is also kept in
     * photoUrl for the full-size viewer. nameView and phoneView feed the contact lookup,
     * saveContact, openContactEditor and dialPhone, so those act on whatever text these views hold
     * at click time.
     */
    private CustomRoundAngleImageView photoView;
    private TextView nameView;
    private ImageView sexView;
    private TextView wechatView;
    private TextView phoneView;

    /**
     * Despite the names, likeIcon and likeCountView show the collection state and count, and
     * goodIcon and goodCountView show the like state and count. A tap on likeLayout calls
     * toggleCollectOrLike(true), and a tap on goodLayout calls toggleCollectOrLike(false).
     */
    private ImageView likeIcon;
    private TextView likeCountView;
    private ImageView goodIcon;
    private TextView goodCountView;
    private LinearLayout likeLayout;
    private LinearLayout goodLayout;

    /**
     * Five avatar slots for recent visitors, numbered one to five across the row. The visitor
     * response fills them starting from slot three, depending on how many visitors came back.
     * neerPeopleNoneView replaces all five, together with the label and the arrow icon, when there
     * are none or the request fails.
     */
    private CustomRoundAngleImageView neerPeopleOne;
    private CustomRoundAngleImageView neerPeopleTwo;
    private CustomRoundAngleImageView neerPeopleThree;
    private CustomRoundAngleImageView neerPeopleFour;
    private CustomRoundAngleImageView neerPeopleFive;
    private TextView neerPeopleLabel;
    private ImageView neerPeopleIntoIcon;
    private TextView neerPeopleNoneView;

    //用户的公司list
    private List<UserCardWatchBean.PositionBean> positionList = new ArrayList<>();

    /**
     * 最近访问的人
     */
    private List<CatchMeBean.dataBean> catchMeList = new ArrayList<>();

    //该联系人是否存在
    private  boolean nameExists=false;
    //是否收藏
    private boolean collected=false;
    //是否点赞
    private boolean liked=false;

    /**
     * Set on the UI thread from the card response and null until then. qqNumber and email are
     * passed to MoreInformationActivity when they are not empty. All three go into saveContact,
     * which stores wechat as a contact note and qqNumber as an IM entry.
     */
    private String qqNumber;//用户QQ号码
    private String email;//用户电子邮箱
    private String wechat;//用户微信号

    /**
     * The navigation-bar workaround is applied to the root view R.id.main_all only on devices that
     * report a navigation bar. All other setup, the network requests included, happens in
     * initViews. That call comes after setContentView, because findViewById finds the views only
     * once the layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            View contentView = findViewById(R.id.main_all);
            AndroidWorkaround.assistActivity(contentView);
        }
        initViews();

    }


    private void initViews() {
        // Created first because the callbacks of the requests started by loadData show their
        // messages through it.
        toast = new ToastNotRepeat();
        // The viewed user's id comes from the "userid" extra; if it is missing, userId stays null.
        // loadData only starts a thread and returns at once, so the view lookups below run while
        // the browse request is pending. Every view write that follows from that request happens
        // inside a response callback.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userid");
            loadData();
        }

        backButton = findViewById(R.id.service_back);
        titleView = findViewById(R.id.service_title);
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

        neerPeopleOne = findViewById(R.id.business_card_neer_people_one);
        neerPeopleTwo = findViewById(R.id.business_card_neer_people_two);
        neerPeopleThree = findViewById(R.id.business_card_neer_people_three);
        neerPeopleFour = findViewById(R.id.business_card_neer_people_four);
        neerPeopleFive = findViewById(R.id.business_card_neer_people_five);
        neerPeopleLabel = findViewById(R.id.business_card_neer_people);
        neerPeopleNoneView = findViewById(R.id.business_card_neer_people_none);
        neerPeopleIntoIcon = findViewById(R.id.business_card_neer_people_into);

        // One shared listener serves every clickable view and switches on the view id. A new
        // clickable view therefore needs both a setOnClickListener call here and a matching case
        // in clickListener; an id without a case is silently ignored.
        backButton.setOnClickListener(clickListener);
        maskView.setOnClickListener(clickListener);
        companyLayout.setOnClickListener(clickListener);
        phoneLayout.setOnClickListener(clickListener);
        moreLayout.setOnClickListener(clickListener);
        peopleLayout.setOnClickListener(clickListener);
        newsLayout.setOnClickListener(clickListener);
        recentLayout.setOnClickListener(clickListener);
        photoView.setOnClickListener(clickListener);

        // The collection and like layouts use the same listener; the boolean passed to
        // toggleCollectOrLike is what tells the two actions apart.
        likeLayout.setOnClickListener(clickListener);
        goodLayout.setOnClickListener(clickListener);
    }

    /**
     * Dispatches on the clicked view's id. The company, recent, more, photo and phone cases read
     * data left by the card response. A tap before that response arrives sees the field defaults
     * instead, such as an empty positionList, a null photoUrl or null qqNumber and email.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.service_back:
                    finish();
                    break;
                case R.id.service_company:
                    //公司
                    Intent intent1 = new Intent(BusinessCardActivity.this,
                            CompanyActivity.class);
                    // The "list" extra is added only when the card response put at least one
                    // position in; otherwise CompanyActivity starts with no "list" extra at all.
                    // The cast works because positionList is an ArrayList, which implements
                    // Serializable.
                    if (positionList != null && positionList.size() > 0) {
                        intent1.putExtra("list", (Serializable) positionList);
                    }
                    startActivity(intent1);
                    break;
                case R.id.service_people:
                    //动态
                    Intent intent3 = new Intent(BusinessCardActivity.this,
                            PeopleNetActivity.class);
                    // PeopleNetActivity receives the viewed user's id under the key "ids", while
                    // RecentVisitorsActivity gets it under "userid".
                    intent3.putExtra("ids", userId);
                    startActivity(intent3);
                    break;
                case R.id.service_news:
                    //资讯
                    break;
                case R.id.tx_zhezhao:
                    //遮罩
                    showPayDialog();
                    break;
                case R.id.business_card_recent:
                    //最近来访
                    Intent intent5 = new Intent(BusinessCardActivity.this,
                            RecentVisitorsActivity.class);
                    // When userId is null, RecentVisitorsActivity starts without a "userid" extra.
                    if (userId != null)
                        intent5.putExtra("userid", userId);
                    startActivity(intent5);
                    break;
                case R.id.ll_like:
                    //收藏
                    toggleCollectOrLike(true);
                    break;
                case R.id.ll_good:
                    //点赞
                    toggleCollectOrLike(false);
                    break;
                case R.id.service_more:
                    //更多
                    Intent intentMore=new Intent(BusinessCardActivity.this,MoreInformationActivity.class);
                    // Only non-empty values are passed, so MoreInformationActivity may get neither
                    // extra. wechat is not passed to that screen.
                    if (!TextUtils.isEmpty(qqNumber))
                        intentMore.putExtra("qq",qqNumber);
                    if (!TextUtils.isEmpty(email)){
                        intentMore.putExtra("email",email);
                    }
                    startActivity(intentMore);
                    break;
                case R.id.photo:
                    // photoUrl is set only when the card response carried a non-empty photo.
                    // Before the card loads, or for a user without a photo, the tap shows a "no
                    // picture" toast instead of opening the viewer.
                    if (!TextUtils.isEmpty(photoUrl)) {
                        Intent intent6 = new Intent(BusinessCardActivity.this,
                                ImageViewSeeActivity.class);
                        intent6.putExtra("path", photoUrl);
                        startActivity(intent6);
                        // Called right after startActivity, so the custom enter and exit
                        // animations apply to the transition into the image viewer.
                        overridePendingTransition(R.anim.activity_in,
                                R.anim.activity_out);
                    } else {
                        toast.show(BusinessCardActivity.this, "暂无图片！");
                    }
                    break;
                case R.id.service_phone:
                    //电话

                    //传递过来的参数有个联系人名字、公司名称、用户联系方式、用户微信号、用户邮箱、用户QQ
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(BusinessCardActivity.this).inflate(R.layout.layout_dialog, null);
                    final Dialog dialog = new AlertDialog.Builder(BusinessCardActivity.this).create();
                    // show() comes before setContentView because AlertDialog builds its own
                    // content when first shown. Replacing the window content afterwards keeps the
                    // inflated layout in place.
                    dialog.show();
                    dialog.getWindow().setContentView(linearLayout);
                    dialog.getWindow().setGravity(Gravity.CENTER);  // 此处可以设置dialog显示的位置
                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    // The width is 80% of the screen width in pixels, truncated by the cast. A
                    // 1080-pixel screen gives 864, and a 1081-pixel screen gives 864.8, stored as
                    // 864. The height wraps the content.
                    attributes.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
                    dialog.getWindow().setAttributes(attributes);
                    TextView titile = linearLayout.findViewById(R.id.titile);
                    TextView message = linearLayout.findViewById(R.id.message);
                    TextView sure = linearLayout.findViewById(R.id.sure);
                    TextView cancel = linearLayout.findViewById(R.id.cancel);
                    titile.setText("请选择！");
                    message.setText("您可以选择直接拨打电话，或是保存号码到手机通讯录中！");
                    sure.setText("保存");
                    cancel.setText("拨打");
                    // The save path checks three permissions in order: read contacts, write
                    // contacts, read external storage. A missing one shows the same toast and
                    // returns with the dialog still open. No permission request is made here, so
                    // the user has to grant them in the system settings.
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!lacksPermission(Manifest.permission.READ_CONTACTS)) {
                                if (!lacksPermission(Manifest.permission.WRITE_CONTACTS)) {
                                    if (!lacksPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                        // Queries every phone row in the contacts provider with no
                                        // selection, so the scan grows with the size of the
                                        // address book. Column 0 is the display name and column 1
                                        // the number, as set by the order of the projection below.
                                        ContentResolver resolver = getContentResolver();
                                        // 获得联系人姓名和号码的游标;
                                        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                                                        ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                                                null, null, null);
                                        if (cursor != null) {
                                            while (cursor.moveToNext()) {
                                                // Rows with an empty number are skipped. A row whose
                                                // display name equals the card's name exactly, case
                                                // and spacing included, sets nameExists and stops
                                                // the scan. For the name "A" and rows ("B","1") then
                                                // ("A","2"), the loop ends on the second row with
                                                // nameExists true.
                                                if (!TextUtils.isEmpty(cursor.getString(1))) {
                                                    if (cursor.getString(0).equals(nameView.getText().toString())) {
                                                        nameExists=true;
                                                        break;
                                                    } else {
                                                        nameExists=false;
                                                    }
                                                }
                                            }
                                            // Reached both after the early break and after the
                                            // last row, so the cursor is closed in either case.
                                            cursor.close();
                                        }

                                        // With no matching name, the card's fields go into a new
                                        // contact through saveContact. The dialog is dismissed
                                        // only on success; when saving fails, the toast appears
                                        // and the dialog stays open.
                                        if (nameExists==false) {//该联系人不存在
                                            // positionList is filled only when the card request
                                            // returned a user; while it is empty, no company or
                                            // address is saved.
                                            // The first position supplies the company, and the
                                            // address is its contact address, a space, then its
                                            // detailed address.
                                            if (saveContact(BusinessCardActivity.this, nameView.getText().toString(), phoneView.getText().toString(),positionList.isEmpty() ? null : positionList.get(0).getUNIT_NAME(),
                                                    positionList.isEmpty() ? null : positionList.get(0).getUNIT_CONTACT_ADDRESS()+" "+positionList.get(0).getUNIT_DETAILED_ADDRESS(),email,qqNumber, wechat)){
                                                toast.show(BusinessCardActivity.this, "号码保存至新建联系人中！");
                                                dialog.dismiss();
                                            }else {
                                                toast.show(BusinessCardActivity.this, "保存失败！");
                                            }
                                        } else {//联系人已有，跳转到修改页面
                                            // For an existing name, the system insert-or-edit
                                            // screen starts with only the phone number filled in.
                                            // The toast and the dismissal run as soon as
                                            // startActivity returns, not when that screen closes.
                                            openContactEditor(BusinessCardActivity.this,nameView.getText().toString(),phoneView.getText().toString());
                                            toast.show(BusinessCardActivity.this, "该联系人已存在！可继续添加电话号码！");
                                            dialog.dismiss();
                                        }
                                    } else {
                                        toast.show(BusinessCardActivity.this, "缺少权限！请前往设置添加权限！");
                                        return;
                                    }
                                } else {
                                    toast.show(BusinessCardActivity.this, "缺少权限！请前往设置添加权限！");
                                    return;
                                }
                            }else {
                                toast.show(BusinessCardActivity.this, "缺少权限！请前往设置添加权限！");
                                return;
                            }

                        }
                    });
                    // Dialing needs no permission check because dialPhone only opens the dialer.
                    // The dialog closes right after the dialer is launched.
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses whatever text phoneView holds now, so before the card loads
                            // this is the layout's own text.
                            dialPhone(phoneView.getText().toString());
                            dialog.dismiss();
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Runs addBroseToNet on a new thread. The card and visitor requests are chained from its
     * response, so this one call is what loads the whole card.
     */
    private void loadData() {
        new Thread() {
            @Override
            public void run() {
                //请求后台添加访问
                addBroseToNet();

            }
        }.start();
    }

    //请求后台添加访问
    private void addBroseToNet() {


        // Records the visit, with an AddBrowseInfo body built from the signed-in id first and the
        // viewed id second. The card and visitor requests below start only from this response. If
        // it errors, the card keeps its layout defaults and a "poor network" toast appears; if it
        // returns a non-"200" code, nothing appears at all.
        OkHttpUtils
                .postString()
                .url(Constans.ADD_BROWSE_URL)//添加浏览
                .content(
                        JSON.toJSONString(new AddBrowseInfo(MyApplication.userId, userId))
                )
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast.show(BusinessCardActivity.this, "网络不佳！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("result", "增加访问: " + response);
                        // Parsed with fastjson into AddBrowseBean. A null result, or any code
                        // other than the string "200", ends the chain here without a message.
                        AddBrowseBean addBrowseResult = JSON.parseObject(response, AddBrowseBean.class);
                        if (addBrowseResult != null && addBrowseResult.getCode().equals("200")) {
                            // The card request and the visitor request each start on their own
                            // thread, so their replies can arrive in either order; they write to
                            // different views and fields.
                            new Thread() {
                                @Override
                                public void run() {
                                    // BusinessCardInfo takes the viewed id first and the signed-in
                                    // id second, the reverse of the order given to AddBrowseInfo
                                    // above.
                                    OkHttpUtils
                                            .postString()
                                            .url(Constans.USER_CARD_URL_WATCH)//用户名片查看
                                            .content(
                                                    JSON.toJSONString(new BusinessCardInfo(userId, MyApplication.userId))
                                            )
                                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    toast.show(BusinessCardActivity.this, "网络不佳！");
                                                }

                                                @Override
                                                public void onResponse(String response, int id) {
                                                    Log.i("result", "onResponse: " + response);
                                                    final UserCardWatchBean watchBean = JSON.parseObject(response, UserCardWatchBean.class);
                                                    if (watchBean != null && watchBean.getCode().equals("200")) {
                                                        //之前有集合设置，先清除
                                                        positionList.clear();
                                                        // positionList is refilled only when the response
                                                        // has a user. With code "200" but no user, the list
                                                        // is left empty and no view is touched, so the
                                                        // company screen then gets no "list" extra.
                                                        if (watchBean.getUser() != null) {
                                                            for (UserCardWatchBean.PositionBean positionBean : watchBean.getPosition()) { //遍历赋值
                                                                positionList.add(positionBean);
                                                            }
                                                            //在主线程中刷新UI
                                                            BusinessCardActivity.this.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    titleView.setText(watchBean.getUser().getUSER_NAME() + "的名片");
                                                                    // phoneView and nameView take the server values as
                                                                    // they are. Their text is later used to match, save,
                                                                    // edit and dial the contact.
                                                                    phoneView.setText(watchBean.getUser().getUSER_PHONE());
                                                                    nameView.setText(watchBean.getUser().getUSER_NAME());
                                                                    // Only a sex value of 1 selects the man icon; 0, 2
                                                                    // or any other value shows the women icon.
                                                                    if (watchBean.getUser().getUSER_SEX() == 1) {
                                                                        sexView.setImageResource(R.mipmap.icon_man);
                                                                    } else {
                                                                        sexView.setImageResource(R.mipmap.icon_women);
                                                                    }
                                                                    // An empty or null wechat id shows a placeholder
                                                                    // text instead of the prefixed id.
                                                                    if (!TextUtils.isEmpty(watchBean.getUser().getUSER_WECHAT()))
                                                                        wechatView.setText("微信号: " + watchBean.getUser().getUSER_WECHAT());
                                                                    else
                                                                        wechatView.setText("暂无微信号");
                                                                    // Taken exactly as returned, nulls included. The
                                                                    // "more" click and saveContact both skip empty
                                                                    // values, so null is harmless there.
                                                                    qqNumber=watchBean.getUser().getUSER_QQ();
                                                                    email=watchBean.getUser().getUSER_EMAIL();
                                                                    wechat=watchBean.getUser().getUSER_WECHAT();
                                                                    // photoUrl changes only for a non-empty photo.
                                                                    // Otherwise the image view keeps its layout default,
                                                                    // and photoUrl keeps its earlier value.
                                                                    if (!TextUtils.isEmpty(watchBean.getUser().getUSER_PHOTO())) {
                                                                        Glide.with(BusinessCardActivity.this)
                                                                                .load(watchBean.getUser().getUSER_PHOTO())

                                                                                .into(photoView);
                                                                        photoUrl = watchBean.getUser().getUSER_PHOTO();
                                                                    }
                                                                    //收藏数与点赞数
                                                                    likeCountView.setText(watchBean.getUser().getUSER_COLLECTION_NUMBER() + "");
                                                                    goodCountView.setText(watchBean.getUser().getUSER_LIKE_NUMBER() + "");
                                                                    //是否点赞, 是否收藏: the flags follow the server
                                                                    liked = watchBean.getUser().getLIKE() == 1;
                                                                    collected = watchBean.getUser().getCOLLECTION() == 1;
                                                                    // The icons are chosen from the same server values
                                                                    // just stored in liked and collected, so each icon
                                                                    // and its flag agree after the card loads.
                                                                    if (watchBean.getUser().getLIKE() == 1) {
                                                                        goodIcon.setImageResource(R.mipmap.icon_main_people_net_good_yes);
                                                                    } else {
                                                                        goodIcon.setImageResource(R.mipmap.icon_good);
                                                                    }
                                                                    //是否收藏
                                                                    if (watchBean.getUser().getCOLLECTION() == 1) {
                                                                        likeIcon.setImageResource(R.mipmap.icon_main_people_net_like_yes);
                                                                    } else {
                                                                        likeIcon.setImageResource(R.mipmap.icon_collect);
                                                                    }
                                                                }
                                                            });

                                                        }
                                                    }

                                                }
                                            });
                                }
                            }.start();

                            //更新最近访问的人的头像,在主线程中刷新UI
                            new Thread() {
                                @Override
                                public void run() {


                                    // The visitor request concerns the viewed user. CatchMeInfo
                                    // gets userId and two fixed "1" strings, which are sent to the
                                    // server unchanged.
                                    OkHttpUtils
                                            .postString()
                                            .url(Constans.CATCHME_URL)
                                            .content(
                                                    JSON.toJSONString(new CatchMeInfo(userId, "1", "1"))
                                            )
                                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    // A failed request hides all five slots, the label
                                                    // and the arrow, and shows the empty view, the same
                                                    // result as an empty list.
                                                    BusinessCardActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            neerPeopleOne.setVisibility(View.GONE);
                                                            neerPeopleTwo.setVisibility(View.GONE);
                                                            neerPeopleThree.setVisibility(View.GONE);
                                                            neerPeopleFour.setVisibility(View.GONE);
                                                            neerPeopleFive.setVisibility(View.GONE);
                                                            neerPeopleLabel.setVisibility(View.GONE);
                                                            neerPeopleIntoIcon.setVisibility(View.GONE);
                                                            neerPeopleNoneView.setVisibility(View.VISIBLE);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onResponse(String response, int id) {
                                                    Log.i("result", "最近访问: " + response);
                                                    // Three outcomes fall back to the empty view: a null
                                                    // parse result, a code other than "200", and a "200"
                                                    // with an empty list.
                                                    CatchMeBean catchMeResult = JSON.parseObject(response, CatchMeBean.class);
                                                    if (catchMeResult != null) {
                                                        if (catchMeResult.getCode().equals("200")) {
                                                            //之前数据清空
                                                            catchMeList.clear();
                                                            // catchMeList is refilled here and then read inside
                                                            // the runnable posted below; no other code on this
                                                            // screen writes it.
                                                            for (CatchMeBean.dataBean dataBean : catchMeResult.getData()) {
                                                                catchMeList.add(dataBean);
                                                            }
                                                            BusinessCardActivity.this.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Slots by count: 1 visitor fills slot three; 2 fill
                                                                    // three and four; 3 fill two to four; 4 fill two to
                                                                    // five; 5 or more fill all five from the first five
                                                                    // entries. A null photo leaves its slot visible with
                                                                    // whatever image it already had.
                                                                    if (catchMeList.size() == 0) {
                                                                        neerPeopleOne.setVisibility(View.GONE);
                                                                        neerPeopleTwo.setVisibility(View.GONE);
                                                                        neerPeopleThree.setVisibility(View.GONE);
                                                                        neerPeopleFour.setVisibility(View.GONE);
                                                                        neerPeopleFive.setVisibility(View.GONE);
                                                                        neerPeopleLabel.setVisibility(View.GONE);
                                                                        neerPeopleIntoIcon.setVisibility(View.GONE);
                                                                        neerPeopleNoneView.setVisibility(View.VISIBLE);
                                                                    } else if (catchMeList.size() == 1) {
                                                                        neerPeopleOne.setVisibility(View.GONE);
                                                                        neerPeopleTwo.setVisibility(View.GONE);
                                                                        neerPeopleThree.setVisibility(View.VISIBLE);
                                                                        neerPeopleFour.setVisibility(View.GONE);
                                                                        neerPeopleFive.setVisibility(View.GONE);
                                                                        neerPeopleLabel.setVisibility(View.VISIBLE);
                                                                        neerPeopleIntoIcon.setVisibility(View.VISIBLE);
                                                                        neerPeopleNoneView.setVisibility(View.GONE);
                                                                        if (catchMeList.get(0).getUSER_PHOTO() != null) {
                                                                            Glide.with(BusinessCardActivity.this)
                                                                                    .load(catchMeList.get(0).getUSER_PHOTO())
                                                                                    .into(neerPeopleThree);
                                                                        }
                                                                    } else if (catchMeList.size() == 2) {
                                                                        // With two visitors, entry 0 goes to slot three and
                                                                        // entry 1 to slot four; slots one, two and five stay
                                                                        // hidden.
                                                                        neerPeopleOne.setVisibility(View.GONE);
                                                                        neerPeopleTwo.setVisibility(View.GONE);
                                                                        neerPeopleThree.setVisibility(View.VISIBLE);
                                                                        neerPeopleFour.setVisibility(View.VISIBLE);
                                                                        neerPeopleFive.setVisibility(View.GONE);
                                                                        neerPeopleLabel.setVisibility(View.VISIBLE);
                                                                        neerPeopleIntoIcon.setVisibility(View.VISIBLE);
                                                                        neerPeopleNoneView.setVisibility(View.GONE);
                                                                        if (catchMeList.get(0).getUSER_PHOTO() != null) {
                                                                            Glide.with(BusinessCardActivity.this)
                                                                                    .load(catchMeList.get(0).getUSER_PHOTO())
                                                                                    .into(neerPeopleThree);
                                                                        }
                                                                        if (catchMeList.get(1).getUSER_PHOTO() != null) {
                                                                            Glide.with(BusinessCardActivity.this)
                                                                                    .load(catchMeList.get(1).getUSER_PHOTO())
                                                                                    .into(neerPeopleFour);
                                                                        }
                                                                    } else if (catchMeList.size() == 3) {
                                                                        // With three visitors, entries 0, 1 and 2 go to
                                                                        // slots two, three and four, so slot three stays in
                                                                        // the middle.
                                                                        neerPeopleOne.setVisibility(View.GONE);
                                                                        neerPeopleTwo.setVisibility(View.VISIBLE);
                                                                        neerPeopleThree.setVisibility(View.VISIBLE);
                                                                        neerPeopleFour.setVisibility(View.VISIBLE);
                                                                        neerPeopleFive.setVisibility(View.GONE);
                                                                        neerPeopleLabel.setVisibility(View.VISIBLE);
                                                                        neerPeopleIntoIcon.setVisibility(View.VISIBLE);
                                                                        neerPeopleNoneView.setVisibility(View.GONE);
                                                                        if (catchMeList.get(0).getUSER_PHOTO() != null) {
                                                                            Glide.with(BusinessCardActivity.this)
                                                                                    .load(catchMeList.get(0).getUSER_PHOTO())
                                                                                    .into(neerPeopleTwo);
                                                                        }
                                                                        if (catchMeList.get(1).getUSER_PHOTO() != null) {
                                                                            Glide.with(BusinessCardActivity.this)
                                                                                    .load(catchMeList.get(1).getUSER_PHOTO())
                                                                                    .into(neerPeopleThree);
                                                                        }
                                                                        if (catchMeList.get(2).getUSER_PHOTO() != null) {
                                                                            Glide.with(BusinessCardActivity.this)
                                                                                    .load(catchMeList.get(2).getUSER_PHOTO())
                                                                                    .into(neerPeopleFour);
                                                                        }
                                                                    } else if (catchMeList.size() == 4) {
                                                                        // With four visitors, entries 0 to 3 fill slots two
                                                                        // to five, and slot one stays hidden.
                                                                        neerPeopleOne.setVisibility(View.GONE);
                                                                        neerPeopleTwo.setVisibility(View.VISIBLE);
                                                                        neerPeopleThree.setVisibility(View.VISIBLE);
                                                                        neerPeopleFour.setVisibility(View.VISIBLE);
                                                                        neerPeopleFive.setVisibility(View.VISIBLE);
                                                                        neerPeopleLabel.setVisibility(View.VISIBLE);
                                                                        neerPeopleIntoIcon.setVisibility(View.VISIBLE);
                                                                        neerPeopleNoneView.setVisibility(View.GONE);
                                                                        if (catchMeList.get(0).getUSER_PHOTO() != null) {
                                                                            Glide.with(BusinessCardActivity.this)
                                                                                    .load(catchMeList.get(0).getUSER_PHOTO())
                                                                                    .into(neerPeopleTwo);
                                                                        }
                                                                        if (catchMeList.get(1).getUSER_PHOTO() != null) {
                                                                            Glide.with(BusinessCardActivity.this)
                                                                                    .load(catchMeList.get(1).getUSER_PHOTO())
                                                                                    .into(neerPeopleThree);
                                                                        }
                                                                        if (catchMeList.get(2).getUSER_PHOTO() != null) {
                                                                            Glide.with(BusinessCardActivity.this)
                                                                                    .load(catchMeList.get(2).getUSER_PHOTO())
                                                                                    .into(neerPeopleFour);
                                                                        }
                                                                        if (catchMeList.get(3).getUSER_PHOTO() != null) {
                                                                            Glide.with(BusinessCardActivity.this)
                                                                                    .load(catchMeList.get(3).getUSER_PHOTO())
                                                                                    .into(neerPeopleFive);
                                                                        }
                                                                    } else if (catchMeList.size() >= 5) {
                                                                        // With five or more, entries 0 to 4 map one-to-one
                                                                        // to slots one to five. For a list of seven, entries
                                                                        // 5 and 6 are never shown.
                                                                        neerPeopleOne.setVisibility(View.VISIBLE);
                                                                        neerPeopleTwo.setVisibility(View.VISIBLE);
                                                                        neerPeopleThree.setVisibility(View.VISIBLE);
                                                                        neerPeopleFour.setVisibility(View.VISIBLE);
                                                                        neerPeopleFive.setVisibility(View.VISIBLE);
                                                                        neerPeopleLabel.setVisibility(View.VISIBLE);
                                                                        neerPeopleIntoIcon.setVisibility(View.VISIBLE);
                                                                        neerPeopleNoneView.setVisibility(View.GONE);
                                                                        if (catchMeList.get(0).getUSER_PHOTO() != null) {
                                                                            Glide.with(BusinessCardActivity.this)
                                                                                    .load(catchMeList.get(0).getUSER_PHOTO())
                                                                                    .into(neerPeopleOne);
                                                                        }
                                                                        if (catchMeList.get(1).getUSER_PHOTO() != null) {
                                                                            Glide.with(BusinessCardActivity.this)
                                                                                    .load(catchMeList.get(1).getUSER_PHOTO())
                                                                                    .into(neerPeopleTwo);
                                                                        }
                                                                        if (catchMeList.get(2).getUSER_PHOTO() != null) {
                                                                            Glide.with(BusinessCardActivity.this)
                                                                                    .load(catchMeList.get(2).getUSER_PHOTO())
                                                                                    .into(neerPeopleThree);
                                                                        }
                                                                        if (catchMeList.get(3).getUSER_PHOTO() != null) {
                                                                            Glide.with(BusinessCardActivity.this)
                                                                                    .load(catchMeList.get(3).getUSER_PHOTO())
                                                                                    .into(neerPeopleFour);
                                                                        }
                                                                        if (catchMeList.get(4).getUSER_PHOTO() != null) {
                                                                            Glide.with(BusinessCardActivity.this)
                                                                                    .load(catchMeList.get(4).getUSER_PHOTO())
                                                                                    .into(neerPeopleFive);
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        } else {
                                                            BusinessCardActivity.this.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    neerPeopleOne.setVisibility(View.GONE);
                                                                    neerPeopleTwo.setVisibility(View.GONE);
                                                                    neerPeopleThree.setVisibility(View.GONE);
                                                                    neerPeopleFour.setVisibility(View.GONE);
                                                                    neerPeopleFive.setVisibility(View.GONE);
                                                                    neerPeopleLabel.setVisibility(View.GONE);
                                                                    neerPeopleIntoIcon.setVisibility(View.GONE);
                                                                    neerPeopleNoneView.setVisibility(View.VISIBLE);
                                                                }
                                                            });
                                                        }
                                                    } else {
                                                        BusinessCardActivity.this.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                neerPeopleOne.setVisibility(View.GONE);
                                                                neerPeopleTwo.setVisibility(View.GONE);
                                                                neerPeopleThree.setVisibility(View.GONE);
                                                                neerPeopleFour.setVisibility(View.GONE);
                                                                neerPeopleFive.setVisibility(View.GONE);
                                                                neerPeopleLabel.setVisibility(View.GONE);
                                                                neerPeopleIntoIcon.setVisibility(View.GONE);
                                                                neerPeopleNoneView.setVisibility(View.VISIBLE);
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                }


                            }.start();
                        }

                    }
                });

    }

    /**
     * A new PayWayDialog with the recharge_pay_dialog style is created on each mask tap. Tapping
     * outside it does not close it.
     */
    private void showPayDialog() {
        PayWayDialog dialog = new PayWayDialog(this,
                R.style.recharge_pay_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * MyApplication.userStatus is called with equals directly, so it must be non-null whenever
     * this screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("result", "onResume: " + MyApplication.userStatus);
        // Checked on every resume, including the first one after onCreate and each return from
        // another screen. Only the value "3" in MyApplication.userStatus hides the mask.
        if (MyApplication.userStatus.equals("3")) {
            maskView.setVisibility(View.GONE);
        } else {
            maskView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 收藏或点赞
     *
     * @param collectOrLike true:收藏 false:点赞
     */
    private void toggleCollectOrLike(final boolean collectOrLike) {

        // Both branches post the same CollectionInfo body, signed-in id then viewed id, each to
        // its own endpoint. The body carries no direction, so the local flag decides whether a
        // reply is read as adding or removing. On "200" the flag flips, the icon switches and the
        // count changes by one. On "500" or an error the icon is reset to match the unchanged
        // flag. Any other code, or a null parse, changes nothing.
        new Thread() {
            @Override
            public void run() {
                if (collectOrLike) {
                    //收藏
                    OkHttpUtils
                            .postString()
                            .url(Constans.COLLECTIONED_URL)
                            .content(
                                    JSON.toJSONString(new CollectionInfo(MyApplication.userId, userId))
                            )
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    BusinessCardActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A failed request leaves collected as it was. These
                                            // assignments only restate its value while the icon is
                                            // set back to the matching image.
                                            if (collected) {
                                                toast
                                                        .show(BusinessCardActivity.this, "取消收藏失败！");
                                                likeIcon.setImageResource(R.mipmap.icon_main_people_net_like_yes);
                                                collected = true;
                                            } else {
                                                toast
                                                        .show(BusinessCardActivity.this, "收藏失败！");
                                                likeIcon.setImageResource(R.mipmap.icon_collect);
                                                collected = false;
                                            }
                                        }
                                    });
                                }

                                // Replies are parsed into AddBrowseBean, the same type used for
                                // the browse record, and only its code is read.
                                @Override
                                public void onResponse(String response, int id) {
                                    AddBrowseBean addBrowseBean = JSON
                                            .parseObject(response, AddBrowseBean.class);
                                    if (addBrowseBean != null) {
                                        if (addBrowseBean.getCode().equals("200")) {
                                            BusinessCardActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // For example, collected false with the count text
                                                    // "12" becomes collected true with "13", and a
                                                    // second successful tap goes back to false and "12".
                                                    // The text must hold an integer for parseInt, which
                                                    // the card response supplies.
                                                    if (collected) {
                                                        toast
                                                                .show(BusinessCardActivity.this, "取消收藏！");
                                                        likeIcon.setImageResource(R.mipmap.icon_collect);
                                                        likeCountView.setText((Integer.parseInt(likeCountView.getText().toString()) - 1) + "");
                                                        collected = false;
                                                    } else {
                                                        toast
                                                                .show(BusinessCardActivity.this, "收藏成功！");
                                                        likeIcon.setImageResource(R.mipmap.icon_main_people_net_like_yes);
                                                        likeCountView.setText((Integer.parseInt(likeCountView.getText().toString()) + 1) + "");
                                                        collected = true;
                                                    }
                                                }
                                            });

                                        } else if (addBrowseBean.getCode().equals("500")) {
                                            BusinessCardActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (collected) {
                                                        toast
                                                                .show(BusinessCardActivity.this, "取消收藏失败！");
                                                        likeIcon.setImageResource(R.mipmap.icon_main_people_net_like_yes);
                                                        collected = true;
                                                    } else {
                                                        toast
                                                                .show(BusinessCardActivity.this, "收藏失败！");
                                                        likeIcon.setImageResource(R.mipmap.icon_collect);
                                                        collected = false;
                                                    }
                                                }
                                            });

                                        }
                                    }

                                }
                            });

                } else {
                    //点赞
                    OkHttpUtils.postString()
                            .url(Constans.LIKEED_URL)
                            .content(
                                    JSON.toJSONString(new CollectionInfo(MyApplication.userId, userId))
                            )
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    BusinessCardActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Mirrors the collection error path with liked,
                                            // goodIcon and the like icons. The flag keeps its
                                            // value, and the icon is set to match it.
                                            if (liked) {
                                                toast
                                                        .show(BusinessCardActivity.this, "取消点赞失败！");
                                                goodIcon.setImageResource(R.mipmap.icon_main_people_net_good_yes);
                                                liked = true;
                                            } else {
                                                toast.show(BusinessCardActivity.this, "点赞失败！");
                                                goodIcon.setImageResource(R.mipmap.icon_good);
                                                liked = false;
                                            }
                                        }
                                    });

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    AddBrowseBean addBrowseBean = JSON
                                            .parseObject(response, AddBrowseBean.class);
                                    if (addBrowseBean != null) {
                                        if (addBrowseBean.getCode().equals("200")) {
                                            BusinessCardActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // goodCountView changes by one against liked, as in
                                                    // the collection branch: liked true with "5" becomes
                                                    // liked false with "4".
                                                    if (liked) {
                                                        toast.show(BusinessCardActivity.this, "取消点赞！");
                                                        goodIcon.setImageResource(R.mipmap.icon_good);
                                                        goodCountView.setText((Integer.parseInt(goodCountView.getText().toString()) - 1) + "");
                                                        liked = false;
                                                    } else {
                                                        toast.show(BusinessCardActivity.this, "点赞成功！");
                                                        goodIcon.setImageResource(R.mipmap.icon_main_people_net_good_yes);
                                                        goodCountView.setText((Integer.parseInt(goodCountView.getText().toString()) + 1) + "");
                                                        liked = true;
                                                    }
                                                }
                                            });

                                        } else if (addBrowseBean.getCode().equals("500")) {
                                            BusinessCardActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // A "500" reply restores the like icon to match the
                                                    // unchanged liked flag and shows a failure toast;
                                                    // the count is not touched.
                                                    if (liked) {
                                                        toast.show(BusinessCardActivity.this, "取消点赞失败！");
                                                        goodIcon.setImageResource(R.mipmap.icon_main_people_net_good_yes);
                                                        liked = true;
                                                    } else {
                                                        toast.show(BusinessCardActivity.this, "点赞失败！");
                                                        goodIcon.setImageResource(R.mipmap.icon_good);
                                                        liked = false;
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
     * Returning false makes AndroidAutoSize scale this screen by its height rather than its width.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * The design height is 1920 dp, so a view sized 960 in the layout takes half the screen height
     * on any device.
     */
    @Override
    public float getSizeInDp() {
        return 1920;
    }

    /**
     * 判断是否缺少权限
     */
    private boolean lacksPermission(String permission) {
        // True only for PERMISSION_DENIED. checkSelfPermission returns either granted or denied,
        // so false means the permission is granted.
        return ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_DENIED;
    }


    //修改发送过来的人
    private void openContactEditor(Context context,  String name,String phone) {

        // 新建或编辑联系人
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);

        // Each setType replaces the type set before it, so the intent that starts carries only the
        // last one, RawContacts.CONTENT_ITEM_TYPE.
        intent.setType("vnd.android.cursor.item/person");

    intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);

    intent.setType(ContactsContract.RawContacts.CONTENT_ITEM_TYPE);

    // Only the phone number and its type are pre-filled. The insert-or-edit screen lets the user
    // pick an existing contact or create a new one to receive them.
    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);

    // The number is marked as a work number here, while saveContact stores it as a mobile number.
    intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        context.startActivity(intent);

    }

    /**
     * 保存联系人      保存的信息分别为：联系人姓名，电话号码，公司，地址，邮箱，QQ，微信号
     */

    private boolean saveContact(Context context, String name, String phone, String company, String address, String email,String QQ,String weChat) {


        // Writes one new raw contact, then one data row for each non-empty field, each row tied to
        // the contact by RAW_CONTACT_ID and typed by MIMETYPE. The empty insert into RawContacts
        // comes first because the URI it returns ends in the new row id, which parseId reads: a
        // URI ending in /42 gives 42.
        try {
            ContentValues values = new ContentValues();
            //首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
            Uri rawContactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            // If the insert returns null, parseId throws and the catch returns false before any
            // data row is written.
            long rawContactId = ContentUris.parseId(rawContactUri);

            // Each field is skipped when it is null or empty. A card with only a name and a phone
            // yields a contact with two data rows.
            if (!TextUtils.isEmpty(name)) {  //1、往data表中插入姓名数据
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            // values is cleared before each row so that no column from the previous row is carried
            // into the next insert.
            if (!TextUtils.isEmpty(phone)) {  //2、往data表中插入电话数据
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            if (!TextUtils.isEmpty(company)) {    //3、往data表中插入公司数据
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, company);
                values.put(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            // The whole address goes into StructuredPostal.DATA, the formatted address, as one
            // string; it is not split into street or city columns.
            if (!TextUtils.isEmpty(address)) {   //4、往data表中插入地址数据
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA, address);
                values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            // Email.DATA is the address column, and the entry is typed as a work email.
            if (!TextUtils.isEmpty(email)) {    //5、往data表中插入邮箱数据
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Email.DATA, email);
                values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            // Stored as an IM row with the Im.PROTOCOL_QQ protocol, so no custom protocol label is
            // needed.
            if (!TextUtils.isEmpty(QQ)) {    //6、往data表中插入QQ数据
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Im.DATA, QQ);
                values.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            // Built before the check, so for a null weChat the text holds the prefix plus "null".
            // It is written only when weChat is non-empty.
            String weChat1="微信号："+weChat;
            if (!TextUtils.isEmpty(weChat)) {    //7、往data表中插入微信号备注
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Note.NOTE, weChat1);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
        } catch (Exception e) {
            // Any exception from a provider call, such as a SecurityException for a denied
            // permission, ends the save with false. Each insert is its own call, so rows inserted
            // before the exception remain.
            return false;
        }
        return true;
    }

    /**
     * 调用系统的拨号服务实现电话拨打功能
     *
     * @param phoneNum 电话号码
     */
    public void dialPhone(String phoneNum) {
        //用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is needed. The number is appended as it is: "123" gives
        // tel:123.
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

}
