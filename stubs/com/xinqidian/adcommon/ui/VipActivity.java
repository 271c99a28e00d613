// Stand-in for the ad and membership library's membership screen (route /qihe/VipActivity): a
// billing service is not rebuilt here, so it only says that membership can't be bought.
package com.xinqidian.adcommon.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class VipActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("会员订阅：此处无法购买会员");
        setContentView(text);
    }
}
