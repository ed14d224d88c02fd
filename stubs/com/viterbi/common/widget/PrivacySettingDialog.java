package com.viterbi.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Switch;

import com.viterbi.basecore.BaseCoreManager;

/** Stand-in for the vendor's common library: the privacy settings (personalised recommendation). */
public class PrivacySettingDialog extends Dialog {
    public PrivacySettingDialog(Activity activity) {
        super(activity);
        setTitle("隐私设置");
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        Switch recommend = new Switch(activity);
        recommend.setText("个性化推荐");
        recommend.setPadding(pad, pad, pad, pad);
        recommend.setChecked(BaseCoreManager.getInstance().isPersonalizedRecommendEnabled(activity));
        recommend.setOnCheckedChangeListener((b, on) ->
                BaseCoreManager.getInstance().setPersonalizedRecommendEnabled(activity, on));
        setContentView(recommend);
    }
}
