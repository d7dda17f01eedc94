/*
 * Runs the chat screen. On create it saves the host and customer numbers in preferences, wires the
 * list, input, emoji pager, recorder and buttons, and sets a SessionMessageHandler on the message
 * and history channels. It then shows the stored messages and opens the socket. Each outgoing
 * message is first stored and shown by addOwnMessage: text goes straight to the socket with a
 * TextMessageSender awaiting the acknowledgement, while pictures, voice and files are uploaded
 * first and handled by their upload callbacks. A socket-closed local broadcast calls initRequest
 * again, and onDestroy undoes the receivers and callbacks and closes the socket.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import chat.icloudsoft.userwebchatlib.data.bean.MessBean;
import chat.icloudsoft.userwebchatlib.data.db.MessageDbHelper;
import chat.icloudsoft.userwebchatlib.data.http.FileUploadManager;
import chat.icloudsoft.userwebchatlib.data.http.UploadManager;
import chat.icloudsoft.userwebchatlib.data.http.websocket.WebSocketRequest;
import chat.icloudsoft.userwebchatlib.socket.CacheSocketSender;
import chat.icloudsoft.userwebchatlib.socket.MessageSocketSender;
import chat.icloudsoft.userwebchatlib.socket.SocketSender;
import chat.icloudsoft.userwebchatlib.ui.adapter.ChatAdapter;
import chat.icloudsoft.userwebchatlib.ui.base.BaseActivity;
import chat.icloudsoft.userwebchatlib.utils.ConnectionChangeReceiver;
import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.InitEmojiUtils;
import chat.icloudsoft.userwebchatlib.utils.SPUtil;
import chat.icloudsoft.userwebchatlib.utils.TextUtil;
import chat.icloudsoft.userwebchatlib.utils.ThreadHelper;
import chat.icloudsoft.userwebchatlib.utils.XmlTool;
import chat.icloudsoft.userwebchatlib.widget.DialogClickListener;
import chat.icloudsoft.userwebchatlib.widget.component.voice.AudioRecordButton;

import com.rennelio.customer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The chat with an agent (extras hostNum, custId, imUserNick): the messages kept on the phone, then the history and
 * the new messages from the chat server's socket; text, emoji, picture, voice and file messages, each marked sent
 * when the server acknowledges it; the socket opens again when the network comes back or the heartbeat finds it
 * closed.
 */
