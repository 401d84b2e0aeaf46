package com.gardalor.equipment.view.activity.main;

import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.view.activity.msg.WebViewActivity;

/**
 * Help for an offline device (gateway type "1", sensor type "2"): the service page.
 */
public class HelpActivity extends WebViewActivity {
    @Override
    public void init() {
        show("帮助", AppConfig.serviceUrl);
    }
}
