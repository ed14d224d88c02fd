package com.viterbi.common.base;

/**
 * Stand-in for the vendor's common library: what every screen offers its presenter.
 */
public interface BaseView {
    void hideLoading();

    default void networkstateChange(boolean connect) {
    }
}
