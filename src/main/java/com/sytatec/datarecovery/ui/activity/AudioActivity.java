/*
 * Plays the audio file named by the path extra as soon as the screen is created, with its file
 * name as the only view. The player is released when the screen is destroyed.
 */
package com.sytatec.datarecovery.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.xinqidian.adcommon.util.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * Plays the audio file at extra path and shows its name; it stops when the screen closes.
 */
public class AudioActivity extends AppCompatActivity {
    /**
     * One player per screen, created with the activity so that onDestroy always has one to
     * release.
     */
    private MediaPlayer player = new MediaPlayer();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        TextView name = new TextView(this);
        name.setText(new File(path).getName());
        setContentView(name);
        try {
            player.setDataSource(path);
            // prepare blocks until the file is ready; on an IOException the toast is shown.
            player.prepare();
            player.start();
        } catch (IOException e) {
            ToastUtil.show("无法播放");
        }
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
