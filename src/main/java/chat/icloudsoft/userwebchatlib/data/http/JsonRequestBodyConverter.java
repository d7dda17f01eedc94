/*
 * Request converter that logs each value and wraps its toString() text in an OkHttp RequestBody,
 * casting that body back to the declared type T.
 */
package chat.icloudsoft.userwebchatlib.data.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

import chat.icloudsoft.userwebchatlib.utils.LogUtil;

public class JsonRequestBodyConverter<T> implements Converter<T, T> {
    private final String tag = "JsonRequestBodyConverter";

    @Override
    public T convert(T value) {
        LogUtil.showLogI(tag, value.toString());
        T t = (T) RequestBody.create(MediaType.parse("application/otcet-stream"), value.toString());
        return t;
    }
}
