/*
 * Edits the user's business card (name, phone, WeChat, QQ, e-mail and avatar), which is saved only
 * after an SMS code check. The avatar starts from the "userinformation" preferences or comes from
 * PictureSelector, and the cropped image is uploaded while its target address is kept in photoUrl.
 * Sending a code stores the server's msgId. Saving first posts msgId, the typed code, user id and
 * phone to the check endpoint, and only a "200" reply triggers the card post built by
 * buildCardInfo. A successful card post sets the stored and in-memory user status to "4" and
 * closes the screen.
 */
package com.calnotro.news.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.calnotro.news.R;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.AddBrowseBean;
import com.calnotro.news.bean.MessageCheckBean;
import com.calnotro.news.bean.MessageCheckInfo;
import com.calnotro.news.bean.MessageSendBean;
import com.calnotro.news.bean.MessageSendInfo;
import com.calnotro.news.bean.UserBusinessCardInfo;
import com.calnotro.news.ui.CustomRoundAngleImageView;
import com.calnotro.news.utils.AndroidWorkaround;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.CountDownTimerUtils;
import com.calnotro.news.utils.ToastNotRepeat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 个人信息页
 */
public class PersonInformationActivity extends AppCompatActivity implements CustomAdapt{

    private ImageView backButton;

    private CustomRoundAngleImageView photoView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView getCodeButton;
    private EditText codeEdit;
    private EditText wechatEdit;
    private EditText qqEdit;
    private EditText emailEdit;
    private TextView saveButton;

    /**
     * One ToastNotRepeat instance serves every message on this screen, including those shown from
     * network callbacks.
     */
    private ToastNotRepeat toast;

    /**
     * Avatar address sent with the card. It starts as the stored "userphoto" preference, or ""
     * when that is unset, and is replaced after a new image is picked.
     */
    private String photoUrl;

