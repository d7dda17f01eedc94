/*
 * Keeps one protobuf-over-TCP session with the push server on a background thread. start spawns a
 * thread that connects only when the socket is closed. connectIfReady collects the access key,
 * machine number and device serial, then runSession sends a signed login and loops reading
 * length-prefixed frames until stopped. Each frame is dispatched by type: login results set a
 * preference, heartbeats are echoed, payments and published messages are acknowledged and turned
 * into events, notifications and speech. Any IOException ends the session through disconnect, and
 * a new session needs another call to start.
 */
package com.rennelio.customer.paymentpush;

import android.text.TextUtils;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.bean.MessageEvent;
import com.rennelio.customer.client.SignHelper;
import com.rennelio.customer.conf.ServerSetting;
import com.rennelio.customer.domain.PaySuccessEvent;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.domain.proto.CommonMessage;
import com.rennelio.customer.domain.proto.FactroyProto;
import com.rennelio.customer.domain.proto.HeartbeatRequest;
import com.rennelio.customer.domain.proto.HeartbeatResponse;
import com.rennelio.customer.domain.proto.LoginRequest;
import com.rennelio.customer.domain.proto.LoginResponse;
import com.rennelio.customer.domain.proto.PaySuccessMessage;
import com.rennelio.customer.domain.proto.ReviceSuccessMessage;
import com.rennelio.customer.utils.DlbReadService;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.NotifyUtils;
import com.rennelio.customer.utils.SpUtils;
import com.google.protobuf.CodedInputStream;

import org.greenrobot.eventbus.EventBus;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Calendar;

public class PushSocketClient {
    /**
     * Replaced on every session. It is null before the first connect, which isSocketClosed treats
     * as closed.
     */
    private Socket socket;
    /**
     * Placeholders in braces are filled, in order, from the data array given to
     * NotifyUtils.fillTemplate.
     */
    private String payTemplate = "哆啦宝收款{amount}元";
    private String payDiscountTemplate = "哆啦宝收款{amount}元。使用代金券{discountAmount}元";
    private String memberCardTemplate = "您有一位会员成功办理{cardAmount}元会员卡，会员手机尾号{phone}";
    private String storedValueTemplate = "哆啦宝储值卡消费{amount}元";
    /**
     * Default port, passed through ServerSetting.port before connecting.
     */
    private int port = 8083;
    /**
     * Loop guard for runSession: it starts true, is cleared when a connect begins, and is set
     * again by disconnect.
     */
    private boolean stopped = true;
    /**
     * Read once when the object is built, and inverted, so a true preference turns notifications
     * off. Later changes arrive only through setNotifyEnabled.
     */
    private boolean notifyEnabled = !SpUtils.getBoolean(DlbApplication.getInstance(), "My_On_Off_Message_New",false);;

