/*
 * Turns an HTTP response body into the callback's type argument T, returning the raw text when T
 * is String and otherwise passing it to the serializer given to the constructor.
 */
package com.gardalor.equipment.utils.callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract  class  GenericsCallback<T> extends com.zhy.http.okhttp.callback.Callback<T>
{
    IGenericsSerializator mGenericsSerializator;
    public GenericsCallback(IGenericsSerializator serializator)
    {
        mGenericsSerializator = serializator;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException
    {
        String string = response.body().string();
        Object obj=string;
        Type genType = getClass().getGenericSuperclass();
        // Reads T from the runtime class's direct generic superclass. It works only for a subclass
        // that names a concrete type, such as an anonymous `new GenericsCallback<Foo>(s){}`;
        // otherwise the ParameterizedType cast fails.
        Class<T> entityClass = (Class<T>)((ParameterizedType)genType).getActualTypeArguments()[0];
        if (entityClass != String.class)
        {
            obj=mGenericsSerializator.transform(string,entityClass);
        }
        return (T) obj;
    }
}
