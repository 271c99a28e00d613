// Stand-in for the ad and membership library's ToastUtil, which no registry here serves: a short
// toast over the running application.
package com.xinqidian.adcommon.util;

import android.app.ActivityThread;
import android.widget.Toast;

public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        show(text);
    }
}
