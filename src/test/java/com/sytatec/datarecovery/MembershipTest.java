/*
 * Checks how recovery is gated: a non-member is offered membership instead, a free use covers
 * exactly one file, and a member may recover up to one hundred pictures.
 */
package com.sytatec.datarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sytatec.datarecovery.ui.activity.CompleteActivity1;
import com.xinqidian.adcommon.ui.VipActivity;
import com.xinqidian.adcommon.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MembershipTest {

    /**
     * Runs before and after each test, so the static membership fields and the copies never carry
     * over between tests.
     */
    @Before
    @After
    public void unpaid() {
        UserUtil.member = false;
        UserUtil.freeCount = 0;
        Screens.removeCopies();
    }

    @Test
    public void nonMemberIsOfferedMembershipInstead() throws Exception {
        // One picture is enough to reach the membership dialog.
        Screens.putPicture("Pictures/a.png");
        Activity screen = Screens.start("图片恢复");
        Screens.tapItem(screen, 0, true);
        Screens.tap(screen, "立即恢复");
        assertTrue(Screens.texts(Screens.front(screen)).containsAll(Arrays.asList("会员订阅", "取消", "成为会员")));
        assertSame(screen, Screens.tap(screen, "取消"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Screens.tap(screen, "立即恢复");
        // On the second try, 成为会员 opens VipActivity.
        Activity vip = Screens.tap(screen, "成为会员");
        assertTrue(vip instanceof VipActivity);
        assertEquals("会员订阅：此处无法购买会员", Screens.texts(vip.getWindow().getDecorView()).get(0));
    }

    @Test
    public void freeUseRecoversExactlyOneFile() throws Exception {
        UserUtil.freeCount = 1;
        Screens.putPicture("Pictures/a.png");
        Screens.putPicture("Pictures/b.png");
        Activity screen = Screens.start("图片恢复");
        Screens.tap(screen, "全选");
        Screens.tap(screen, "立即恢复");
        // Two files are chosen with one free use left, so the dialog appears instead of a
        // recovery.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.tap(screen, "取消");
        // After 全选 every item is checked, so tapping the first check unticks it and leaves one
        // file, which the free use covers.
        Screens.tapItem(screen, 0, true);
        Activity complete = Screens.tap(screen, "立即恢复");
        assertTrue(complete instanceof CompleteActivity1);
        assertEquals(1, Screens.copies(complete).size());
    }

    @Test
    public void memberRecoversAtMostOneHundredPictures() throws Exception {
        UserUtil.member = true;
        // 0 through 100 inclusive is 101 pictures, one more than the limit.
        for (int i = 0; i <= 100; i++) {
            Screens.putPicture("Pictures/" + i + ".png");
        }
        Activity screen = Screens.start("图片恢复");
        Screens.tap(screen, "全选");
        // Too many are chosen, so the screen stays and only a toast answers.
        assertSame(screen, Screens.tap(screen, "立即恢复"));
        assertEquals("恢复的图片过多", ShadowToast.getTextOfLatestToast());
    }
}
