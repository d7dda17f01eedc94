/*
 * Keeps one lazily created channel for history frames; getInstance is synchronized, so concurrent
 * first calls share one instance.
 */
package chat.icloudsoft.userwebchatlib.socket;

/**
 * The channel of the history (cache-type 2).
 */
public class CacheSocketSender extends SocketSender {
    private static CacheSocketSender instance;

    public static synchronized CacheSocketSender getInstance() {
        if (instance == null) {
            instance = new CacheSocketSender();
        }
        return instance;
    }
}
