/*
 * Builds the start screen in code as a vertical column of buttons, one for each kind of recovery,
 * each opening a fixed intent. Video and audio go to the same AllVideoActivity, told apart only by
 * its type extra, video or audio.
 */
package com.sytatec.datarecovery.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The launcher: one entry for each recovery screen.
 */
public class MainActivity extends AppCompatActivity {
    private LinearLayout entries;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entries = new LinearLayout(this);
        entries.setOrientation(LinearLayout.VERTICAL);
        addEntry("图片恢复", new Intent(this, AllPictureActivity.class));
        addEntry("视频恢复", new Intent(this, AllVideoActivity.class).putExtra("type", "video"));
        addEntry("音频恢复", new Intent(this, AllVideoActivity.class).putExtra("type", "audio"));
        setContentView(entries);
    }

    /**
     * The intent is built once in onCreate and started again on every tap. The button text is what
     * the tests tap by.
     */
    private void addEntry(String name, final Intent intent) {
        Button button = new Button(this);
        button.setText(name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
        entries.addView(button);
    }
}
