/*
 * Shows a transfer's title, bar, percentage and cancel button. The Builder keeps the settings, and
 * every setter calls apply, which copies them into the dialog only once create has made one.
 * Setters therefore work both before and after create, and a single Builder can keep updating the
 * dialog it showed. Cancel dismisses the dialog first and then runs the stored listener, if any.
 */
package com.welnovel.filetransmission_file5.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnovel.filetransmission_file5.R;

/** A transfer's progress: title, bar, percentage and a cancel button. */
public class ProgressDialog extends Dialog {
    /**
     * Looked up once in the constructor; the Builder writes to them directly.
     */
    private TextView title;
    private ProgressBar bar;
    private TextView percent;

    /**
     * Private, so the Builder is the only way to build one.
     */
    private ProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.vbtf_dialog_progress);
        title = findViewById(R.id.tv_title);
        bar = findViewById(R.id.progress_bar);
        percent = findViewById(R.id.tv_progress);
    }

    /** Keeps the settings and updates the dialog it created. */
    public static class Builder {
        private final Context context;
        /**
         * Null until create, so apply does nothing before then.
         */
        private ProgressDialog dialog;
        private String title = "";
        private int progress;
        private View.OnClickListener onClick;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Also works after create, because the cancel lambda reads this field at click time.
         */
        public Builder setOnClick(View.OnClickListener onClick) {
            this.onClick = onClick;
            return apply();
        }

        public Builder setTitle(String title) {
            this.title = title;
            return apply();
        }

        public Builder setProgress(int progress) {
            this.progress = progress;
            return apply();
        }

        /**
         * Calling it again makes a new dialog, and later updates reach only that one.
         */
        public ProgressDialog create() {
            dialog = new ProgressDialog(context);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                dialog.dismiss();
                if (onClick != null) {
                    onClick.onClick(v);
                }
            });
            apply();
            return dialog;
        }

        private Builder apply() {
            if (dialog != null) {
                dialog.title.setText(title);
                dialog.bar.setProgress(progress);
                // For example, 42 shows as "42%".
                dialog.percent.setText(progress + "%");
            }
            return this;
        }
    }
}
