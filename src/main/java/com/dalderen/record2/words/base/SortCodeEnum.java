/*
 * Lists the sort orders for recordings, each with a display label and a numeric code; codes 1 to 6
 * pair ascending and descending order by creation time, duration and file size, and code 0 has an
 * empty label.
 */
package com.dalderen.record2.words.base;

public enum SortCodeEnum {
    SORT_BY_EMPTY("", 0),
    SORT_BY_CREATE_TIME_UP("创建时间升序", 1),
    SORT_BY_CREATE_TIME_DOWN("创建时间降序", 2),
    SORT_BY_DURATION_UP("录音时长升序", 3),
    SORT_BY_DURATION_DOWN("录音时长降序", 4),
    SORT_BY_SIZE_UP("文件大小升序", 5),
    SORT_BY_SIZE_DOWN("文件大小降序", 6),
    ;


    private String sortName;
    private int sortType;

    private SortCodeEnum(String sortName, int sortType) {
        this.sortName = sortName;
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
    }

    public String getSortName() {
        return sortName;
    }
}
