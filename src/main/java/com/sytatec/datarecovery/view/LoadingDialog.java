/*
 * A dialog whose only content is a progress spinner. Back presses and outside taps do not close
 * it, so the code that shows it must dismiss it.
 */
package com.sytatec.datarecovery.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner shown while a screen loads; the user can't dismiss it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
