package com.r.mvp.cn.root;

/**
 * Stand-in for the RMvp library's model marker interface (com.r.mvp.cn is not served).
 */
public interface IMvpModel {
}
