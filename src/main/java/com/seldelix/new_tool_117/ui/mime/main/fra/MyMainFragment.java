/*
 * Shows the "mine" settings screen with a cache size readout, a personalized recommendation switch
 * and rows that open the privacy, agreement, feedback and about pages. The cache size is
 * recomputed in onResume and again after clearing. initView seeds the switch from BaseCoreManager
 * before attaching its listener. bindEvent routes every bound click through onClickCallback, which
 * dispatches on the view id.
 */
package com.seldelix.new_tool_117.ui.mime.main.fra;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.klhc.flztx.R;
import com.seldelix.new_tool_117.common.App;
import com.seldelix.new_tool_117.databinding.FraMainMyBinding;
import com.seldelix.new_tool_117.utils.CacheDataManager;
import com.viterbi.basecore.BaseCoreManager;
import com.viterbi.basecore.PageTag;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.AboutActivity;
import com.viterbi.common.baseUi.FeedbackActivity;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.widget.PrivacySettingDialog;

public class MyMainFragment extends BaseFragment<FraMainMyBinding, BasePresenter> {

    private void initCacheSize() {
        // Fallback label that is kept if measuring the cache throws, so the binding always
        // receives a value.
        String totalCacheSize = "0.0M";
        try {
            totalCacheSize = CacheDataManager.getTotalCacheSize(requireContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.setTotalCacheSize(totalCacheSize);
    }

    public static MyMainFragment newInstance() {
        return new MyMainFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, so the label reflects cache changes made while another
        // screen was in front.
        initCacheSize();
        BaseCoreManager.getInstance().onPageShow(getActivity(), PageTag.MINE);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_my;
    }

    @Override
    public void initView() {
        // The switch mirrors the stored personalized recommendation setting.
        boolean b = BaseCoreManager.getInstance().isPersonalizedRecommendEnabled(getActivity());
        binding.stGxh.setChecked(b);
        // The listener is attached only after setChecked, so seeding the initial state does not
        // write the same value back to BaseCoreManager.
        binding.stGxh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BaseCoreManager.getInstance().setPersonalizedRecommendEnabled(getActivity(), isChecked);
            }
        });
        binding.llYinsiSetting.setVisibility(View.GONE);
    }

    @Override
    public void bindEvent() {
        // The layout's click handlers all call this one lambda, so adding a clickable row means
        // adding a case in onClickCallback.
        binding.setOnClickListener(v -> onClickCallback(v));
    }

    @Override
    public void onClickCallback(View v) {
        Intent intent;
        // Ids without a case fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.ll_mine_yinsi:
                // Privacy page: besides the type and names, it also receives the channel name and
                // privacy setting from App, which the agreement page does not get.
                intent = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PageType.privacy.name());
                intent.putExtra("replayCompanyName", "Sample Studio");
                intent.putExtra("replayAppName", "\u514b\u9686\u4e92\u4f20");
                intent.putExtra("channelType", App.channelName);
                intent.putExtra("app_privacy", App.appPrivacy);
                startActivity(intent);
                break;
            case R.id.ll_mine_message:
                skipAct(FeedbackActivity.class);
                break;
            case R.id.ll_mine_tiaokuan:
                intent = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PageType.agreement.name());
                intent.putExtra("replayCompanyName", "Sample Studio");
                intent.putExtra("replayAppName", "\u514b\u9686\u4e92\u4f20");
                startActivity(intent);
                break;
            case R.id.ll_mine_clear:
                // The size is measured again after clearing so the label shows what remains rather
                // than the old total.
                CacheDataManager.clearAllCache(requireContext());
                initCacheSize();
                ToastUtils.showToast("已经清理干净了");

                break;
            case R.id.ll_mine_about_us:
                skipAct(AboutActivity.class);

                break;
            case R.id.ll_yinsi_setting:
                new PrivacySettingDialog(getActivity()).show();
                break;
        }
    }
}
