package com.gardalor.equipment.view.activity.mine;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.view.activity.AActivity;

/**
 * Int extra "type": 1 shows the about page, 2 the user agreement.
 */
public class AboutActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wv_page)
    WebView wvPage;

    @Override
    public int setlayout() {
        return R.layout.activity_about;
    }

    @Override
    public void init() {
        setViewTitleC();
        boolean about = getIntent().getIntExtra("type", 1) == 1;
        tvTitle.setText(about ? "关于我们" : "用户协议");
        wvPage.setWebViewClient(new WebViewClient());
        wvPage.loadUrl(about ? AppConfig.aboutUrl : AppConfig.lawUrl);
    }
}
