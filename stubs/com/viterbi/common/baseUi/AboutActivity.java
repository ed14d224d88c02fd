/*
 * Shows the app label, plus a version line only when package info is found, on the page built by
 * UserPrivacyOrAgreementActivity.page.
 */
package com.viterbi.common.baseUi;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Stand-in for the vendor's common library: the about page (app name and version). */
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        TextView info = new TextView(this);
        info.setText(getApplicationInfo().loadLabel(getPackageManager()) + (version == null ? "" : "\n版本 " + version));
        info.setGravity(Gravity.CENTER);
        info.setTextSize(18);
        UserPrivacyOrAgreementActivity.page(this, "关于我们").addView(info);
    }
}
