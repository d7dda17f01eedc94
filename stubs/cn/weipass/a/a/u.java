package cn.weipass.a.a;

/**
 * Stand-in for the weipass POS SDK's device entry type (obfuscated name u; the SDK is not served
 * here). Only its init listener is used.
 */
public interface u {

    /** Init listener: a() ready, a(String) error, b() destroyed. */
    interface a_2 {
        void a();

        void a(String message);

        void b();
    }
}
