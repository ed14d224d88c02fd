package com.viterbi.common.baseUi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the vendor's common library: the privacy policy or the terms of use (extra "type",
 * a PageType name) for the company and app named by the extras.
 */
public class UserPrivacyOrAgreementActivity extends AppCompatActivity {
    public enum PageType {
        privacy, agreement
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        boolean privacy = !PageType.agreement.name().equals(in.getStringExtra("type"));
        String company = in.getStringExtra("replayCompanyName");
        String app = "“" + in.getStringExtra("replayAppName") + "”";
        String channel = in.getStringExtra("channelType");
        String text = privacy
                ? app + "由" + company + "提供。我们只在您使用相关功能时申请所需权限（存储、相机、位置、通讯录），"
                + "所选文件经本地热点直接发往对方设备，不经过我们的服务器。"
                : "欢迎使用" + app + "。本应用由" + company + "提供，用于在两台手机之间传输文件及使用常用小工具。"
                + "请仅传输您有权分享的内容，并遵守法律法规。";
        if (privacy && channel != null) {
            text += "\n\n渠道：" + channel;
        }
        TextView body = new TextView(this);
        body.setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(body);
        page(this, privacy ? "隐私政策" : "用户协议").addView(scroll);
    }

    /** Shows a page with a back button and a title; returns the column to fill. */
    static LinearLayout page(Activity activity, String title) {
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(activity);
        back.setText("返回");
        back.setOnClickListener(v -> activity.finish());
        TextView name = new TextView(activity);
        name.setText(title);
        name.setTextSize(18);
        name.setPadding(pad, 0, 0, 0);
        bar.addView(back);
        bar.addView(name);
        root.addView(bar);
        activity.setContentView(root);
        return root;
    }
}
