/*
 * Hosts the shop web page in a JavaScript-enabled WebView and reloads Http_shop whenever a
 * "change" String arrives on the default EventBus. The fragment stays registered from onCreate to
 * onDestroy, so it receives events for its whole life, including while its view is not bound.
 */
package com.gardalor.equipment.view.fragment.shop;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.view.activity.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The shop tab: the shop's web page. A double tap on the tab ("change") reopens its first page.
 */
public class ShopFragment extends BaseFragment {
    /** Items in the cart; cleared when the session ends. */
    public static int count;
    @BindView(R.id.wv_shop)
    WebView wvShop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void configViews() {
        wvShop.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside wvShop instead of handing them to
        // another app.
        wvShop.setWebViewClient(new WebViewClient());
        wvShop.loadUrl(AppHttpConfig.Http_shop);
    }

    @Subscribe
    public void onEvent(String event) {
        // Every String posted on the default bus reaches this method, but only "change" acts. The
        // null check skips events that arrive while wvShop is not bound.
        if ("change".equals(event) && wvShop != null) {
            wvShop.loadUrl(AppHttpConfig.Http_shop);
        }
    }
}
