/*
 * Holds one SortCodeEnum with a selection flag that starts false and changes only through
 * setSelect; the enum can be replaced after construction, and null is accepted for it.
 */
package com.dalderen.record2.words.ui.filelibrary;

import com.dalderen.record2.words.base.SortCodeEnum;

public class SortBean {
    private SortCodeEnum sortCodeEnum;
    private boolean isSelect;

    public SortBean(SortCodeEnum sortCodeEnum) {
        this.sortCodeEnum = sortCodeEnum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public SortCodeEnum getSortCodeEnum() {
        return sortCodeEnum;
    }

    public void setSortCodeEnum(SortCodeEnum sortCodeEnum) {
        this.sortCodeEnum = sortCodeEnum;
    }
}
