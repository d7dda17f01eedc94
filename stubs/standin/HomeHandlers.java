package standin;

class HomeHandlers {
    static com.google.gson.JsonObject newOrder(State st, String shopNum, String machineNum, double amount, String requestNum, String status, String payWay) {
        return null;
    }

    static void register(StandInServer s) {
    }
}
