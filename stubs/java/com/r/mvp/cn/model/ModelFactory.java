package com.r.mvp.cn.model;

import com.r.mvp.cn.root.IMvpModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the RMvp library's model factory (com.r.mvp.cn is not served):
 * one instance per model class, created by reflection on first use.
 */
public class ModelFactory {

    private static final Map<Class<?>, Object> MODELS = new HashMap<>();

    public static synchronized <T extends IMvpModel> T getModel(Class<T> tClass) {
        Object model = MODELS.get(tClass);
        if (model == null) {
            try {
                model = tClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("cannot create model " + tClass.getName(), e);
            }
            MODELS.put(tClass, model);
        }
        return tClass.cast(model);
    }
}
