package standin;

import com.google.gson.JsonObject;

/** Lets a test read and set one of the stand-in server's state objects. */
public class StateAccess {
    public static JsonObject obj(StandInServer server, String name) {
        synchronized (server.state) {
            return server.state.obj(name);
        }
    }
}
