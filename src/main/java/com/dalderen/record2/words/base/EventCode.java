/*
 * Integer codes that identify kinds of events passed between pages. They cover data exchanged
 * between the main and category pages, the WeChat login callback, refreshes of the mine page,
 * payment results and a completed import.
 */
package com.dalderen.record2.words.base;

/**
 * 事件Code
 */
public class EventCode {
    public static final int HOME_CODE = 1;
    public static final int FILE_TO_MAIN_CODE = 2; //分类model回传数据到主页面
    public static final int MAIN_TO_FILE_SELECT_CODE = 3; //主页面数据传递个分类
    public static final int MAIN_TO_FILE_DELETE_CODE = 4; //主页面删除后告诉分类
    public static final int FILE_TO_MAIN_SELECT_CODE = 5; //分类页面数据传递给主页面

    public static final int LOGIN_BY_WECHAT = 5; //微信回调返回

    public static final int REFRESH_MINE_HEADER = 6; //刷新我的页面 头像

    public static final int REFRESH_MINE_NAME = 7; //刷新我的页面 名字

    public static final int REFRESH_MINE = 8; //刷新我的页面

    public static final int PAY_ERROR = 9; //取消支付

    public static final int PAY_SUCCESS = 10;  //支付成功

    public static final int IMPORT_SUCCESS = 11;  //导入数据成功

}
