package com.gardalor.equipment.view.activity.mine;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.view.activity.AActivity;

/**
 * The phone-reminder service page.
 */
public class TelActivity extends AActivity {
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
        tvTitle.setText("电话提醒");
        wvPage.getSettings().setJavaScriptEnabled(true);
        wvPage.setWebViewClient(new WebViewClient());
        wvPage.loadUrl(AppHttpConfig.phoneRemindUrl);
    }
}
