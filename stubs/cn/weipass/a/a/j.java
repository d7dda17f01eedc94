package cn.weipass.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the weipass POS printer (obfuscated name j; the device and its SDK are not served
 * here). a(text, font, size, style) adds text to the page, a(int) feeds lines, a() prints the
 * page. Nothing reaches paper: the printed lines are kept and can be read back with
 * {@link #getPrinted()} / {@link #getPrintedText()}.
 */
public class j {

    /** Font. */
    public enum a_2 {
        SONG
    }

    /** Size. */
    public enum b_2 {
        SMALL, MEDIUM, LARGE
    }

    /** Style. */
    public enum c_2 {
        NORMAL, BOLD
    }

    /** One piece of printed text, as asked for. A feed is a line of text "\n" x count with no font. */
    public static class Line {
        public final String text;
        public final a_2 font;
        public final b_2 size;
        public final c_2 style;

        Line(String text, a_2 font, b_2 size, c_2 style) {
            this.text = text;
            this.font = font;
            this.size = size;
            this.style = style;
        }
    }

    private final List<Line> page = new ArrayList<Line>();
    private final List<Line> printed = new ArrayList<Line>();
    private i.a_2 listener;

    public synchronized void a(i.a_2 listener) {
        this.listener = listener;
    }

    public synchronized void a(String text, a_2 font, b_2 size, c_2 style) {
        page.add(new Line(text, font, size, style));
    }

    public synchronized void a(int lines) {
        StringBuilder feed = new StringBuilder();
        for (int n = 0; n < lines; n++) {
            feed.append('\n');
        }
        page.add(new Line(feed.toString(), null, null, null));
    }

    public synchronized void a() {
        printed.addAll(page);
        page.clear();
    }

    public synchronized List<Line> getPrinted() {
        return new ArrayList<Line>(printed);
    }

    public synchronized String getPrintedText() {
        StringBuilder text = new StringBuilder();
        for (Line line : printed) {
            text.append(line.text);
        }
        return text.toString();
    }
}
