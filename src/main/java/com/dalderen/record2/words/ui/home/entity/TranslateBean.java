/*
 * Nests the translated text one level down: callers reach it through getTrans_result().getDst(),
 * and getTrans_result returns null when no result object is set.
 */
package com.dalderen.record2.words.ui.home.entity;

/**
 * 翻译结果：{"trans_result": {"dst": 译文}}
 */
public class TranslateBean {
    private TransResult trans_result;

    public TransResult getTrans_result() {
        return trans_result;
    }

    public static class TransResult {
        private String dst;

        public String getDst() {
            return dst;
        }
    }
}
