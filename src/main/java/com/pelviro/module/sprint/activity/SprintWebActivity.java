package com.pelviro.module.sprint.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.activity.base.SprintBaseActivity;

/**
 * 网页：加载 web_url，标题为 web_title；返回键先回退网页历史
 */
public class SprintWebActivity extends SprintBaseActivity {

    private WebView wvWeb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sprint_web);
        setTitleListener();
        tbTitleBar.setTitle(getIntent().getStringExtra("web_title"));
        tbTitleBar.setMiddleTitleColor(Color.parseColor("#111111"));
        tbTitleBar.setTitleSize(18);
        tbTitleBar.getMiddleText().getPaint().setFakeBoldText(true);

        wvWeb = findViewById(R.id.wv_sprint_web);
        wvWeb.setWebViewClient(new WebViewClient());
        wvWeb.loadUrl(getIntent().getStringExtra("web_url"));
    }

    @Override
    public void onBackPressed() {
        if (wvWeb.canGoBack()) {
            wvWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
