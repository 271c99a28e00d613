/*
 * Shows a single text built from the type and list extras: the type, the number of copies and each
 * copy's path on its own line.
 */
package com.sytatec.datarecovery.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.List;

/**
 * Reports a finished recovery: extra type (图片, 视频 or 音频) and extra list, the copies' paths.
 */
public class CompleteActivity1 extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<?> copies = (List<?>) getIntent().getSerializableExtra("list");
        TextView text = new TextView(this);
        // With type 视频 and one copy, the text reads 视频恢复完成，共1个，保存在： with that path on the next
        // line.
        text.setText(getIntent().getStringExtra("type") + "恢复完成，共" + copies.size() + "个，保存在：\n"
                + TextUtils.join("\n", copies));
        setContentView(text);
    }
}
