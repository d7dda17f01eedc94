/*
 * Receives one request's outcome: a result of type T, or a failure code and text.
 */
package chat.icloudsoft.userwebchatlib.data.callback;

public interface RequestCallBack<T> {
    void onSuccess(T result);

    void onFailed(int type, String error);
}
