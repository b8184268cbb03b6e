/*
 * Shows the signed-in user's profile and lets the user edit single fields or pick a new avatar.
 * Each time the screen resumes, loadUserInfo posts MyApplication.userId as JSON, and on a "200"
 * reply fills the avatar and the five text views on the UI thread. Tapping a row starts
 * ChangeInformationActivity with a numeric type and the text now shown, and the reload on resume
 * refreshes the screen when the user comes back. Tapping the avatar opens the picker, whose result
 * reaches onActivityResult; that method uploads the compressed file under a timestamped name and
 * then posts the new photo URL to the server.
 */
package com.calnotro.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.calnotro.news.bean.BaseInformationBean;
import com.calnotro.news.bean.ChangePhotoInfo;
import com.calnotro.news.bean.MainMineInfo;
import com.calnotro.news.ui.CustomRoundAngleImageView;
import com.calnotro.news.utils.AndroidWorkaround;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.ToastNotRepeat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.MediaType;

public class InformationActivity extends AppCompatActivity implements CustomAdapt {
    private CustomRoundAngleImageView userPhoto;//用户头像
    private TextView nameText, phoneText, weixinText, qqText, emailText;//基本信息
    /**
     * One listener serves the back button, the avatar and all five rows, telling them apart by
     * view id. The phone row is registered in initViews but has no case here, so its taps fall
     * through to default and do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()) {
                case R.id.information_back:
                    finish();
                    break;
                case R.id.edit_profile_user_photo:
                    // Single-select image picking with camera, circular crop and compression. The
                    // result comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST,
                    // which reads getCompressPath, so that request code and compress(true) must
                    // stay in step with that method.
                    PictureSelector.create(InformationActivity.this)
                            .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .imageSpanCount(4)// 每行显示个数 int
                            .selectionMode(PictureConfig.SINGLE)// 单选
                            .previewImage(true)// 是否可预览图片 true or false
                            .isCamera(true)// 是否显示拍照按钮 true or false
                            .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                            .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                            .enableCrop(true)// 是否裁剪 true or false
                            .compress(true)// 是否压缩 true or false
                            .isGif(false)// 是否显示gif图片 true or false
                            .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                            .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                            .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false    true or false
                            .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                            .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                            .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                            .isDragFrame(true)// 是否可拖动裁剪框(固定) true or false
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    break;
                case R.id.information_name:
                    // Type codes sent to the editor are 0 for name, 1 for WeChat, 2 for QQ and 3
                    // for email; "str" carries the value currently on screen so the editor can
                    // start from it.
                    intent = new Intent(InformationActivity.this, ChangeInformationActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("str", nameText.getText().toString());
                    startActivity(intent);
                    break;
                case R.id.information_weixin:
                    intent = new Intent(InformationActivity.this, ChangeInformationActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("str", weixinText.getText().toString());
                    startActivity(intent);
                    break;
                case R.id.information_QQ:
                    intent = new Intent(InformationActivity.this, ChangeInformationActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("str", qqText.getText().toString());
                    startActivity(intent);
                    break;
                case R.id.information_email:
                    intent = new Intent(InformationActivity.this, ChangeInformationActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("str", emailText.getText().toString());
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
    private ImageView backButton;//返回按钮
    private RelativeLayout nameRow, phoneRow, weixinRow, qqRow, emailRow;
    private ToastNotRepeat toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }
        initViews();
    }

    private void initViews() {
        toast = new ToastNotRepeat();
        backButton = findViewById(R.id.information_back);
        userPhoto = findViewById(R.id.edit_profile_user_photo);
        nameText = findViewById(R.id.name);
        phoneText = findViewById(R.id.phone);
        weixinText = findViewById(R.id.weixin);
        qqText = findViewById(R.id.QQ);
        emailText = findViewById(R.id.email);
        nameRow = findViewById(R.id.information_name);
        phoneRow = findViewById(R.id.information_phone);
        weixinRow = findViewById(R.id.information_weixin);
        qqRow = findViewById(R.id.information_QQ);
        emailRow = findViewById(R.id.information_email);
        //设置监听
        backButton.setOnClickListener(clickListener);
        userPhoto.setOnClickListener(clickListener);
        nameRow.setOnClickListener(clickListener);
        phoneRow.setOnClickListener(clickListener);
        weixinRow.setOnClickListener(clickListener);
        qqRow.setOnClickListener(clickListener);
        emailRow.setOnClickListener(clickListener);
    }

    /**
     * The request body is MainMineInfo built from MyApplication.userId, serialized by fastjson and
     * sent as UTF-8 JSON. The views are only touched inside runOnUiThread, so they stay on the
     * main thread whichever thread the callback runs on.
     */
    private void loadUserInfo() {
        new Thread() {
            @Override
            public void run() {
                OkHttpUtils
                        .postString()
                        .url(Constans.MY_CARD_URL)
                        .content(JSON.toJSONString(new MainMineInfo(MyApplication.userId)))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                handleResponse(response, id);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            public void handleResponse(String response, int id) {
                                Log.i("result", "修改信息: " + response);
                                BaseInformationBean result = JSON.parseObject(response, BaseInformationBean.class);
                                // The parsed result is null-checked before getCode is read, and
                                // only code "200" updates the screen; any other code, or an error
                                // callback, leaves the values already shown.
                                if (result != null && result.getCode().equals("200")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Glide is bound to this activity, and the avatar
                                            // comes from the server URL in USER_PHOTO.
                                            Glide.with(InformationActivity.this).load(result.getData().getUSER_PHOTO()).into(userPhoto);
                                            nameText.setText(result.getData().getUSER_NAME());
                                            phoneText.setText(result.getData().getUSER_PHONE());
                                            weixinText.setText(result.getData().getUSER_WECHAT());
                                            qqText.setText(result.getData().getUSER_QQ());
                                            emailText.setText(result.getData().getUSER_EMAIL());
                                        }
                                    });
                                }
                            }
                        });
            }
        }.start();
    }

    /**
     * Runs only for a successful pick with CHOOSE_REQUEST; a cancelled picker or another request
     * code falls through untouched. With SINGLE selection mode the list holds the one chosen
     * image, so index 0 is read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            Log.i("result", "图片裁剪: " + selectList.get(0).getCompressPath());
            // A single Date is formatted twice, so the uploaded object name and the URL sent to
            // CHANGE_PHOTO_URL get the same 14-digit yyyyMMddHHmmss stamp. For a userId of 42 both
            // take the form "temp/42" plus that stamp plus ".png", and the request prefixes it
            // with Constans.UPLOAD_BASE_URL.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date(System.currentTimeMillis());
            // The uploader gets the object key under "temp/" and the local compressed file path.
            MyApplication.uploader.beginupload(this, "temp/" + MyApplication.userId + sdf.format(date) + ".png", selectList.get(0).getCompressPath());
            Glide.with(this).load("file://" + selectList.get(0).getCompressPath()).into(userPhoto);
            new Thread() {
                @Override
                public void run() {
                    OkHttpUtils
                            .postString()
                            .url(Constans.CHANGE_PHOTO_URL)
                            .content(JSON.toJSONString(new ChangePhotoInfo(MyApplication.userId, Constans.UPLOAD_BASE_URL + "temp/" + MyApplication.userId + sdf.format(date) + ".png")))
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onResponse(String response, int id) {
                                    handleResponse(response, id);
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                public void handleResponse(String response, int id) {
                                    // The change-photo reply is parsed as AddBrowseBean; only code
                                    // "200" shows the success toast, and any other result gives
                                    // the user no message.
                                    AddBrowseBean result = JSON.parseObject(response, AddBrowseBean.class);
                                    if (result != null && result.getCode().equals("200")) {
                                        toast.show(InformationActivity.this, "头像修改成功！");
                                    }
                                }
                            });
                }
            }.start();
            //压缩图片文件全部删除
            PictureFileUtils.deleteCacheDirFile(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload runs on first start and on every return, for example after
        // ChangeInformationActivity closes, so edited fields show up without passing data back.
        loadUserInfo();
    }

    /**
     * With isBaseOnWidth returning false, AndroidAutoSize scales this screen against a design
     * height of 1920dp rather than a width.
     */
    @Override
    public float getSizeInDp() {
        return 1920;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

}
