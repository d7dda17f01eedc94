/*
 * Response converter for Retrofit calls declared to return String: it logs the ResponseBody object
 * and returns its whole content as text.
 */
package chat.icloudsoft.userwebchatlib.data.http;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import chat.icloudsoft.userwebchatlib.utils.LogUtil;

import java.io.IOException;

public class StringResponseConverter implements Converter {

    public final static StringResponseConverter INSTANCE = new StringResponseConverter();

    @Override
    public Object convert(Object o) throws IOException {
        return readString((ResponseBody) o);
    }

    public String readString(ResponseBody value) throws IOException {
        // Logs the body object's own toString(), not its content, so the body is still unread at
        // this point.
        LogUtil.showLogI("StringConverter", value.toString());
        // Reads the whole body into memory; an OkHttp body can be read only once.
        return value.string();
    }
}
