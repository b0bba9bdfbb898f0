/*
 * Hands out one shared instance per class. The instance is created through the class's no-argument
 * constructor on first request and cached in a static map under the class name.
 */
package com.dalderen.record2.words.base;

import java.util.HashMap;
import java.util.Map;

public class BizFactory {
    private static Map<String,Object> modelMap = new HashMap<>();
    //根据反射创建
    public static <T> T getBiz(Class<T> tClass){
        String className = tClass.getName();
        Object model = modelMap.get(className);
        if(null == model){
            model = getModelReflex(className);
            modelMap.put(className,model);
        }
        return (T)model;
    }
    //根据反射获取
    private static <T> T getModelReflex(String  className){
        Object o = null;
        try {
            Class<?> aClass = Class.forName(className);
            o = aClass.newInstance();
        } catch (Exception e) {
            // On failure the error is only printed and null is returned. That null is cached too,
            // but the next lookup sees null and tries again.
            e.printStackTrace();
        }
        return (T) o;
    }
}
