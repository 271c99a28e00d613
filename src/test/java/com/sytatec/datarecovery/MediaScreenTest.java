/*
 * Runs the video and audio recovery screens in Robolectric against media put into the emulated
 * storage. It covers loading, filters, playback and recovery to copies, and refusal without a
 * choice or membership. Before each test the user is made a member so recovery is not stopped by
 * the membership dialog; after it, the copies and the flag are reset.
 */
package com.sytatec.datarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sytatec.datarecovery.ui.activity.AudioActivity;
import com.sytatec.datarecovery.util.FileUtil;
import com.sytatec.datarecovery.view.LoadingDialog;
import com.xinqidian.adcommon.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaScreenTest {
    @Before
    public void member() {
        UserUtil.member = true;
    }

    @After
    public void removeCopies() {
        Screens.removeCopies();
        UserUtil.member = false;
    }

    @Test
    public void videosLoadFilterPlayAndRecover() throws Exception {
        // Two clips on either side of one minute, 30 s and 5 min, so the under-one-minute filter
        // keeps only this one.
        File clip = Screens.putMedia("short", "video/mp4", 30_000L, new byte[]{1, 2, 3});
        Screens.putMedia("long", "video/mp4", 300_000L, new byte[]{4});
        Activity screen = Screens.start("视频恢复");
        boolean loadingShown = false;
        // The loading dialog must have been shown during the load and dismissed once the load
        // ended.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            loadingShown |= dialog instanceof LoadingDialog;
        }
        assertTrue(loadingShown);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("全部视频(2)", Screens.title(screen));
        RecyclerView grid = screen.findViewById(R.id.rv);
        // Videos use a grid four columns wide, unlike the audio list.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        Screens.tap(screen, "全选");
        Screens.tap(screen, "1分钟以下"); // drops the choice of both
        assertEquals("全部视频(1)", Screens.title(screen));
        // Tapping the row, not its check, opens the player with the clip's path.
        Activity player = Screens.tapItem(screen, 0, false);
        ShadowVideoView video = Shadow.extract(((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(clip.getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Ticks the one remaining clip before recovering it.
        Screens.tapItem(screen, 0, true);
        Screens.view(screen.getWindow().getDecorView(), "立即恢复").performClick();
        assertTrue(Screens.loadingShown()); // the copy runs off the main thread, behind the dialog
        Screens.settle(screen);
        Activity complete = Screens.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("视频", complete.getIntent().getStringExtra("type"));
        List<String> copies = Screens.copies(complete);
        // The copy goes into the camera folder with 视频恢复_ before the original name, and it keeps
        // all three bytes.
        assertEquals(Collections.singletonList("/storage/emulated/0/DCIM/Camera/视频恢复_" + clip.getName()), copies);
        assertEquals(3, new File(copies.get(0)).length());
    }

    @Test
    public void audioListsPlaysAndRecovers() throws Exception {
        // 90 s of audio, which the row should show as 01:30.
        File song = Screens.putMedia("song", "audio/mpeg", 90_000L, new byte[]{1, 2});
        Activity screen = Screens.start("音频恢复");
        assertEquals("全部音频(1)", Screens.title(screen));
        RecyclerView list = screen.findViewById(R.id.rv);
        // Audio rows are a plain list, not a grid.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(Screens.texts(list).containsAll(Arrays.asList(song.getName(), "01:30")));

        // Robolectric's player accepts only data sources it has media info for; this gives the
        // song 90 s and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(90_000, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AudioActivity> controller = Robolectric.buildActivity(AudioActivity.class, intent).setup();
        assertTrue(Screens.texts(controller.get().getWindow().getDecorView()).contains(song.getName()));
        // player is private, so it is read by reflection to reach its shadow.
        Field field = AudioActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        ShadowMediaPlayer player = Shadow.extract(field.get(controller.get()));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        controller.destroy();
        // Destroying the screen releases the player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());

        Screens.tapItem(screen, 0, true);
        // Unlike the video case, the tap returns the complete screen directly.
        Activity complete = Screens.tap(screen, "立即恢复");
        assertEquals("音频", complete.getIntent().getStringExtra("type"));
        assertEquals(Collections.singletonList(FileUtil.audioRecoveryPath + song.getName()), Screens.copies(complete));
        // The copy is named with the audio prefix plus the original name.
        assertTrue(new File(FileUtil.audioRecoveryPath + song.getName()).exists());
    }

    @Test
    public void refusesRecoveryWithoutChoiceOrMembershipAndFiltersWhileLoading() throws Exception {
        // Overrides the member flag set before the test.
        UserUtil.member = false;
        Screens.putMedia("short", "video/mp4", 30_000L, new byte[]{1});
        Activity screen = Screens.start("视频恢复");
        // Nothing is chosen yet, so the only answer is the toast.
        Screens.tap(screen, "立即恢复");
        assertEquals("请选择要恢复的视频", ShadowToast.getTextOfLatestToast());
        Screens.tap(screen, "全选");
        Screens.tap(screen, "立即恢复");
        // With a choice but no membership, the membership dialog comes up instead of the recovery.
        assertTrue(Screens.texts(Screens.front(screen)).contains("会员订阅"));
        Screens.tap(screen, "取消");
        // Clicked without settling, so the second filter arrives while the first one's load is
        // still pending and gets the loading toast.
        Screens.view(screen.getWindow().getDecorView(), "1分钟以下").performClick();
        Screens.view(screen.getWindow().getDecorView(), "7天以内").performClick();
        assertEquals("加载中...", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300); // the new load has ended, but its end is not handled yet
        RecyclerView grid = screen.findViewById(R.id.rv);
        assertEquals(0, grid.getAdapter().getItemCount()); // the grid's list changes on the main thread only
        Screens.settle(screen);
        // Only the 30 s clip exists, and it passes either filter.
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