public class SessionDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the pickers; onActivityResult tells an image from a file by them.
     */
    static final int REQUEST_IMAGE = 1;
    static final int REQUEST_FILE = 2;

    /**
     * ChatAdapter draws this same list object, so it is refilled in place rather than replaced.
     */
    List<MessBean> mList = new ArrayList<>();
    RecyclerView mListView;
    ChatAdapter mAdapter;
    boolean isNetWorldFlag;
    /**
     * Created once by initRequest and reused on each reconnect; dismissed in onDestroy.
     */
    Dialog mSmallDialog;
    View mFlEmojiContent;
    View mFlAttachmentContent;
    Button mBtnSend;
    ImageView mIvAttachment;
    /**
     * Gates the send button: a click while this is false sends nothing.
     */
    boolean SendButttonFlag;
    String hostNum;
    String custId;
    String imUserNick;
    EditText mEtInput;
    AudioRecordButton mBtnRecord;
    private ConnectionChangeReceiver connectionReceiver;
    /**
     * A local broadcast on the socket-closed action reconnects through initRequest, which shows
     * the connecting dialog and opens a new socket.
     */
    private final BroadcastReceiver socketClosedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initRequest();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_session_details);
        hostNum = getIntent().getStringExtra("hostNum");
        custId = getIntent().getStringExtra("custId");
        imUserNick = getIntent().getStringExtra("imUserNick");
        // Saved under the shared preference keys before init and initRequest run below.
        SPUtil.putString(this, Constant.Sp_Name_Ucc, Constant.Host_Num_Key, hostNum);
        SPUtil.putString(this, Constant.Sp_Name_Ucc, Constant.Custom_Num_Key, custId);

        mListView = (RecyclerView) findViewById(R.id.chat_list);
        mFlEmojiContent = findViewById(R.id.chat_emoji_content);
        mFlAttachmentContent = findViewById(R.id.chat_attachment_content);
        mBtnSend = (Button) findViewById(R.id.chat_send);
        mIvAttachment = (ImageView) findViewById(R.id.chat_attachment);
        mEtInput = (EditText) findViewById(R.id.chat_input);
        mBtnRecord = (AudioRecordButton) findViewById(R.id.chat_record);

        mListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.addOnScrollListener(new MessageListScrollListener(this));
        mEtInput.addTextChangedListener(new InputTextWatcher(this));
        ViewPager emojiPager = (ViewPager) findViewById(R.id.chat_emoji_pager);
        emojiPager.setAdapter(InitEmojiUtils.createEmojiPages(this, mEtInput));
        emojiPager.addOnPageChangeListener(new PageChangeListener(this));
        mBtnRecord.setRecordListener(new VoiceRecordListener(this));
        setOnSoftInputChangeListener(new EmojiAttachmentHideListener(this));
        // One click handler serves all eight controls and tells them apart by view id in onClick.
        for (int id : new int[]{R.id.chat_back, R.id.chat_clear, R.id.chat_voice_switch, R.id.chat_emoji, R.id.chat_attachment,
                R.id.chat_send, R.id.chat_pick_image, R.id.chat_pick_file}) {
            findViewById(id).setOnClickListener(this);
        }

        connectionReceiver = new ConnectionChangeReceiver(new ConnectionStateListener(this));
        // Listens for system connectivity changes; paired with unregisterReceiver in onDestroy.
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        LocalBroadcastManager.getInstance(this).registerReceiver(socketClosedReceiver,
                new IntentFilter(Constant.BROADCAST_RECEIVER_mWebSocketBroadcast_ACTION_KEY));
        // Each channel gets its own handler over the same activity, so new frames and history
        // frames take the same parse, show and store path.
        MessageSocketSender.getInstance().setCallBack(new SessionMessageHandler(this));
        CacheSocketSender.getInstance().setCallBack(new SessionMessageHandler(this));
        // init runs before initRequest, so the stored messages are on screen before any frame from
        // the socket is added.
        init();
        initRequest();
    }

    /** Shows the messages kept on the phone. */
    void init() {
        // Cleared and refilled in place because the adapter holds this list object.
        mList.clear();
        mList.addAll(MessageDbHelper.getAllMessages());
        mAdapter.notifyDataSetChanged();
        if (!mList.isEmpty()) {
            // Scrolls to the newest message; an empty list has no last position, hence the check.
            mListView.scrollToPosition(mList.size() - 1);
        }
    }

    /** Opens the socket (a new one); once open, ReloadContext asks for the history. */
    void initRequest() {
        // Lazy creation keeps a single dialog across reconnects, so repeated calls show it again
        // instead of stacking new ones.
        if (mSmallDialog == null) {
            mSmallDialog = new ProgressDialog(this);
            ((ProgressDialog) mSmallDialog).setMessage(getString(R.string.chat_connecting));
        }
        mSmallDialog.show();
        WebSocketRequest.request(new ReloadContext(this));
    }

    /** A customer who has had no message yet (sequence "0", nothing shown) is greeted. */
    void welcomeImcc(String sequence) {
        // Both conditions must hold: for example, a customer whose stored messages are already
        // shown gets no greeting even when the sequence is "0".
        if ("0".equals(sequence) && mList.isEmpty()) {
            // serverType "1" draws the greeting on the agent's side; it goes through
            // MessageAddCallback alone, not through addOwnMessage, so nothing here stores it.
            new MessageAddCallback(this).addMessage(MessBean.create(hostNum, custId, imUserNick, getString(R.string.chat_welcome), now(), "1"));
        }
    }

    void showToast(final String text) {
        // Posted to the UI thread, so callbacks running on other threads can call it.
        ThreadHelper.postUIThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SessionDetailsActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_back) {
            finish();
        } else if (id == R.id.chat_clear) {
            confirmClear();
        } else if (id == R.id.chat_voice_switch) {
            // Toggles between the recorder and the text box; exactly one of the two is visible
            // after each click.
            boolean toVoice = mBtnRecord.getVisibility() != View.VISIBLE;
            mBtnRecord.setVisibility(toVoice ? View.VISIBLE : View.GONE);
            mEtInput.setVisibility(toVoice ? View.GONE : View.VISIBLE);
        } else if (id == R.id.chat_emoji) {
            // Opening one panel hides the other, so the emoji and attachment panels never show
            // together.
            mFlAttachmentContent.setVisibility(View.GONE);
            mFlEmojiContent.setVisibility(mFlEmojiContent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.chat_attachment) {
            mFlEmojiContent.setVisibility(View.GONE);
            mFlAttachmentContent.setVisibility(mFlAttachmentContent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.chat_send) {
            if (SendButttonFlag) {
                // The text is read at click time; sendText drops it if it is blank after trimming.
                sendText(mEtInput.getText().toString());
            }
        } else if (id == R.id.chat_pick_image) {
            // GET_CONTENT returns a content URI, which onActivityResult copies into the cache
            // before the upload.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE);
        } else if (id == R.id.chat_pick_file) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_FILE);
        }
    }

    private void confirmClear() {
        final DialogClickListener listener = new DeleteConfirmListener(this);
        new AlertDialog.Builder(this).setMessage(R.string.chat_clear_confirm)
                .setPositiveButton(R.string.chat_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button hands the dialog, with a null second argument, to
                        // DeleteConfirmListener.
                        listener.onConfirm((Dialog) dialog, null);
                    }
                })
                .setNegativeButton(R.string.chat_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel((Dialog) dialog);
                    }
                }).show();
    }

    private void sendText(String text) {
        // Blank or whitespace-only input sends nothing and leaves the box unchanged.
        if (TextUtil.isEmpty(text.trim())) {
            return;
        }
        // The escaped text is what goes into the XML frame and the store; ChatAdapter unescapes it
        // for display.
        String content = XmlTool.escape(text);
        MessBean message = addOwnMessage(content);
        mEtInput.setText("");
        // The text goes out on the base SocketSender channel, and the TextMessageSender set just
        // after it receives the next frame handed to that channel's onReceive.
        SocketSender.getInstance().send(XmlTool.sendMessage(message));
        SocketSender.getInstance().setCallBack(new TextMessageSender(this, message.getImcc().getRequest(), content));
    }

    void sendImage(File file) {
        // The content first holds the local path, so the row can show the picture at once;
        // ChatAdapter loads any path starting with / as a file.
        String content = "<weixin><img>" + file.getPath() + "</img></weixin>";
        // The message is stored and shown before the upload is enqueued; the callback receives the
        // bean and this content.
        UploadManager.uploadFile(file).enqueue(new ImageUploadCallback(this, addOwnMessage(content), content));
    }

    void SendingVoice(File file) {
        String content = "<weixin><voice>" + file.getPath() + "</voice></weixin>";
        UploadManager.uploadFile(file).enqueue(new VoiceUploadCallback(this, addOwnMessage(content), content));
    }

    void sendFile(File file) {
        // The name element gives ChatAdapter the text it shows for the file.
        String content = "<weixin>< file>" + file.getPath() + "< /file><name>" + file.getName() + "</name></weixin>";
        FileUploadManager.uploadFile(file, "file").enqueue(new FileUploadCallback(this, file, addOwnMessage(content), content));
    }

    /** A message of the customer's: kept (not yet sent) and shown. */
    private MessBean addOwnMessage(String content) {
        MessBean message = MessBean.create(hostNum, custId, imUserNick, content, now(), MessBean.FROM_CUSTOMER);
        // A created message has no sequence, so the store skips its duplicate check and inserts it
        // every time.
        MessageDbHelper.saveMessage(message);
        new MessageAddCallback(this).addMessage(message);
        return message;
    }

    private static String now() {
        // Millisecond precision matters because the store's duplicate check matches by datetime;
        // two messages in the same second, for example at .120 and .480, stay apart.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without a URI, does nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        mFlAttachmentContent.setVisibility(View.GONE);
        File file = copyToCache(data.getData());
        // A URI that cannot be read or copied gives null and a toast, and nothing is stored or
        // shown.
        if (file == null) {
            showToast(getString(R.string.chat_file_unreadable));
        } else if (requestCode == REQUEST_IMAGE) {
            sendImage(file);
        } else if (requestCode == REQUEST_FILE) {
            sendFile(file);
        }
    }

    /** The picked document as a file of this app's (a content address has no path to upload from). */
    private File copyToCache(Uri uri) {
        // getName keeps only the part after the last separator, so a segment a/b/c.jpg gives
        // c.jpg; with no segment the name is file.
        String name = uri.getLastPathSegment() == null ? "file" : new File(uri.getLastPathSegment()).getName();
        // A fresh folder for each pick, named by the current time, so two picks with the same name
        // do not overwrite each other.
        File dir = new File(getCacheDir(), "picked" + System.currentTimeMillis());
        File file = new File(dir, name);
        dir.mkdirs();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies until read returns -1 at the end of the stream, writing only the n bytes of
            // each read; a null stream from the resolver fails here and ends in the catch.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Each registration from onCreate is undone, and all three channels drop their callbacks,
        // so a later frame reaches no handler of this finished activity.
        unregisterReceiver(connectionReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketClosedReceiver);
        MessageSocketSender.getInstance().setCallBack(null);
        CacheSocketSender.getInstance().setCallBack(null);
        SocketSender.getInstance().setCallBack(null);
        if (mSmallDialog != null) {
            mSmallDialog.dismiss();
        }
        WebSocketRequest.close();
        super.onDestroy();
    }
}
