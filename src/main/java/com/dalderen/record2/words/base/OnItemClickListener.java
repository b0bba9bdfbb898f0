/*
 * Callback for a list row tap, with the parent, row view, item and position.
 */
package com.dalderen.record2.words.base;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T t, int position);
}
