package cn.weipass.a.a;

/**
 * Stand-in for the weipass POS SDK's print-event type (obfuscated name i; the SDK is not served
 * here).
 */
public interface i {

    /** Printer event listener: a(code, message). */
    interface a_2 {
        void a(int what, String message);
    }
}