    /**
     * A new thread is needed because connecting and the read loop block until the session ends.
     */
    public void start() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (isSocketClosed()) {
                    connectIfReady();
                }
            }
        }.start();
    }

    /**
     * runSession runs inside this synchronized method, so the lock is held for the whole session.
     * A second caller waits until the session ends and then connects again.
     */
    private synchronized void connectIfReady() {
        stopped = false;

        final String deviceId = DlbApplication.getInstance().getAccessKey();
        final String machineNum;
        UserInfo userInfo = LoginStore.loadCurrentUser(DlbApplication.getInstance());
        // Admin users log in with their own machineNum, and everyone else uses the device name.
        if (null != userInfo && userInfo.isAdmin()) {
            machineNum = userInfo.machineNum;
        } else {
            machineNum = DlbApplication.getInstance().getDeviceName();
        }
        final String desmatchine = DlbApplication.getInstance().getDeviceSerial();

        // All three values are required: the access key identifies the device in every envelope,
        // machineNum addresses each message, and the serial signs the login.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(machineNum) || TextUtils.isEmpty(desmatchine)) {
            return;
        }

        runSession(machineNum, desmatchine, deviceId);
    }

    private void runSession(String machineNum, String desmatchine, String deviceId) {
        try {
            DlbReadService oral = new DlbReadService();
            socket = new Socket(ServerSetting.host("push.example"), ServerSetting.port(port));
            // Linger 0 makes close reset the connection at once. With the 30-second read timeout,
            // 30 seconds without a frame throws SocketTimeoutException, an IOException, and ends
            // the session. The server's heartbeat frames keep reads arriving.
            socket.setSoLinger(true, 0);
            socket.setSoTimeout(30000);
            DataInputStream dataInputStream = new DataInputStream(socket.getInputStream());
            DataOutputStream dataOutputStream = new DataOutputStream(socket.getOutputStream());

            Calendar cal = Calendar.getInstance();
            // The same timestamp is both signed and sent as a string, so the signature and the
            // time field agree.
            long nowTimeMilis = cal.getTimeInMillis();

            LoginRequest.Message msg = FactroyProto.getLoginRequestInfo(deviceId,
                    SignHelper.sign(desmatchine, nowTimeMilis),
                    String.valueOf(nowTimeMilis));

            CommonMessage.Message message = FactroyProto.getCommonMessageInfo(machineNum, deviceId, CommonMessage.Message.Type.LOGIN_REQUEST, msg.toByteString());

            // writeDelimitedTo prefixes a varint length. The read loop below mirrors this with
            // readRawVarint32 followed by readRawBytes.
            message.writeDelimitedTo(dataOutputStream);


            CodedInputStream codedInputStream = CodedInputStream.newInstance(dataInputStream);
            // Each iteration reads exactly one frame, and frames of any type not listed below are
            // ignored.
            while (!stopped) {

                byte[] bys = codedInputStream.readRawBytes(codedInputStream.readRawVarint32());
                CommonMessage.Message receiverMessage = CommonMessage.Message.parseFrom(bys);
                if (CommonMessage.Message.Type.LOGIN_RESPONSE == receiverMessage.getType()) {
                    LoginResponse.Message loginResponse = LoginResponse.Message.parseFrom(receiverMessage.getValue());
                    // A failed login does not end the loop, and only success sets the preference.
                    if (loginResponse.getLoginSuccess()) {
                        SpUtils.putBoolean(DlbApplication.getInstance(), "My_Jupsh_Message_New", true);
                    }

                }

                //心跳请求
                else if (CommonMessage.Message.Type.HEARTBEAT_RESPONSE == receiverMessage.getType()) {
                    HeartbeatResponse.Message response = HeartbeatResponse.Message.parseFrom(receiverMessage.getValue());
                    // The heartbeat is driven by the server: the value it sends comes straight
                    // back in a heartbeat request.
                    HeartbeatRequest.Message message1 = FactroyProto.getHeartbeatRequersInfo(response.getValue());
                    FactroyProto.getCommonMessageInfo(machineNum, deviceId, CommonMessage.Message.Type.HEARTBEAT_REQUEST, message1.toByteString())
                            .writeDelimitedTo(dataOutputStream);
                }

                //支付成功返回
                else if (CommonMessage.Message.Type.PAY_SUCCESS_RESPONSE == receiverMessage.getType()) {
                    // The receipt is written before the payload is parsed, so it goes out even if
                    // parsing then throws and ends the session.
                    ReviceSuccessMessage.ReviceSuccess reviceSuccess = FactroyProto.getRevicesMessage(receiverMessage.getId());
                    FactroyProto.getCommonMessageInfo(machineNum, deviceId, CommonMessage.Message.Type.REVICE_SUCCESS_REQUEST, reviceSuccess.toByteString())
                            .writeDelimitedTo(dataOutputStream);
                    PaySuccessMessage.PaySuccess paySuccess = PaySuccessMessage.PaySuccess.parseFrom(receiverMessage.getValue());

                    com.c.a.b_2.a(DlbApplication.getInstance(), "DLBPush");
                    if (notifyEnabled) {
                        // The EventBus event carries the amount with a currency sign and the full
                        // order number.
                        PaySuccessEvent paySuccessEvent = new PaySuccessEvent("¥ " + paySuccess.getAmount(), "订单号" + paySuccess.getOrderNum());
                        EventBus.getDefault().post(paySuccessEvent);
                    }

                    // Card payments pick a template by order type, and card payments with any
                    // other order type produce no notification or speech. Other payments pick the
                    // plain or discount template by discount amount.
                    if (paySuccess.getBusinessType().equals("CARD_PAY") || paySuccess.getBusinessType().equals("ONCE_CARD_PAY")) {
                        if (paySuccess.getOrderType().equals("SALES")) {
                            String[] data = new String[]{paySuccess.getAmount()};
                            String note = NotifyUtils.fillTemplate(storedValueTemplate, data);
                            // Notification and speech need notifications enabled and
                            // checkDuplicate returning false for the order number's last four
                            // characters.
                            if (notifyEnabled && !NotifyUtils.checkDuplicate(NotifyUtils.lastFourChars(paySuccess.getOrderNum()))) {
                                NotifyUtils.showNotification(DlbApplication.getInstance(), note + "，订单尾号" + NotifyUtils.lastFourChars(paySuccess.getOrderNum()) + "。");
                                if (null == oral) oral = new DlbReadService();
                                oral.speak(note, paySuccess.getAmount());
                            }
                            continue;
                        } else if (paySuccess.getOrderType().equals("PURCHASE")) {
                            // The second placeholder is the order number's last four characters in
                            // Chinese digits, so a number ending 0375 gives 零三七五.
                            String[] data = new String[]{paySuccess.getAmount(), NotifyUtils.toChineseDigits(NotifyUtils.lastFourChars(paySuccess.getOrderNum()))};
                            String note = NotifyUtils.fillTemplate(memberCardTemplate, data);
                            if (notifyEnabled && !NotifyUtils.checkDuplicate(NotifyUtils.lastFourChars(paySuccess.getOrderNum()))) {
                                NotifyUtils.showNotification(DlbApplication.getInstance(), note + "，订单尾号" + NotifyUtils.lastFourChars(paySuccess.getOrderNum()) + "。");
                                if (null == oral) oral = new DlbReadService();
                                oral.speak(note, paySuccess.getAmount());
                            }
                            continue;
                        }
                    } else if ("0.00".equals(paySuccess.getDiscountAmount())) {
                        String[] data = new String[]{paySuccess.getAmount()};

                        String note = NotifyUtils.fillTemplate(payTemplate, data);
                        if (notifyEnabled && !NotifyUtils.checkDuplicate(NotifyUtils.lastFourChars(paySuccess.getOrderNum()))) {
                            NotifyUtils.showNotification(DlbApplication.getInstance(), note + ",订单尾号" + NotifyUtils.lastFourChars(paySuccess.getOrderNum()));
                            if (null == oral) oral = new DlbReadService();
                            oral.speak(note, paySuccess.getAmount());
                        }
                    } else {
                        String[] data = new String[]{paySuccess.getAmount(), paySuccess.getDiscountAmount()};
                        String note = NotifyUtils.fillTemplate(payDiscountTemplate, data);

                        if (notifyEnabled && !NotifyUtils.checkDuplicate(NotifyUtils.lastFourChars(paySuccess.getOrderNum()))) {
                            NotifyUtils.showNotification(DlbApplication.getInstance(), note + ",订单尾号" + NotifyUtils.lastFourChars(paySuccess.getOrderNum()));
                            if (null == oral) oral = new DlbReadService();
                            oral.speak(note, paySuccess.getAmount());
                        }
                    }
                } else if (CommonMessage.Message.Type.MESSAGE_PUBLISH == receiverMessage.getType()) {
                    // Published messages are acknowledged by id, then announced with an empty
                    // MessageEvent.
                    ReviceSuccessMessage.ReviceSuccess reviceSuccess = FactroyProto.getRevicesMessage(receiverMessage.getId());
                    FactroyProto.getCommonMessageInfo(machineNum, deviceId, CommonMessage.Message.Type.REVICE_SUCCESS_REQUEST, reviceSuccess.toByteString())
                            .writeDelimitedTo(dataOutputStream);
                    EventBus.getDefault().post(new MessageEvent());
                }
            }
        } catch (IOException e) {
            // Read timeouts, parse errors and a socket closed by disconnect all land here and end
            // the thread.
            disconnect();
            e.printStackTrace();
        }
    }

    /**
     * stopped is set before closing so the loop cannot continue. Closing from another thread makes
     * the blocked read throw, so the catch calls disconnect a second time, and closing an already
     * closed socket has no effect.
     */
    public void disconnect() {
        stopped = true;

        try {
            if (null != socket) {
                socket.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Takes effect on the next payment frame of the running session.
     */
    public void setNotifyEnabled(boolean isNotifyEnabled) {
        this.notifyEnabled = isNotifyEnabled;
    }


    /**
     * isClosed becomes true only after close is called locally, which disconnect does on every
     * session end.
     */
    public boolean isSocketClosed() {
        return (null == socket) ? true : socket.isClosed();
    }
}
