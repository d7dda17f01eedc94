package standin;

import com.google.gson.JsonObject;

/** Lets a test read and set the stand-in server's state: one of its objects or collections, or a flag for another merchant. */
public class StateAccess {
    public static JsonObject obj(StandInServer server, String name) {
        synchronized (server.state) {
            return server.state.obj(name);
        }
    }

    public static com.google.gson.JsonArray list(StandInServer server, String name) {
        return server.state.db.getAsJsonArray(name);
    }

    public static void set(StandInServer server, String key, boolean value) {
        server.state.db.addProperty(key, value);
    }
}
