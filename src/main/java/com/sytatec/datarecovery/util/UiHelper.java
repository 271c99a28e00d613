/*
 * Helpers shared by the screens. One colours the status bar like the title bar; the other opens a
 * screen by route through a VIEW intent limited to this app's package.
 */
package com.sytatec.datarecovery.util;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.Window;

import com.sytatec.datarecovery.R;
import com.sytatec.datarecovery.RecoveryApplication;

/**
 * Window set-up shared by the screens and navigation by route.
 */
public class UiHelper {

    /**
     * The screens draw their own title bar: the status bar takes its colour.
     */
    public static void setupWindow(Window window) {
        window.setStatusBarColor(ContextCompat.getColor(window.getContext(), R.color.title_bar));
    }

    /**
     * Opens the screen registered in the manifest for a route such as "/qihe/VipActivity": it
     * filters VIEW intents on router://qihe/VipActivity.
     */
    public static void navigate(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("router:/" + path));
        intent.setPackage(RecoveryApplication.getContext().getPackageName());
        // Needed because the application context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RecoveryApplication.getContext().startActivity(intent);
    }
}
