/*
 * These Robolectric tests drive the picture-recovery screen the way a user would, through the
 * Screens helpers. They cover scanning external storage and filtering the results, opening a
 * picture, choosing pictures, and copying the chosen ones. Before each test the user is set to
 * unpaid. After each test, the copies that a test read through Screens.copies are deleted. Native
 * graphics mode is enabled so that the PNGs written by Screens.putPicture really decode, which
 * lets their pixels be compared.
 */
package com.sytatec.datarecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytatec.datarecovery.ui.activity.CompleteActivity1;
import com.sytatec.datarecovery.ui.activity.ImageActivity;
import com.xinqidian.adcommon.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureScreenTest {
    /**
     * The 24L makes the product a long, 86,400,000. This matters because 40 * DAY is
     * 3,456,000,000, which would overflow an int.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void unpaid() {
        // Every test starts as a non-member with no free uses, so only a test that sets member
        // itself runs as a member.
        UserUtil.member = false;
        UserUtil.freeCount = 0;
    }

    @After
    public void removeCopies() {
        // Only paths recorded by Screens.copies are deleted here. The source pictures written by
        // putPicture stay where they are.
        Screens.removeCopies();
    }

    /** The centre colour of a drawable loaded from a PNG. */
    static int color(Drawable drawable) {
        // This throws ClassCastException for a drawable that is not bitmap-backed, such as a
        // ColorDrawable.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Taking only the centre pixel lets two drawables be compared by colour rather than by
        // identity. For an 8x6 picture this reads pixel (4, 3).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int color(int drawableId) {
        return color(RuntimeEnvironment.getApplication().getResources().getDrawable(drawableId));
    }

    @Test
    public void scanListsDecodableFilesAndFiltersBySourceAndAge() throws Exception {
        // This writes a fresh picture, a decodable picture that is backdated 40 days, and a .png
        // whose bytes cannot be decoded. The title counts 2, so the undecodable file is expected
        // to be left out.
        Screens.putPicture("DCIM/Camera/a.png");
        File weChat = Screens.putPicture("Android/data/com.tencent.mm/b.png");
        weChat.setLastModified(System.currentTimeMillis() - 40 * DAY);
        Screens.putFile("Download/c.png", "not a picture".getBytes());
        Activity screen = Screens.start("图片恢复");
        assertEquals("全部图片(2)", Screens.title(screen));
        RecyclerView grid = screen.findViewById(R.id.rv);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.select_rv2).getVisibility());

        // The filters combine. WeChat alone keeps b.png, so the count is 1. Adding 7 days drops
        // b.png, which is 40 days old, so the count is 0. Switching to the phone album keeps the
        // fresh a.png, so the count is 1. Then 1 to 3 months drops it again, giving 0.
        Screens.tap(screen, "微信");
        assertEquals("全部图片(1)", Screens.title(screen));
        assertEquals(screen.getResources().getColor(R.color.title_bar),
                ((ColorDrawable) Screens.view(screen.getWindow().getDecorView(), "微信").getBackground()).getColor());
        Screens.tap(screen, "7天以内");
        assertEquals("全部图片(0)", Screens.title(screen));
        // An empty result is expected to show wrong_rl and hide the grid, and the grid returns
        // once the count is 1 again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wrong_rl).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        Screens.tap(screen, "手机相册");
        assertEquals("全部图片(1)", Screens.title(screen));
        Screens.tap(screen, "1~3个月");
        assertEquals("全部图片(0)", Screens.title(screen));
        // Screens.view tries exact text first, so this taps a view reading exactly 全部, not the
        // title that starts with it.
        Screens.tap(screen, "全部");
        assertEquals("全部图片(1)", Screens.title(screen));
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void thumbnailOpensThePicture() throws Exception {
        Screens.putPicture("Pictures/a.png");
        // Tapping the item itself, rather than its check mark, is expected to open the viewer.
        Activity viewer = Screens.tapItem(Screens.start("图片恢复"), 0, false);
        assertTrue(viewer instanceof ImageActivity);
        ImageView image = (ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // The width 8 matches the 8x6 bitmap that putPicture writes.
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    /**
     * The position must be laid out on screen. Otherwise findViewHolderForAdapterPosition gives
     * null and this throws.
     */
    static Drawable checkMark(Activity screen, int position) {
        RecyclerView grid = screen.findViewById(R.id.rv);
        return ((ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.check)).getDrawable();
    }

    @Test
    public void chosenPicturesAreCopiedIntoTheCameraFolder() throws Exception {
        // Runs as a member for this whole test, since unpaid() runs only before it.
        UserUtil.member = true;
        File picture = Screens.putPicture("Pictures/a.png");
        Screens.putPicture("Pictures/b.png");
        Activity screen = Screens.start("图片恢复");
        TextView recovery = screen.findViewById(R.id.recovery);
        // With one picture chosen, item 0 shows the chosen icon, item 1 shows the unchosen one,
        // and the button takes the select_bg1 background. Clearing every choice switches the
        // button to select_bg2.
        Screens.tapItem(screen, 0, true);
        assertEquals("立即恢复 (已选1张)", recovery.getText().toString());
        assertEquals(color(R.drawable.choose_icon1), color(checkMark(screen, 0)));
        assertEquals(color(R.drawable.select_bg0), color(checkMark(screen, 1)));
        assertEquals(color(R.drawable.select_bg1), color(recovery.getBackground()));
        Screens.tap(screen, "全选");
        assertEquals("立即恢复 (已选2张)", recovery.getText().toString());
        assertEquals(color(R.drawable.choose_icon1), color(checkMark(screen, 1)));
        Screens.tap(screen, "取消");
        assertEquals("立即恢复 (已选0张)", recovery.getText().toString());
        assertEquals(color(R.drawable.select_bg0), color(checkMark(screen, 0)));
        assertEquals(color(R.drawable.select_bg2), color(recovery.getBackground()));

        Screens.tapItem(screen, 0, true);
        // One picture is chosen, so the completion screen's list must hold exactly one path.
        // Comparing bytes with a.png shows that item 0 is expected to be a.png.
        Activity complete = Screens.tap(screen, "立即恢复");
        assertTrue(complete instanceof CompleteActivity1);
        List<String> list = Screens.copies(complete);
        assertEquals(1, list.size());
        // The copy is expected in the camera folder, named with the prefix followed by digits and
        // underscores only.
        assertTrue(list.get(0).matches("/storage/emulated/0/DCIM/Camera/图片恢复_[\\d_]+\\.png"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(list.get(0)).toPath()));
        assertTrue(Screens.texts(complete.getWindow().getDecorView()).get(0).startsWith("图片恢复完成，共1个"));
        // A second recovery lists its own copy only.
        assertEquals(1, Screens.copies(Screens.tap(screen, "立即恢复")).size());
        // Pictures copied within one millisecond still get a name each.
        Screens.tap(screen, "全选");
        // A set of size 2 proves the two paths differ, and both files must exist on disk.
        List<String> both = Screens.copies(Screens.tap(screen, "立即恢复"));
        assertEquals(2, new HashSet<>(both).size());
        assertTrue(new File(both.get(0)).exists() && new File(both.get(1)).exists());
    }

    @Test
    public void refusesRecoveryWithoutChoiceAndFiltersWhileLoading() throws Exception {
        Screens.putPicture("Pictures/a.png");
        Activity screen = Screens.start("图片恢复");
        // With nothing chosen, the tap gives a toast and no screen is started, so tap returns the
        // same screen.
        Screens.tap(screen, "立即恢复");
        assertEquals("请选择要恢复的图片", ShadowToast.getTextOfLatestToast());
        // Calling performClick directly skips settle, so results posted to the main thread stay
        // queued.
        Screens.view(screen.getWindow().getDecorView(), "7天以内").performClick();
        Thread.sleep(300); // the new scan has ended, but its end is not handled yet
        RecyclerView grid = screen.findViewById(R.id.rv);
        assertEquals(0, grid.getAdapter().getItemCount()); // the grid's list changes on the main thread only
        // A second filter tapped while the scan is unhandled is expected to be refused with the
        // loading toast.
        Screens.view(screen.getWindow().getDecorView(), "QQ").performClick();
        assertEquals("加载中...", ShadowToast.getTextOfLatestToast());
        Screens.settle(screen);
        // After settling, the grid is expected to hold the one fresh picture that the 7-day filter
        // keeps.
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
