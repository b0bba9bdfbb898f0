/*
 * Plain Switch subclass with the constructors used from code and from XML inflation; it adds no
 * behavior of its own.
 */
package com.dalderen.record2.words.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮（设置页 sb_btn），点击切换开/关状态
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
