package com.viterbi.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the vendor's common library: the privacy agreement dialog of the first launch. */
public class PermissionsDialog extends Dialog {
    public interface DialogCallback {
        void onDisagree();

        void onPrivacyClick();

        void onAgreementClick();

        void onAgree();
    }

    public final TextView privacyLink;
    public final TextView agreementLink;
    public final Button agreeButton;
    public final Button disagreeButton;

    public PermissionsDialog(Context context, DialogCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("用户协议与隐私政策");
        title.setTextSize(18);
        TextView text = new TextView(context);
        text.setText("感谢您的信任！使用前请阅读并同意以下条款，了解我们如何处理您的信息和所需权限：");
        privacyLink = link(context, "《隐私政策》", v -> callback.onPrivacyClick());
        agreementLink = link(context, "《用户协议》", v -> callback.onAgreementClick());
        disagreeButton = button(context, "不同意", callback::onDisagree);
        agreeButton = button(context, "同意", callback::onAgree);
        LinearLayout links = new LinearLayout(context);
        links.addView(privacyLink);
        links.addView(agreementLink);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(disagreeButton);
        buttons.addView(agreeButton);
        root.addView(title);
        root.addView(text);
        root.addView(links);
        root.addView(buttons);
        setContentView(root);
    }

    private static TextView link(Context context, String label, View.OnClickListener listener) {
        TextView link = new TextView(context);
        link.setText(label);
        link.setTextColor(Color.BLUE);
        link.setOnClickListener(listener);
        return link;
    }

    private Button button(Context context, String label, Runnable action) {
        Button button = new Button(context);
        button.setText(label);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        button.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
        return button;
    }
}
