package standin;

/**
 * Sets a flag of the stand-in server's data for a test that needs another merchant than the seed's.
 */
public class StandInState {

    public static void set(StandInServer server, String key, boolean value) {
        server.state.db.addProperty(key, value);
    }
}
