/*
 * Builds the common parameter map for requests: a signature, the current Unix time in seconds and
 * the user id. A TreeMap is used so the keys stay in sorted order.
 */
package com.dalderen.record2.words.base;

import android.text.TextUtils;

import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.utils.MD5;

import java.util.TreeMap;

public class BaseBiz {
    public BaseBiz(){

    }
    public TreeMap<String, Object> getBaseRequest() {
        TreeMap<String,Object> treeMap = new TreeMap<>();
        // The timestamp sent is the one the sign was made from.
        String[] sign = sign();
        treeMap.put("sign", sign[0]);
        treeMap.put("timestamp", Integer.valueOf(sign[1]));
        if (!TextUtils.isEmpty(User.instance().getUid())) {
            treeMap.put("uid", User.instance().getUid());
        } else {
            // A missing or empty user id is still sent, as an empty string, so the uid key is
            // always present.
            treeMap.put("uid", "");
        }

        return treeMap;
    }

    private String[] sign() {
        String[] str = new String[2];
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        // The signature is the MD5 of a fixed prefix joined to the seconds string.
        str[0] = MD5.md5("tool_ocr_" + time);
        str[1] = time;
        return str;
    }
}
