package com.gardalor.equipment.view.activity.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.view.activity.AActivity;

/**
 * Help for an offline device (gateway type "1", sensor type "2"): the service page.
 */
public class HelpActivity extends AActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wv_help)
    WebView wvHelp;

    @Override
    public int setlayout() {
        return R.layout.activity_help;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvTitle.setText("帮助");
        wvHelp.setWebViewClient(new WebViewClient());
        wvHelp.loadUrl(AppConfig.serviceUrl);
    }
}
