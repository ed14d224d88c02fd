package com.viterbi.common.base;

/**
 * Stand-in for the vendor's common library: the base of the transfer module's screens.
 */
public abstract class WrapperBaseActivity<VB, P extends BasePresenter> extends BaseActivity<VB, P> {
}
