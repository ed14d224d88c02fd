/*
 * asBottomList returns an AlertDialog placed at the window's bottom, not XPopup's own popup view;
 * tapping a row calls onSelect with its index and text.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;

import com.lxj.xpopup.interfaces.OnSelectListener;

/** Stand-in for XPopup (not served): its bottom list, as a list dialog at the bottom. */
public class XPopup {
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public AlertDialog asBottomList(String title, String[] items, OnSelectListener listener) {
            AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                    .setItems(items, (d, which) -> listener.onSelect(which, items[which])).create();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            return dialog;
        }
    }
}
