package com.dalderen.record2.words.base;

import android.text.TextUtils;

import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.utils.MD5;

import java.util.Date;
import java.util.TreeMap;

public class BaseBiz {
    public BaseBiz(){

    }
    public TreeMap<String, Object> getBaseRequest() {
        TreeMap<String,Object> treeMap = new TreeMap<>();
        treeMap.put("sign", sign()[0]);
        treeMap.put("timestamp", getSecondTimestamp());
        if (!TextUtils.isEmpty(User.instance().getUid())) {
            treeMap.put("uid", User.instance().getUid());
        } else {
            treeMap.put("uid", "");
        }

        return treeMap;
    }

    private String[] sign() {
        String[] str = new String[2];
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        str[0] = MD5.md5("tool_ocr_" + time);
        str[1] = time;
        return str;
    }
    private int getSecondTimestamp() {
        String date = String.valueOf(new Date().getTime());
        int length = date.length();
        if (length > 3) {
            return Integer.valueOf(date.substring(0, length - 3));
        } else {
            return 0;
        }
    }
}
