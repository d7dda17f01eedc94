package standin;

class CertificationHandlers {
    static void register(StandInServer s) {
    }
}
