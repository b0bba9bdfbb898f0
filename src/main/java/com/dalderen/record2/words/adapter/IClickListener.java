/*
 * Callback for a tap on a view, with the item data and its position.
 */
package com.dalderen.record2.words.adapter;

import android.view.View;

public interface IClickListener<T> {
        void onClick(View view, T data,int position);
}
