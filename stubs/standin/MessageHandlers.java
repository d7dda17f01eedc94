package standin;

class MessageHandlers {
    static void register(StandInServer s) {
    }
}
