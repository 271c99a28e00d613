/*
 * These static helpers drive the app under Robolectric. start builds MainActivity and taps an
 * entry. tap and tapItem both end in click, which clicks, then settles by idling the main looper
 * until no loading title or LoadingDialog shows, and then opens any activity that was started.
 * Opening resolves the intent, builds that activity with the same intent and settles it too, so
 * every returned screen has finished loading, or has waited 20 s. view and find look up views by
 * their shown text. The put methods write fixture files under external storage. copies records the
 * paths that a completion screen received, and removeCopies deletes them later.
 */
package com.sytatec.datarecovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatec.datarecovery.ui.activity.MainActivity;
import com.sytatec.datarecovery.view.LoadingDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a user does: taps what shows a text, waits while a screen loads and follows
 * the screens it opens. Used by the tests and by AppRun.
 */
public class Screens {

    /**
     * This list is shared across calls. It only grows through copies() and is emptied only by
     * removeCopies, so a caller must run removeCopies or the copied files stay on disk.
     */
    private static final List<File> copies = new ArrayList<>();

    /** Opens the launcher and taps one of its entries. */
    public static Activity start(String entry) throws Exception {
        // setup() takes MainActivity through create, start and resume before the entry is tapped.
        return tap(Robolectric.buildActivity(MainActivity.class).setup().get(), entry);
    }

    public static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title)).getText().toString();
    }

    /** The copies that the completion screen lists; removeCopies deletes them. */
    @SuppressWarnings("unchecked")
    public static List<String> copies(Activity complete) {
        // The intent is the one the screen was built with in open, so its "list" extra is what the
        // completion screen received. A missing extra makes the loop throw.
        List<String> list = (List<String>) complete.getIntent().getSerializableExtra("list");
        for (String path : list) {
            // Paths are recorded before the list is returned, so they are deleted even if a later
            // assertion fails.
            copies.add(new File(path));
        }
        return list;
    }

    public static void removeCopies() {
        for (File copy : copies) {
            // The boolean from delete is ignored, so a copy that is already gone does no harm.
            copy.delete();
        }
        copies.clear();
    }

    /** Runs the main thread until the screen's title no longer reads 加载中 and no loading dialog shows. */
    public static void settle(Activity screen) throws InterruptedException {
        TextView title = screen.findViewById(R.id.title);
        // After the 20 s limit this returns quietly. A screen that is still loading then shows up
        // as a later assertion failure.
        long end = System.currentTimeMillis() + 20000;
        // Idling once before the loop runs work that is already queued, even when nothing reads as
        // loading at the start.
        shadowOf(Looper.getMainLooper()).idle();
        // Because && binds tighter than ||, a null title only skips the title check, while the
        // dialog check still applies.
        while ((title != null && title.getText().toString().startsWith("加载中") || loadingShown())
                && System.currentTimeMillis() < end) {
            // Sleeping between idles lets background work finish and post its results.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static boolean loadingShown() {
        // Only the most recent dialog is checked, so a LoadingDialog shown under a later dialog is
        // not seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof LoadingDialog && dialog.isShowing();
    }

    /** Opens the screen of an intent that was started, after its filters resolve it. */
    public static Activity open(Intent intent) throws Exception {
        // resolveActivity gives null when no manifest filter matches, and then this throws.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        settle(screen);
        return screen;
    }

    /**
     * Taps the view that shows this text (or, failing that, starts with it), in the open dialog or
     * else on the screen; returns the screen that is then in front.
     */
    public static Activity tap(Activity screen, String text) throws Exception {
        // Text often sits in a TextView inside a clickable layout. The loop climbs to the nearest
        // ancestor that has a click listener. If there is none, it reaches the root, and clicking
        // that does nothing.
        View view = view(front(screen), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return click(screen, view);
    }

    /** What is in front: the open dialog, or else the screen. */
    public static View front(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that has already been dismissed falls back to the screen's window.
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : screen.getWindow()).getDecorView();
    }

    /** Taps an item of the screen's list, on its check mark or else on the item. */
    public static Activity tapItem(Activity screen, int position, boolean checkMark) throws Exception {
        // The item must be laid out, or the null view holder makes this throw.
        View item = ((RecyclerView) screen.findViewById(R.id.rv)).findViewHolderForAdapterPosition(position).itemView;
        return click(screen, checkMark ? item.findViewById(R.id.check) : item);
    }

    private static Activity click(Activity screen, View view) throws Exception {
        view.performClick();
        settle(screen);
        // This takes the next started activity off Robolectric's queue, so each started screen is
        // opened once. If none was started, the same screen is returned.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? screen : open(next);
    }

    /** The view under root that shows this text, or else starts with it. */
    public static View view(View root, String text) {
        // The exact pass comes first, so a view reading exactly 全部 wins over a title such as
        // 全部图片(1) that merely starts with it.
        View view = find(root, text, true);
        if (view == null) {
            view = find(root, text, false);
        }
        if (view == null) {
            // The message lists the visible texts, to show what the screen held instead.
            throw new AssertionError("nothing shows " + text + " among " + texts(root));
        }
        return view;
    }

    private static View find(View view, String text, boolean exact) {
        // Buttons are TextViews too, so their labels match. Other views compare as no text. The
        // search goes depth first, a parent before its children and children in index order, and
        // the first match wins.
        String shown = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (exact ? shown.equals(text) : shown.startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown views, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An INVISIBLE or GONE view hides its whole subtree, so none of its descendants' texts are
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Writes a file under external storage. */
    public static File putFile(String relativePath, byte[] content) throws IOException {
        return write(new File(Environment.getExternalStorageDirectory(), relativePath), content);
    }

    private static File write(File file, byte[] content) throws IOException {
        // mkdirs creates any missing folders and its result is ignored. An existing file is
        // overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    /** Writes a small PNG picture under external storage. */
    public static File putPicture(String relativePath) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x6 bitmap compressed to PNG. The quality of 100 has no effect, since PNG is
        // lossless.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return putFile(relativePath, png.toByteArray());
    }

    /**
     * Enters a media file in MediaStore (mime video/... or audio/...) and writes it where its
     * DATA column says; duration in ms, or null for none.
     */
    public static File putMedia(String name, String mime, Long duration, byte[] content) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // Any mime that does not start with video goes to Music and to the audio table.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, mime.startsWith("video") ? "Movies" : "Music");
        values.put(MediaStore.Video.Media.DURATION, duration);
        Uri table = mime.startsWith("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // The provider fills in DATA for the new row, so the row is read back to learn the path
        // where the file must be written.
        Uri row = RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(row, null, null, null, null)) {
            cursor.moveToFirst();
            return write(new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))), content);
        }
    }
}