    /**
     * Set only by a send-code reply with code "200" and read by verifyCodeAndSave; it stays null
     * if no send has succeeded.
     */
    private String msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_information);

        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)){
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }

        initViews();

    }

    private void initViews(){
        toast = new ToastNotRepeat();
        // Reading the stored photo lets a card be saved without picking a new image, since
        // isInputEmpty does not look at the avatar.
        photoUrl = getSharedPreferences("userinformation",MODE_PRIVATE).getString("userphoto","");

        backButton = findViewById(R.id.person_back);
        photoView = findViewById(R.id.edit_profile_user_photo);
        nameEdit = findViewById(R.id.person_name);
        phoneEdit = findViewById(R.id.person_phone);
        getCodeButton = findViewById(R.id.person_phone_get_code);
        codeEdit = findViewById(R.id.person_phone_code);
        wechatEdit = findViewById(R.id.person_wx);
        qqEdit = findViewById(R.id.person_qq);
        emailEdit = findViewById(R.id.person_email);
        saveButton = findViewById(R.id.tx_save);

        Glide.with(this).load(photoUrl).into(photoView);
        // The phone input type brings up the numeric keypad for the SMS code.
        codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);


        //控制名字只能输入汉字
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed range, so pasted text is filtered
                // too. setText below fires this watcher again, but by then the text equals its
                // filtered form and the second pass does nothing, so there is no loop. Typing "李a"
                // leaves "李" and shows the toast.
                String name = nameEdit.getText().toString();
                String keepChinese = keepChineseOnly(name);
                if (!name.equals(keepChinese)){
                    toast.show(PersonInformationActivity.this,"名字只能输入汉字！");
                    nameEdit.setText(keepChineseOnly(name));
                    // Moves the cursor to the end of the filtered text, because the old position
                    // could lie past the end of the shorter string.
                    nameEdit.setSelection(keepChineseOnly(name).length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //控制微信号不能输入汉字
        wechatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same filter-and-reset pattern as the name field, inverted: Chinese characters
                // are removed and everything else is kept, so "wx李12" becomes "wx12".
                String wx = wechatEdit.getText().toString();
                String keepEnglishNum = removeChinese(wx);
                if (!wx.equals(keepEnglishNum)){
                    toast.show(PersonInformationActivity.this,"微信号不能输入汉字！");
                    wechatEdit.setText(removeChinese(wx));
                    wechatEdit.setSelection(removeChinese(wx).length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backButton.setOnClickListener(clickListener);
        photoView.setOnClickListener(clickListener);
        getCodeButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.edit_profile_user_photo:
                    // Opens the gallery for one PNG image, with a camera option, freeform crop
                    // under a round dimmed overlay, and compression; the result returns to
                    // onActivityResult under PictureConfig.CHOOSE_REQUEST.
                    PictureSelector.create(PersonInformationActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageSpanCount(4)
                            .selectionMode(PictureConfig.SINGLE)
                            .previewImage(true)
                            .isCamera(true)
                            .imageFormat(PictureMimeType.PNG)
                            .sizeMultiplier(0.5f)
                            .enableCrop(true)
                            .compress(true)
                            .isGif(false)
                            .hideBottomControls(true)
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(true)
                            .showCropFrame(false)
                            .showCropGrid(false)
                            .previewEggs(true)
                            .rotateEnabled(true)
                            .scaleEnabled(true)
                            .isDragFrame(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case R.id.person_back:
                    PersonInformationActivity.this.finish();
                    break;
                case R.id.person_phone_get_code:
                    // An empty phone field shows a prompt and sends nothing; the number's format
                    // is not checked.
                    if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                        //发送短信验证码
                        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(45000, 1000, getCodeButton);
                        // The 45-second countdown on the get-code button, ticking each second,
                        // starts before the request, so it runs even if sending fails.
                        countDownTimerUtils.start();

                        new Thread(){
                            @Override
                            public void run() {

                                // Posts the phone number as JSON. A reply code "200" stores msgId
                                // for the later check, while "500", a null parse result or a
                                // transport error shows a failure toast, and any other code shows
                                // nothing.
                                OkHttpUtils.postString()
                                        .url(Constans.SEND_MESSAGE_URL)
                                        .content(JSON.toJSONString(new MessageSendInfo(phoneEdit.getText().toString())))
                                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                toast.show(PersonInformationActivity.this,"发送失败！");
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                MessageSendBean sendBean = JSON.parseObject(response,MessageSendBean.class);
                                                if (sendBean!=null){
                                                    if (sendBean.getCode().equals("500")){
                                                        toast.show(PersonInformationActivity.this,"发送失败！");
                                                    }else if (sendBean.getCode().equals("200")){
                                                        msgId =  sendBean.getMsgId();
                                                        toast.show(PersonInformationActivity.this,"发送成功！");
                                                    }
                                                }else {
                                                    toast.show(PersonInformationActivity.this,"发送失败！");
                                                }
                                            }
                                        });

                            }
                        }.start();


                    }else {
                        toast.show(PersonInformationActivity.this,"请输入手机号！");
                    }

                    break;
                case R.id.tx_save:
                    // All six text fields must be non-empty, and one empty field blocks saving
                    // with a single toast.
                    if (isInputEmpty()){
                        toast.show(PersonInformationActivity.this,"信息不能为空！");
                    }else {
                        //验证验证码 设置为已认证 发送名片信息
                        verifyCodeAndSave();
                    }

                    break;
            }

        }
    };

    //输入框为空
    public boolean isInputEmpty(){
        // Returns true when any of name, phone, e-mail, code, WeChat or QQ is empty;
        // whitespace-only text counts as filled, because TextUtils.isEmpty checks only length.
        boolean isEmpty = false;
        if (TextUtils.isEmpty(nameEdit.getText().toString()) ||
                TextUtils.isEmpty(phoneEdit.getText().toString()) ||
                TextUtils.isEmpty(emailEdit.getText().toString()) ||
                TextUtils.isEmpty(codeEdit.getText().toString()) ||
                TextUtils.isEmpty(wechatEdit.getText().toString())||
                TextUtils.isEmpty(qqEdit.getText().toString())
                ){
            isEmpty = true;
        }

        return isEmpty;
    }

    public void verifyCodeAndSave(){
        new Thread(){
            @Override
            public void run() {

                // Sends msgId, the typed code, MyApplication.userId and the phone in one request;
                // a transport failure shows the same wrong-code toast as a "500" reply.
                OkHttpUtils.postString()
                        .url(Constans.CHECK_MESSAGE_URL)
                        .content(JSON.toJSONString(new MessageCheckInfo(msgId,codeEdit.getText().toString(),MyApplication.userId,
                                phoneEdit.getText().toString())))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toast.show(PersonInformationActivity.this,"验证码错误！");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("result","短信验证: " +response);

                                MessageCheckBean checkBean = JSON.parseObject(response,MessageCheckBean.class);

                                // An empty reply or "500" shows an error; any code other than "200"
                                // or "500" shows nothing.
                                if (checkBean == null || checkBean.getCode().equals("500")){
                                    toast.show(PersonInformationActivity.this,"验证码错误！");
                                }else if (checkBean.getCode().equals("200")){
                                    //验证正确之后提交名片
                                    new Thread(){
                                        @Override
                                        public void run() {

                                            // The card is posted only after the check returned
                                            // "200"; buildCardInfo reads the fields when this
                                            // request is built, so edits made while the check was
                                            // pending are included.
                                            OkHttpUtils.postString()
                                                    .url(Constans.USER_CARD_URL)
                                                    .content(JSON.toJSONString(buildCardInfo()))
                                                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                                    .build()
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                            toast.show(PersonInformationActivity.this,"保存失败！");
                                                        }

                                                        @Override
                                                        public void onResponse(String response, int id) {
                                                            AddBrowseBean browseBean = JSON.parseObject(response,AddBrowseBean.class);

                                                            if (browseBean!=null){
                                                                // Only code "200" counts as saved; any other code,
                                                                // or a null parse result, shows the failure toast
                                                                // and keeps the screen open.
                                                                if (browseBean.getCode().equals("200")){
                                                                    //名片认证保存成功 更改用户状态
                                                                    SharedPreferences.Editor editor = getSharedPreferences("userinformation",MODE_PRIVATE).edit();
                                                                    // Status "4" goes both to preferences, through
                                                                    // commit so it is written before the screen closes,
                                                                    // and to MyApplication.userStatus so running code
                                                                    // sees it without rereading preferences.
                                                                    editor.putString("userstatus","4");
                                                                    editor.commit();
                                                                    MyApplication.userStatus = "4";

                                                                    toast.show(PersonInformationActivity.this,"保存成功！");
                                                                    PersonInformationActivity.this.finish();
                                                                }else {
                                                                    toast.show(PersonInformationActivity.this,"保存失败！");
                                                                }
                                                            }else {
                                                                toast.show(PersonInformationActivity.this,"保存失败！");
                                                            }

                                                        }
                                                    });

                                        }
                                    }.start();

                                }


                            }
                        });
            }
        }.start();

    }

    //构建名片对象
    public UserBusinessCardInfo buildCardInfo(){
        // The constructor arguments are name, WeChat, QQ, e-mail, photo URL, phone and user id, in
        // that order.
        return new UserBusinessCardInfo(nameEdit.getText().toString(),wechatEdit.getText().toString()
                ,qqEdit.getText().toString(),emailEdit.getText().toString(),photoUrl,phoneEdit.getText().toString(),MyApplication.userId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the gallery request is handled; single selection mode makes
        // the first list item the chosen image.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST){

            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            // compress(true) was requested, so the compressed path is the file used for both
            // upload and preview.
            Log.i("result","图片裁剪: " + selectList.get(0).getCompressPath());

            // The date is taken once so that the upload key and photoUrl share one timestamp; for
            // user id "7" the key is "temp/7" followed by the 14-digit yyyyMMddHHmmss stamp and
            // ".png".
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
            Date date = new Date(System.currentTimeMillis());

            //上传头像
            MyApplication.uploader.beginupload(PersonInformationActivity.this,
                    "temp/"+MyApplication.userId+df.format(date) +".png",selectList.get(0).getCompressPath());
            //使用Glide加载显示头像
            Glide.with(PersonInformationActivity.this)
                    .load("file://"+selectList.get(0).getCompressPath())
                    .into(photoView);
            //上传后的图片地址，提交名片时使用
            photoUrl = Constans.UPLOAD_BASE_URL+
                    "temp/"+MyApplication.userId+df.format(date) +".png";

            //删除缓存
            PictureFileUtils.deleteCacheDirFile(this);
        }

    }


    /**
     * 只保留中文
     */
    private String keepChineseOnly(String str) throws PatternSyntaxException {
        // Removes every character outside U+4E00 to U+9FA5, the basic CJK range, then trims, so "李
        // a1明" becomes "李明".
        String regexStr="[^\u4E00-\u9FA5]";
        Pattern pattern=Pattern.compile(regexStr);
        Matcher matcher=pattern.matcher(str);
        str=matcher.replaceAll("").trim();
        return str.trim();
    }

    /**
     * 去除中文
     */
    private String removeChinese(String str) throws PatternSyntaxException {
        // Removes characters in U+4E00 to U+9FA5 and trims. Leading or trailing spaces therefore
        // also count as a change in the WeChat watcher, and "ab " becomes "ab" with the toast
        // shown.
        String regEX = "[\\u4E00-\\u9FA5]";
        Pattern pattern=Pattern.compile(regEX);
        Matcher matcher=pattern.matcher(str);
        str=matcher.replaceAll("").trim();
        return str.trim();
    }


    /**
     * Scales the layout by height against a 1920 dp design, like the other screens.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 1920;
    }
}
