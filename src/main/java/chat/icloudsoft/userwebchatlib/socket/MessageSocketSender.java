/*
 * Keeps one lazily created channel for new-message frames; getInstance is synchronized, so
 * concurrent first calls share one instance.
 */
package chat.icloudsoft.userwebchatlib.socket;

/**
 * The channel of new messages (cache-type 0).
 */
public class MessageSocketSender extends SocketSender {
    private static MessageSocketSender instance;

    public static synchronized MessageSocketSender getInstance() {
        if (instance == null) {
            instance = new MessageSocketSender();
        }
        return instance;
    }
}
