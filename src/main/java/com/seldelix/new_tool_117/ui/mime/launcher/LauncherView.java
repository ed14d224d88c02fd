/*
 * Launch-screen view contract; toMain starts ad setup, then opens main.
 */
package com.seldelix.new_tool_117.ui.mime.launcher;

import com.viterbi.common.base.BaseView;

public interface LauncherView extends BaseView {
    void toMain();
}
