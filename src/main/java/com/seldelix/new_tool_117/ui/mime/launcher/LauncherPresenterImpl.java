/*
 * Answers the launcher view once the permission step is done by sending it straight to the main
 * screen.
 */
package com.seldelix.new_tool_117.ui.mime.launcher;

public class LauncherPresenterImpl implements LauncherPresenter {
    private final LauncherView view;

    public LauncherPresenterImpl(LauncherView view) {
        this.view = view;
    }

    @Override
    public void startAfterPermission() {
        view.toMain();
    }
}
