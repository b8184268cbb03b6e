/*
 * A read-only screen that shows the QQ number and email passed in as the "qq" and "email" extras.
 * A missing or empty extra leaves the layout's default text in place, and the back arrow finishes
 * the activity.
 */
package com.calnotro.news.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.news.R;
import com.calnotro.news.utils.AndroidWorkaround;

import me.jessyan.autosize.internal.CustomAdapt;

public class MoreInformationActivity extends AppCompatActivity implements CustomAdapt {
    private TextView qqText, emailText;//基本信息
    private String qq, email;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.more_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    private ImageView backButton;//返回按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_information);
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }
        initViews();
    }

    private void initViews() {
        // getStringExtra returns null for an absent key. TextUtils.isEmpty treats both null and ""
        // as empty, so neither one overwrites the text views below.
        if (getIntent() != null) {
            qq = getIntent().getStringExtra("qq");
            email = getIntent().getStringExtra("email");
        }
        backButton = findViewById(R.id.more_back);
        qqText = findViewById(R.id.qq);
        emailText = findViewById(R.id.email);
        if (!TextUtils.isEmpty(qq)) {
            qqText.setText(qq);
        }
        if (!TextUtils.isEmpty(email)) {
            emailText.setText(email);
        }
        //设置监听
        backButton.setOnClickListener(clickListener);
    }

    /**
     * Same AndroidAutoSize setup as the other activities: a design height of 1920dp.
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
