// Stand-in for the ad and membership library's ConfirmDialog, which no registry here serves: a
// title, a message and two buttons; each button closes the dialog and tells the listener.
package com.xinqidian.adcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmDialog extends Dialog {
    private OnDialogClickListener listener;

    public ConfirmDialog(Context context, String message, String cancelText, String confirmText, String title) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String line : new String[]{title, message}) {
            TextView text = new TextView(context);
            text.setText(line);
            layout.addView(text);
        }
        layout.addView(button(cancelText, false));
        layout.addView(button(confirmText, true));
        setContentView(layout);
    }

    private Button button(String label, final boolean confirm) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener == null) {
                    return;
                }
                if (confirm) {
                    listener.onConfirm();
                } else {
                    listener.onCancel();
                }
            }
        });
        return button;
    }

    public ConfirmDialog setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void showDialog() {
        show();
    }

    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }
}
