/*
 * Opens AppHttpConfig.phoneRemindUrl through the show method inherited from WebViewActivity, under
 * a fixed title.
 */
package com.gardalor.equipment.view.activity.mine;

import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.view.activity.msg.WebViewActivity;

/**
 * The phone-reminder service page.
 */
public class TelActivity extends WebViewActivity {
    @Override
    public void init() {
        show("电话提醒", AppHttpConfig.phoneRemindUrl);
    }
}
