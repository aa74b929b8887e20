/*
 * Reads the response body as text, keeps five characters of it in code, and parses the whole body
 * with Gson into the subclass's type argument T.
 */
package com.privomex.framework.okhttp.callback;

import com.google.gson.Gson;
import com.privomex.framework.utils.LogUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class ResultCallback<T> extends Callback<T> {
    private String code;
    private Class<T> entityClass;

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        String res = response.body().string();
        LogUtil.debugE("gson", "-" + res);
        // Characters at indices 13 to 17; a body shorter than 18 characters throws
        // StringIndexOutOfBoundsException.
        code = res.substring(13, 18);
        // T is read from the direct superclass, so the subclass must extend ResultCallback with a
        // concrete type, e.g. new ResultCallback<Foo>() {}.
        Type genType = getClass().getGenericSuperclass();
        entityClass = (Class<T>) ((ParameterizedType) genType)
                .getActualTypeArguments()[0];
        T result = new Gson().fromJson(res, entityClass);

        return result;
    }

    @Override
    public void onResponse(T response) {
    }
}
