package com.viterbi.common.baseUi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.viterbi.common.utils.ToastUtils;

/** Stand-in for the vendor's common library: feedback, kept on the phone (no server). */
public class FeedbackActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = UserPrivacyOrAgreementActivity.page(this, "意见反馈");
        EditText input = new EditText(this);
        input.setHint("请输入反馈内容");
        input.setMinLines(5);
        input.setGravity(Gravity.TOP);
        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                ToastUtils.showToast("请输入反馈内容");
                return;
            }
            SharedPreferences prefs = getSharedPreferences("feedback", MODE_PRIVATE);
            prefs.edit().putString("entries", prefs.getString("entries", "") + text + "\n").apply();
            ToastUtils.showToast("感谢您的反馈");
            finish();
        });
        root.addView(input);
        root.addView(submit);
    }
}
