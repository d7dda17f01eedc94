/*
 * Re-requests session history. It reads the last stored sequence from shared preferences, using
 * "0" when none is saved. It builds a cache request with the activity's hostNum and custId and the
 * literal "2", and sends it through CacheSocketSender. It passes that sequence to welcomeImcc and
 * closes the small dialog if it is showing.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.socket.CacheSocketSender;
import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.SPUtil;
import chat.icloudsoft.userwebchatlib.utils.XmlTool;

class ReloadSessionRunnable implements Runnable {
    final ReloadContext context;

    ReloadSessionRunnable(ReloadContext context) {
        this.context = context;
    }

    @Override
    public void run() {
        //读取本地sequence
        String sp_sequence = SPUtil.getString(context.activity, Constant.Sp_Name_Ucc, Constant.Sequence_Key, "0");
        String sendgetCacheXml = XmlTool.sendgetCacheXml(context.activity.hostNum, context.activity.custId, sp_sequence, "2");
        CacheSocketSender.getInstance().send(sendgetCacheXml);
        // welcomeImcc gets the same sequence string used in the request, so both match for one
        // reload.
        context.activity.welcomeImcc(sp_sequence);

        if (context.activity.mSmallDialog != null && context.activity.mSmallDialog.isShowing()) {
            context.activity.mSmallDialog.dismiss();
        }
    }
}
