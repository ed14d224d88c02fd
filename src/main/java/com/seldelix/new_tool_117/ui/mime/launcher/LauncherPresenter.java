/*
 * Launcher presenter contract; startAfterPermission runs once consent exists.
 */
package com.seldelix.new_tool_117.ui.mime.launcher;

import com.viterbi.common.base.BasePresenter;

public interface LauncherPresenter extends BasePresenter {

    void startAfterPermission();

}
