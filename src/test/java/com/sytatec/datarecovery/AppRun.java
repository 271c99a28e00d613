/*
 * Drives the app in Robolectric from system properties. It loads a folder's files into the
 * emulated storage and taps through the screens by button text. It then prints the front screen's
 * texts and any toast and writes the screen to a PNG. Files are sorted by extension, and unknown
 * ones go under Pictures.
 */
package com.sytatec.datarecovery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sytatec.datarecovery.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Starts the app in its host, as the README says: -Dfiles=FOLDER puts that folder's files into
 * the emulated storage (video and audio files also into MediaStore), -Dtap=A,B,... taps the
 * entries that show those texts in turn; then it prints the texts on screen and saves it as
 * -Dpng=FILE (target/screen.png). Not a test: mvn test runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppRun {

    @Test
    public void run() throws Exception {
        String folder = System.getProperty("files", "");
        // Without the files property nothing is loaded.
        File[] files = folder.isEmpty() ? new File[0] : new File(folder).listFiles();
        for (File file : files) {
            String name = file.getName();
            // A name with no dot gives -1, so the whole name becomes the extension and the title
            // is empty. For example, clip.MP4 gives mp4 and clip, while README gives readme and an
            // empty title and goes under Pictures.
            int dot = name.lastIndexOf('.');
            String extension = name.substring(dot + 1).toLowerCase();
            String title = name.substring(0, Math.max(dot, 0));
            byte[] content = Files.readAllBytes(file.toPath());
            // matches needs the whole extension to equal one of the alternatives. The mime type is
            // built from the extension itself, and the null passes no duration.
            if (extension.matches("mp4|3gp|mkv|webm|avi|mov")) {
                Screens.putMedia(title, "video/" + extension, null, content);
            } else if (extension.matches("mp3|wav|m4a|aac|ogg|flac|amr")) {
                Screens.putMedia(title, "audio/" + extension, null, content);
            } else {
                Screens.putFile("Pictures/" + name, content);
            }
        }
        // The host's player plays only what it is told of: let it take every file.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(0, 0));
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each tap returns the screen now in front, which the next tap and the final capture use.
        // Empty entries, such as one after a trailing comma, are skipped.
        for (String text : System.getProperty("tap", "").split(",")) {
            if (!text.isEmpty()) {
                screen = Screens.tap(screen, text.trim());
            }
        }
        View view = Screens.front(screen);
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (String text : Screens.texts(view)) {
            System.out.println("  " + text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The picture has the view's laid-out size.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        File png = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }
}
