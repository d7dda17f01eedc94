package standin;

class SettingHandlers {
    static void register(StandInServer s) {
    }
}
