package standin;

class RouleauHandlers {
    static void register(StandInServer s) {
    }
}
