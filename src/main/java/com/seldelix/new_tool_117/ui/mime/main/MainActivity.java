/*
 * Hosts three tab fragments in a ViewPager2 with swiping turned off, so pages change only through
 * the three radio buttons. One shared checked-change listener maps each button id to a page index.
 * A page callback checks the button at the same position, which relies on radiobuttons and
 * mFragmentList being filled in the same order. initView also creates the presenter and starts the
 * remote load, whose result arrives through ListData. Back must be pressed twice within two
 * seconds to finish.
 */
package com.seldelix.new_tool_117.ui.mime.main;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.klhc.flztx.R;
import com.seldelix.new_tool_117.databinding.ActivityMainBinding;
import com.seldelix.new_tool_117.entitys.DataEntity;
import com.seldelix.new_tool_117.ui.mime.main.fra.MyMainFragment;
import com.seldelix.new_tool_117.ui.mime.main.fra.OneMainFragment;
import com.seldelix.new_tool_117.ui.mime.main.fra.TwoMainFragment;
import com.viterbi.basecore.AdManager;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.baseUi.baseAdapter.MainPager2Adapter;
import com.viterbi.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<ActivityMainBinding, MainPresenter> implements MainView {

    @Override
    public void initView() {

        // The presenter is created here rather than in onCreate, so it exists before loadOssUrl is
        // called on the next line.
        createPresenter(new MainPresenterImpl(this));
        presenter.loadOssUrl();
        oneFra = OneMainFragment.newInstance();
        twoFra = TwoMainFragment.newInstance();
        myFra = MyMainFragment.newInstance();

        // The order of these adds fixes page indices 0, 1 and 2. setCurrentItem in the listener
        // and the radiobuttons indices must match them.
        mFragmentList.add(oneFra);
        mFragmentList.add(twoFra);
        mFragmentList.add(myFra);

        radiobuttons.add(binding.rbOne);
        radiobuttons.add(binding.rbTwo);
        radiobuttons.add(binding.rbMy);

        MainPager2Adapter pager2Adapter = new MainPager2Adapter(this, mFragmentList);

        // With three pages, a limit of 3 keeps every page alive from any position. From page 0,
        // pages up to index 3 are retained, so the fragments are never recreated when tabs switch.
        binding.mainPage.setOffscreenPageLimit(3);
        binding.mainPage.setAdapter(pager2Adapter);
        // Turning off swipes leaves the radio buttons as the only way to change pages.
        binding.mainPage.setUserInputEnabled(false);
        binding.mainPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Check the matching tab without re-triggering the page switch
                RadioButton radioButton = radiobuttons.get(position);
                radioButton.setOnCheckedChangeListener(null);
                radioButton.setChecked(true);
                radioButton.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        });

        binding.rbOne.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.rbTwo.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.rbMy.setOnCheckedChangeListener(onCheckedChangeListener);
        // Tells the ad manager that the main screen exists once tabs and listeners are set.
        AdManager.getInstance().onMainCreated(this);
    }

    @Override
    public void bindEvent() {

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
        setDataBindingLayout(R.layout.activity_main);

    }

    @Override
    public void networkstateChange(boolean connect) {

    }

    /**
     * Index i holds the button for page i; onPageSelected looks buttons up by position.
     */
    List<RadioButton> radiobuttons = new ArrayList<>();
    List<Fragment> mFragmentList = new ArrayList<>();
    private OneMainFragment oneFra;
    private TwoMainFragment twoFra;
    private MyMainFragment myFra;
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // Unchecking fires with checked false and is ignored, so each selection moves the page
            // once.
            if (checked) {
                switch (compoundButton.getId()) {
                    case R.id.rb_one:
                        binding.mainPage.setCurrentItem(0);
                        break;

                    case R.id.rb_two:
                        binding.mainPage.setCurrentItem(1);
                        break;

                    case R.id.rb_my:
                        binding.mainPage.setCurrentItem(2);
                        break;
                    // Ids other than the three tabs leave the page unchanged.
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Starting at 0 means the first press always shows the toast, because the current time is far
     * more than 2000 ms past 0.
     */
    private long firstTime = 0;


    // Exit only when back is pressed twice within two seconds
    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: a press at 10000 ms stores 10000. A press at 11500 ms gives 1500, which
        // finishes. A press at 12500 ms instead gives 2500, so the toast shows again and the
        // stored time resets.
        if (secondTime - firstTime > 2000) {
            ToastUtils.showToast("再按一次退出程序");
            firstTime = secondTime;
        } else {
            finish();
        }
    }

    @Override
    public void ListData(List<DataEntity> listdata) {

    }
}
