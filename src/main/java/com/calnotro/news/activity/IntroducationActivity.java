/*
 * Shows one of three HTML pages bundled in the app's assets inside a WebView. The "type" extra
 * chooses the page and the matching title, and the back arrow finishes the activity.
 */
package com.calnotro.news.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.news.R;
import com.calnotro.news.utils.AndroidWorkaround;

import me.jessyan.autosize.internal.CustomAdapt;

public class IntroducationActivity extends AppCompatActivity implements CustomAdapt {
    private TextView titleText;//标题
    private WebView contentWebView;//内容
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.introducation_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    private ImageView backButton;//返回按钮
    /**
     * Read from the "type" extra with a default of 0, so a caller that sends no type gets the
     * introduction page. Any value other than 0, 1 or 2 sets no title and loads nothing into the
     * WebView.
     */
    private int pageType;//页面种类
    // 0 脉闻简介
    // 1 脉闻服务协议
    // 2 脉闻隐私政策

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introducation);
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));
        }
        initViews();
    }

    private void initViews() {
        pageType = getIntent().getIntExtra("type", 0);
        backButton = findViewById(R.id.introducation_back);
        titleText = findViewById(R.id.introducation_title);
        contentWebView = findViewById(R.id.introducation_webview);
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        // A wide viewport together with overview mode makes the WebView fit the page width to the
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        if (pageType == 0) {
            titleText.setText("脉闻简介");
            contentWebView.loadUrl("file:///android_asset/Introduction.html");
        }
        else if (pageType == 1) {
            titleText.setText("脉闻服务协议");
            contentWebView.loadUrl("file:///android_asset/protocol.html");
        }
        else if (pageType == 2) {
            titleText.setText("脉闻隐私政策");
            contentWebView.loadUrl("file:///android_asset/intimacy.html");
        }
        backButton.setOnClickListener(clickListener);
    }

    /**
     * Same AndroidAutoSize setup as the other screens: a design height of 1920dp.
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
