/*
 * Shows a VideoView as the whole screen and starts the video at the path extra; VideoView begins
 * playing once the file has been prepared.
 */
package com.sytatec.datarecovery.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

/**
 * Plays the video at extra path.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setVideoPath(getIntent().getStringExtra("path"));
        video.start();
    }
}
