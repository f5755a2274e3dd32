/*
 * Bridges ARouter's object serialization to Gson by passing every conversion to GsonUtils, so
 * objects carried through routes are written and read as JSON; init does nothing because no state
 * is held here.
 */
package com.renvoro.order.orderdetail;

import android.content.Context;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.blankj.utilcode.util.GsonUtils;

import java.lang.reflect.Type;

public class OrderDetailService implements SerializationService {

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return GsonUtils.fromJson(input,clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return GsonUtils.toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return GsonUtils.fromJson(input, clazz);
    }

    @Override
    public void init(Context context) {

    }
}
