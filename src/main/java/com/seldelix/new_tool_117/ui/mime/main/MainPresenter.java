/*
 * Main presenter contract; loadOssUrl starts the two-step data fetch.
 */
package com.seldelix.new_tool_117.ui.mime.main;

import com.viterbi.common.base.BasePresenter;

public interface MainPresenter extends BasePresenter {
    void loadOssUrl();
}
