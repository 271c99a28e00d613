/*
 * This test launches each recovery entry from MainActivity and checks the screen it opens. No
 * files are written, so each title is expected to count 0. The picture screen's status bar is also
 * expected to take the title_bar colour.
 */
package com.sytatec.datarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sytatec.datarecovery.ui.activity.AllPictureActivity;
import com.sytatec.datarecovery.ui.activity.AllVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensEachRecoveryScreen() throws Exception {
        Activity pictures = Screens.start("图片恢复");
        assertTrue(pictures instanceof AllPictureActivity);
        assertTrue(Screens.texts(pictures.getWindow().getDecorView()).contains("全部图片(0)"));
        assertEquals(pictures.getResources().getColor(R.color.title_bar), pictures.getWindow().getStatusBarColor());

        // Each start builds a new MainActivity, so an earlier screen does not affect the next one.
        Activity videos = Screens.start("视频恢复");
        assertTrue(videos instanceof AllVideoActivity);
        assertTrue(Screens.texts(videos.getWindow().getDecorView()).contains("全部视频(0)"));

        Activity audio = Screens.start("音频恢复");
        assertTrue(Screens.texts(audio.getWindow().getDecorView()).contains("全部音频(0)"));
    }
}
