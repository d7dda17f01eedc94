// Part of the stand-in merchant server (standin.StandInServer).
package standin;

import com.google.gson.JsonObject;

import static standin.State.str;

/**
 * Electronic invoice: the merchant's one application (seed "invoice"), its status NOTAPPLIED → APPLIED on submit,
 * then PASSED or REJECTED when reviewed ({@link #review}); a rejected one may be submitted again.
 */
public class InvoiceHandlers {
    private final State st;

    private InvoiceHandlers(State st) {
        this.st = st;
    }

    static void register(StandInServer s) {
        InvoiceHandlers h = new InvoiceHandlers(s.state);
        s.on("/invoice/apply/detail", h::detail);
        s.on("/invoice/apply/submit", h::submit);
    }

    /** The review of the application by the back office: passed or rejected. */
    public static void review(StandInServer s, boolean pass) {
        synchronized (s.state) {
            JsonObject invoice = s.state.obj("invoice");
            if (!"APPLIED".equals(str(invoice, "status"))) {
                throw new IllegalStateException("no application under review");
            }
            invoice.addProperty("status", pass ? "PASSED" : "REJECTED");
        }
    }

    private Object detail(StandInServer.Req r) {
        r.need("project");
        return st.obj("invoice");
    }

    private Object submit(StandInServer.Req r) {
        JsonObject invoice = st.obj("invoice");
        String status = str(invoice, "status");
        if (!"NOTAPPLIED".equals(status) && !"REJECTED".equals(status)) {
            throw new StandInServer.Fail("已提交过申请");
        }
        invoice.addProperty("project", r.need("project"));
        invoice.addProperty("title", r.need("title"));
        invoice.addProperty("taxNum", r.need("taxNum"));
        invoice.addProperty("email", r.need("email"));
        invoice.addProperty("status", "APPLIED");
        return "";
    }
}
