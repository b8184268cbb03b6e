/*
 * Lets the user edit one profile field (real name, WeChat ID, QQ number or email), chosen by the
 * integer extra "type" and pre-filled from the string extra "str". initViews reads both extras and
 * sets the hint, title and tip for that type. For types 0 and 1 it also attaches a watcher that
 * rewrites the field while the user types. Save rejects empty text and otherwise calls
 * submitChange, which picks the endpoint and request bean for the same type and posts them with
 * MyApplication.userId as JSON. The screen closes only when the reply code is "200".
 */
package com.calnotro.news.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calnotro.news.R;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.AddBrowseBean;
import com.calnotro.news.bean.ChangeEmailInfo;
import com.calnotro.news.bean.ChangeNameInfo;
import com.calnotro.news.bean.ChangeQqInfo;
import com.calnotro.news.bean.ChangeWxInfo;
import com.calnotro.news.utils.AndroidWorkaround;
import com.calnotro.news.utils.Constans;
import com.calnotro.news.utils.ToastNotRepeat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.MediaType;

public class ChangeInformationActivity extends AppCompatActivity implements CustomAdapt {

    private ImageView back;
    private TextView title, tips, save;
    private EditText edt;
    /**
     * Selects the field being edited: 0 name, 1 WeChat ID, 2 QQ, 3 email. It stays 0 when the
     * extra is missing, so the screen then acts as the name editor.
     */
    private int type;
    private String str;
    private ToastNotRepeat toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_information);
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        toast = new ToastNotRepeat();
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            str = getIntent().getStringExtra("str");
        }

        back = findViewById(R.id.change_back);
        title = findViewById(R.id.change_title);
        tips = findViewById(R.id.change_tips);
        save = findViewById(R.id.change_save);
        edt = findViewById(R.id.change_ed);

        // Only type 1 filters the starting value; the others show it unchanged. The watchers are
        // added after this setText, so it never triggers them, and a stored name with non-Chinese
        // characters is shown as it is.
        if (type == 1) {
            edt.setText(removeChineseChars(str));
        } else {
            edt.setText(str);
        }

        if (type == 0) {
            edt.setHint("请输入真实姓名");
            title.setText("更改姓名");
            tips.setText("真实姓名能提高信用度与曝光率！");
            edt.addTextChangedListener(new TextWatcher() {
                // Calling setText here fires onTextChanged again, but by then the text already
                // equals its filtered form, so the second pass changes nothing and there is no
                // loop.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String aa = edt.getText().toString();
                    // Example: typing "张a" gives keepChineseOnly("张a") = "张". That differs from
                    // the input, so the field is reset to "张".
                    if (!aa.equals(keepChineseOnly(aa))) {
                        toast.show(ChangeInformationActivity.this, "名字只能输入汉字！");
                        edt.setText(keepChineseOnly(aa));
                        // setText moves the caret to the start, so it is put back at the end of
                        // the filtered text.
                        edt.setSelection(keepChineseOnly(aa).length());
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }
            });
        } else if (type == 1) {
            edt.setHint("请输入真实微信号");
            title.setText("更改微信号");
            tips.setText("真实微信号能提高信用度与曝光率！");
            edt.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String aa = edt.getText().toString();
                    // Example: "wx张" filters to "wx", so the field is replaced and the caret is
                    // moved to position 2.
                    if (!aa.equals(removeChineseChars(aa))) {
                        toast.show(ChangeInformationActivity.this, "微信号不能输入汉字！");
                        edt.setText(removeChineseChars(aa));
                        edt.setSelection(removeChineseChars(aa).length());
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {

                }
            });
        } else if (type == 2) {
            // QQ and email get no watcher, so any non-empty text is accepted and sent; the empty
            // check on save is their only validation.
            edt.setHint("请输入真实QQ号");
            title.setText("更改QQ号");
            tips.setText("真实QQ号能提高信用度与曝光率！");
        } else if (type == 3) {
            edt.setHint("请输入真实邮箱");
            title.setText("更改邮箱");
            tips.setText("真实邮箱能提高信用度与曝光率！");
        }

        back.setOnClickListener(clickListener);
        save.setOnClickListener(clickListener);
    }

    //点击监听
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.change_back:
                    finish();
                    break;
                case R.id.change_save:
                    if (TextUtils.isEmpty(edt.getText().toString())) {
                        toast.show(ChangeInformationActivity.this, "信息不能为空！");
                    } else {
                        submitChange();
                    }
                    break;
            }
        }
    };

    /**
     * Deletes every character outside U+4E00 to U+9FA5 (common CJK ideographs), spaces and digits
     * included, so "李 四1" becomes "李四".
     */
    private String keepChineseOnly(String input) throws PatternSyntaxException {
        String pati = "[^\\u4E00-\\u9FA5]";
        Pattern pattern = Pattern.compile(pati);
        Matcher matcher = pattern.matcher(input);

        return matcher.replaceAll("").trim();
    }

    /**
     * The inverse filter removes each character in that range and then trims. "ab 张" becomes "ab "
     * and then "ab", and the caret is placed using that trimmed length.
     */
    private String removeChineseChars(String input) throws PatternSyntaxException {
        String pati = "[\\u4E00-\\u9FA5]";
        Pattern pattern = Pattern.compile(pati);
        Matcher matcher = pattern.matcher(input);

        return matcher.replaceAll("").trim();
    }

    /**
     * Each branch pairs an endpoint constant with a bean holding the user id and the current text.
     * For a type outside 0 to 3, the url stays empty and the body null.
     */
    private void submitChange() {
        String url = "";
        Object cl = null;
        if (type == 0) {
            url = Constans.CHANGE_NAME_URL;
            cl = new ChangeNameInfo(MyApplication.userId, edt.getText().toString());
        } else if (type == 1) {
            url = Constans.CHANGE_WX_URL;
            cl = new ChangeWxInfo(MyApplication.userId, edt.getText().toString());
        } else if (type == 2) {
            url = Constans.CHANGE_QQ_URL;
            cl = new ChangeQqInfo(MyApplication.userId, edt.getText().toString());
        } else if (type == 3) {
            url = Constans.CHANGE_EMAIL_URL;
            cl = new ChangeEmailInfo(MyApplication.userId, edt.getText().toString());
        }

        final String finalUrl = url;
        final Object finalCl = cl;
        new Thread() {
            public void run() {
                // fastjson serializes the bean, and it is sent as the request body with a UTF-8
                // JSON content type.
                OkHttpUtils.postString().url(finalUrl)
                        .content(JSONObject.toJSONString(finalCl))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build().execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed only for its code. A null parse result is treated
                        // like any code other than "200".
                        AddBrowseBean browseBean = JSONObject.parseObject(response, AddBrowseBean.class);
                        if (browseBean != null) {
                            if (browseBean.getCode().equals("200")) {
                                toast.show(ChangeInformationActivity.this, "修改成功！");
                                // The activity finishes without setting a result, so the caller is
                                // not told the new value here.
                                finish();
                            } else {
                                toast.show(ChangeInformationActivity.this, "修改失败！");
                            }
                        } else {
                            toast.show(ChangeInformationActivity.this, "修改失败！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure only shows a toast. The screen stays open with the
                        // text kept, so the user can press save again.
                        toast.show(ChangeInformationActivity.this, "网络不佳！");
                    }
                });
            }
        }.start();
    }

    /**
     * AutoSize design size: because isBaseOnWidth returns false, layouts are scaled as if the
     * screen were 1920 dp tall.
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
