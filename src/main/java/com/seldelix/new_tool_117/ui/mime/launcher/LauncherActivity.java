/*
 * Runs the launch sequence: onCreate binds the layout, creates the presenter, then either shows
 * the consent dialog or, if agreement was already stored, tells the presenter to continue. toMain,
 * from the LauncherView contract, initializes the ad manager with the channel name and only after
 * that completes shows the splash into the container view. When the splash finishes, the activity
 * opens MainActivity and finishes itself. While an ad is showing, touches on the masker view are
 * consumed.
 */
package com.seldelix.new_tool_117.ui.mime.launcher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.klhc.flztx.R;
import com.seldelix.new_tool_117.common.App;
import com.seldelix.new_tool_117.databinding.ActivityLauncherBinding;
import com.seldelix.new_tool_117.ui.mime.main.MainActivity;
import com.viterbi.basecore.AdManager;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.VTBApplication;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;
import com.viterbi.common.utils.AgreementUtil;
import com.viterbi.common.widget.dialog.PermissionsDialog;

public class LauncherActivity extends BaseActivity<ActivityLauncherBinding, LauncherPresenter> implements LauncherView {

    @Override
    public void initView() {

    }

    @Override
    public void bindEvent() {
        // Swallow touches on the masker while the ad is showing
        binding.masker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks the touch as handled, so nothing else reacts to it; false
                // lets normal touch handling go on.
                if (AdManager.getInstance().isShowing()) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClickCallback(View v) {
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_launcher);
        // The presenter must exist before permissionsCheck, because the already-agreed branch and
        // the dialog's onAgree both call it.
        createPresenter(new LauncherPresenterImpl(this));
        permissionsCheck();
    }

    private void permissionsCheck() {
        // The flag is written in onAgree, so the dialog appears only until the user agrees once.
        if (!AgreementUtil.isAgreed(this)) {
            showPermissionsDialog();
        } else {
            presenter.startAfterPermission();
        }
    }

    private void showPermissionsDialog() {

        Dialog dialog = new PermissionsDialog(this, new PermissionsDialog.DialogCallback() {
            @Override
            public void onDisagree() {
                // Declining exits the whole app, so there is no way forward without consent.
                VTBApplication.getInstance().exitApp();
            }

            @Override
            public void onPrivacyClick() {
                Intent intent = new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PageType.privacy.name());
                intent.putExtra("replayCompanyName", "示例工作室");
                intent.putExtra("replayAppName", "克隆互传");
                // Only the privacy page gets the channel and privacy extras; the agreement page
                // below sends just the type and names.
                intent.putExtra("channelType", App.channelName);
                intent.putExtra("app_privacy", App.appPrivacy);
                startActivity(intent);
            }

            @Override
            public void onAgreementClick() {
                Intent intent = new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PageType.agreement.name());
                intent.putExtra("replayCompanyName", "示例工作室");
                intent.putExtra("replayAppName", "克隆互传");
                startActivity(intent);
            }

            @Override
            public void onAgree() {
                // App-level setup waits until consent is given. Storing the flag afterwards lets
                // later launches skip the dialog.
                VTBApplication.getInstance().initAfterAgree();
                presenter.startAfterPermission();
                AgreementUtil.setAgreed(LauncherActivity.this, true);
            }
        });
        // A dialog cannot attach to an activity that is already finishing, so showing is skipped
        // then.
        if (!mContext.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void toMain() {
        // Init is asynchronous, and the splash starts only from onComplete.
        AdManager.getInstance().init(this, App.channelName, new AdManager.InitCallback() {
            @Override
            public void onComplete() {
                start();
            }
        });
    }

    private void start() {
        // The masker guard in bindEvent checks isShowing during this splash.
        AdManager.getInstance().showSplash(this, binding.container, new AdManager.SplashCallback() {
            @Override
            public void onFinish() {
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                // Finishing removes the launcher from the back stack, so back from main does not
                // return here.
                finish();
            }
        });
    }
}
