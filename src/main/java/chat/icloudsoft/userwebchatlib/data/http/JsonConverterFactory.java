/*
 * Retrofit converter factory that turns String-typed response bodies into text through
 * StringResponseConverter and gives every request body type a JsonRequestBodyConverter. The
 * Retrofit clients in this package share one instance of it.
 */
package chat.icloudsoft.userwebchatlib.data.http;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class JsonConverterFactory extends Converter.Factory {
    public static final JsonConverterFactory INSTANCE = new JsonConverterFactory();
    private Gson gson = new Gson();

    public static JsonConverterFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only a declared String return gets a converter. Returning null for any other type tells
        // Retrofit to look at later factories.
        if (type == String.class) {
            return StringResponseConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        gson.getAdapter(TypeToken.get(type));
        // A new converter is made for each request-body type; it sends the value's toString()
        // text.
        return new JsonRequestBodyConverter<>();
    }

}
