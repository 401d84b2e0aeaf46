/*
 * Every web-page screen is set up through show. Subclasses override init to call it with their own
 * title and URL, and the base init uses the "webUrl" extra.
 */
package com.gardalor.equipment.view.activity.msg;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.view.activity.AActivity;

/**
 * 打开消息中的网页链接（extra "webUrl"）; the other web-page screens extend it.
 */
public class WebViewActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    public int setlayout() {
        return R.layout.activity_web_view;
    }

    @Override
    public void init() {
        show("消息详情", getIntent().getStringExtra("webUrl"));
    }

    /**
     * Call from init, after the views are bound, because it sets the title view and loads the page
     * at once.
     */
    protected void show(String title, String url) {
        setViewTitleC();
        tvTitle.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
