/*
 * Holds one chat message in the nested shape imcc, request, message, either filled by Gson from
 * JSON or built by create for a message written on this side. Field names map straight to JSON
 * keys, except the three hyphenated request keys, which SerializedName maps. Only sendStatus and
 * the message content have setters, so these are the two values the local store can rewrite after
 * a bean is read; the rest stay as parsed or created. The toString methods nest into one line that
 * gives the command code, the request fields and the message.
 */
package chat.icloudsoft.userwebchatlib.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One chat message: the imcc XML of the chat server as JSON (XmlTool.xml2JSON), read with Gson.
 * {@code <imcc><command><code>..</code></command><request>..<message>..</message></request></imcc>}
 */
public class MessBean {
    /** serverType of a message the customer wrote; the agent's carry "1". */
    public static final String FROM_CUSTOMER = "0";

    /**
     * Null when the JSON has no imcc object; SessionMessageHandler checks it before any use.
     */
    private Imcc imcc;

    public Imcc getImcc() {
        return imcc;
    }

    /** A message made here (the customer's, sendStatus "0" until the server acknowledges it). */
    public static MessBean create(String hostNum, String custId, String nick, String content, String datetime, String serverType) {
        Message message = new Message();
        message.content = content;
        message.datetime = datetime;
        message.serverType = serverType;
        // Sequence and cache-type stay null: a created message carries no sequence number, which
        // the store takes as not seen before and keeps as an empty string.
        Request request = new Request();
        request.hostImNumber = hostNum;
        request.custImNumber = custId;
        request.nick = nick;
        request.sendStatus = "0";
        request.message = message;
        MessBean bean = new MessBean();
        // Command stays null on a created bean, so its toString prints command=null.
        bean.imcc = new Imcc();
        bean.imcc.request = request;
        return bean;
    }

    @Override
    public String toString() {
        return "MessBean{imcc=" + imcc + "}";
    }

    public static class Imcc {
        private Command command;
        private Request request;

        public Request getRequest() {
            return request;
        }

        @Override
        public String toString() {
            // Guards a missing command object, which every bean from create has.
            return "{command=" + (command == null ? null : command.code) + ", request=" + request + "}";
        }
    }

    public static class Command {
        private String code;
    }

    public static class Request {
        private String sequence;
        private String sendStatus;
        /**
         * Gson reads and writes this under the key cache-type; by the channel classes, 0 marks a
         * new message and 2 one from the history.
         */
        @SerializedName("cache-type")
        private String cacheType;
        @SerializedName("host-im-number")
        private String hostImNumber;
        @SerializedName("cust-im-number")
        private String custImNumber;
        private String nick;
        private Message message;

        public String getSequence() {
            return sequence;
        }

        public String getsendStatus() {
            return sendStatus;
        }

        /**
         * Used after a stored bean is read, to replace the status frozen in its JSON with the
         * status column's current value.
         */
        public void setsendStatus(String sendStatus) {
            this.sendStatus = sendStatus;
        }

        public String getHostImNumber() {
            return hostImNumber;
        }

        public String getCustImNumber() {
            return custImNumber;
        }

        public String getNick() {
            return nick;
        }

        public Message getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "{sequence=" + sequence + ", sendStatus=" + sendStatus + ", cache-type=" + cacheType
                    + ", host=" + hostImNumber + ", cust=" + custImNumber + ", message=" + message + "}";
        }
    }

    public static class Message {
        private String content;
        private String datetime;
        private String serverType;

        public String getContent() {
            return content;
        }

        /**
         * Lets a stored bean show the current content column, which may differ from the content
         * frozen in its JSON.
         */
        public void setContent(String content) {
            this.content = content;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getServerType() {
            return serverType;
        }

        @Override
        public String toString() {
            return "{datetime=" + datetime + ", serverType=" + serverType + ", content=" + content + "}";
        }
    }
}
