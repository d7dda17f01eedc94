package com.rennelio.customer.conf;

/**
 * The one setting that points every host the code names at the stand-in server on this machine:
 * the system property "dlb.server" (host:port). Without it every address stays as written.
 */
public class ServerSetting {
    public static final String KEY = "dlb.server";

    public static String get() {
        return System.getProperty(KEY);
    }

    /** The URL with its scheme, host and port replaced by the stand-in server's, when the setting is given. */
    public static String redirect(String url) {
        String server = get();
        if (server == null || url == null || !url.matches("(?i)^(https?|wss?)://.*")) {
            return url;
        }
        int schemeEnd = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', schemeEnd);
        String scheme = url.substring(0, schemeEnd).toLowerCase().startsWith("ws") ? "ws://" : "http://";
        return scheme + server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /** The Qiniu upload settings: with the setting, uploads go to the stand-in server, else the SDK's defaults. */
    public static com.qiniu.android.storage.Configuration qiniu() {
        com.qiniu.android.storage.Configuration.Builder builder = new com.qiniu.android.storage.Configuration.Builder();
        if (get() != null) {
            builder.zone(com.qiniu.android.common.FixedZone.zone0).urlConverter(new com.qiniu.android.http.UrlConverter() {
                @Override
                public String convert(String url) {
                    return redirect(url);
                }
            });
        }
        return builder.build();
    }

    /** The host of a socket address, or the stand-in server's. */
    public static String host(String host) {
        String server = get();
        return server == null ? host : server.substring(0, server.lastIndexOf(':'));
    }

    /** The port of a socket address, or the stand-in server's. */
    public static int port(int port) {
        String server = get();
        return server == null ? port : Integer.parseInt(server.substring(server.lastIndexOf(':') + 1));
    }
}
