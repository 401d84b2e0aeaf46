package com.gardalor.equipment.view.activity.mine;

import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.view.activity.msg.WebViewActivity;

/**
 * Int extra "type": 1 shows the about page, 2 the user agreement.
 */
public class AboutActivity extends WebViewActivity {
    @Override
    public void init() {
        boolean about = getIntent().getIntExtra("type", 1) == 1;
        show(about ? "关于我们" : "用户协议", about ? AppConfig.aboutUrl : AppConfig.lawUrl);
    }
}
