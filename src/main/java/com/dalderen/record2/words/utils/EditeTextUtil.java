/*
 * Stops an EditText from showing the text-selection and insertion action menus by installing one
 * callback that refuses to create them, and turns off long-click.
 */
package com.dalderen.record2.words.utils;

import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * EditText 工具
 */
public class EditeTextUtil {

    /**
     * 禁止长按弹出复制、粘贴菜单，输入和编辑不受影响
     */
    public static void disableCopyAndPaste(EditText editText) {
        ActionMode.Callback callback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // 返回 false 则不会出现菜单
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        // Turning off long-click stops selection from starting on a long press; the callback
        // covers the other ways these menus could appear.
        editText.setLongClickable(false);
        editText.setCustomSelectionActionModeCallback(callback);
        // The insertion callback setter only exists from API 23, so older versions get only the
        // selection callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editText.setCustomInsertionActionModeCallback(callback);
        }
    }
}
