// Part of the stand-in merchant server (standin.StandInServer).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The chat library's file server (retrofit, no envelope): POST /upload (multipart, the first file
 * part) keeps the file and answers XML with its url relative to the download base (an empty file gets an empty
 * body); GET /download/{name} gives it back. The chat websocket is not served here.
 */
class ChatHandlers {
    static void register(StandInServer s) {
        State st = s.state;
        s.on("/upload", r -> {
            byte[] file = filePart(r.raw, String.valueOf(r.header("Content-Type")));
            if (file == null || file.length == 0) {
                return new StandInServer.Raw("text/xml;charset=UTF-8", "");
            }
            String name = st.next("F");
            st.files.put(name, file);
            return new StandInServer.Raw("text/xml;charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<response><result>success</result><url>" + name + "</url></response>");
        });
        s.onPrefix("/download/", r -> {
            byte[] file = st.files.get(r.seg(0));
            if (file == null) {
                throw new StandInServer.Fail("文件不存在");
            }
            return new StandInServer.Raw("application/octet-stream", file);
        });
    }

    /** The bytes of the first part of a multipart body that carries a file name (else of the first part). */
    static byte[] filePart(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return body;
        }
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] first = null;
        for (int at = indexOf(body, boundary, 0); at >= 0; ) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int next = indexOf(body, boundary, at + boundary.length);
            if (headEnd < 0 || next < 0) {
                break;
            }
            byte[] part = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String head = new String(body, at, headEnd - at, StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                return part;
            }
            first = first == null ? part : first;
            at = next;
        }
        return first;
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (in[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
