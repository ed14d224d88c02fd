package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup (not served): hears the bottom list's choice. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
