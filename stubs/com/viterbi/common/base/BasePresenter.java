package com.viterbi.common.base;

/**
 * Stand-in for the vendor's common library (not served by any registry): the presenter type.
 */
public interface BasePresenter {
}
