package chat.icloudsoft.userwebchatlib.data.bean;

/**
 * An element of a Gson property list (PropertyListTypeToken); no field of it is read.
 */
public class PropertyBean {
}
