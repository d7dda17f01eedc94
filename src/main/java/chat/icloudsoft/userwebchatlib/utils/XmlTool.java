package chat.icloudsoft.userwebchatlib.utils;

import chat.icloudsoft.userwebchatlib.data.bean.MessBean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The chat server's imcc XML: reading nodes, XML to JSON, and the requests the library sends.
 */
public class XmlTool {

    /** The text of the first node of that name, or null. */
    public static String analyzeNodeText(String xml, String node) throws Exception {
        NodeList list = parse(xml).getElementsByTagName(node);
        return list.getLength() == 0 ? null : list.item(0).getTextContent();
    }

    public static String analyzeNode(String xml, String node) throws Exception {
        return analyzeNodeText(xml, node);
    }

    /** The document as JSON: a node with child nodes is an object, any other its text. */
    public static String xml2JSON(String xml) throws Exception {
        Element root = parse(xml).getDocumentElement();
        JsonObject json = new JsonObject();
        json.add(root.getNodeName(), toJson(root));
        return json.toString();
    }

    /** A message to send (its content goes in as it is: the callers escape markup). */
    public static String sendMessage(MessBean messBean) {
        MessBean.Request request = messBean.getImcc().getRequest();
        MessBean.Message message = request.getMessage();
        return "<?xml version=\"1.0\" encoding=\"gbk\"?><imcc><command><code>sendmessage2</code></command><request><msgID>" + UUID.randomUUID().toString()
                + "</msgID><IsWebSocket>1</IsWebSocket><host-im-number>" + request.getHostImNumber() + "</host-im-number><cust-im-number>" + request.getCustImNumber()
                + "</cust-im-number><nick>" + escape(request.getNick()) + "</nick><message><content>" + message.getContent() + "</content><datetime>" + message.getDatetime()
                + "</datetime><serverType>" + message.getServerType() + "</serverType></message></request></imcc>";
    }

    /** Asks for the messages after a sequence number: cacheType "0" new ones, "2" the history. */
    public static String sendgetCacheXml(String hostNum, String custId, String sequence, String cacheType) {
        return "<?xml version=\"1.0\" encoding=\"gbk\"?><imcc><command><code>getcache2</code></command><request><msgID>" + UUID.randomUUID().toString()
                + "</msgID><IsWebSocket>1</IsWebSocket><cache-type>" + cacheType + "</cache-type><cache-sequence>" + sequence + "</cache-sequence><cache-size>100</cache-size><host-im-number>"
                + hostNum + "</host-im-number><cust-im-number>" + custId + "</cust-im-number></request></imcc>";
    }

    /** Text made safe to stand inside an XML node. */
    public static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    private static JsonElement toJson(Element element) {
        JsonObject json = new JsonObject();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                json.add(child.getNodeName(), toJson((Element) child));
            }
        }
        return json.size() > 0 ? json : new JsonPrimitive(element.getTextContent());
    }
}
