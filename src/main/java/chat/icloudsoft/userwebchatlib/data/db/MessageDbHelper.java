package chat.icloudsoft.userwebchatlib.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import chat.icloudsoft.userwebchatlib.data.bean.MessBean;
import chat.icloudsoft.userwebchatlib.utils.ContextHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's local store: every message shown, with its send status, found by its content (or by the content it was
 * kept with, before an upload put the file's address in its place).
 */
public class MessageDbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "message";
    private static MessageDbHelper instance;
    private static Context instanceContext;
    private static final Gson gson = new Gson();

    private MessageDbHelper() {
        super(ContextHelper.getContext(), "webchat_message.db", null, 1);
    }

    private static synchronized SQLiteDatabase db() {
        if (instance == null || instanceContext != ContextHelper.getContext()) {
            instanceContext = ContextHelper.getContext();
            instance = new MessageDbHelper();
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, origin TEXT, datetime TEXT, sequence TEXT, sendStatus TEXT, bean TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps a message (one the customer writes, or one received that is new). */
    public static void saveMessage(MessBean messBean) {
        MessBean.Request request = messBean.getImcc().getRequest();
        if (request.getSequence() != null && !isNewMessage(request.getMessage().getDatetime(), request.getSequence())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("content", request.getMessage().getContent());
        values.put("origin", request.getMessage().getContent());
        values.put("datetime", request.getMessage().getDatetime());
        values.put("sequence", request.getSequence() == null ? "" : request.getSequence());
        values.put("sendStatus", request.getsendStatus());
        values.put("bean", gson.toJson(messBean));
        db().insert(TABLE, null, values);
    }

    /** The messages kept, oldest first, with their current content and send status. */
    public static List<MessBean> getAllMessages() {
        List<MessBean> list = new ArrayList<>();
        Cursor cursor = db().query(TABLE, new String[]{"bean", "content", "sendStatus"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                MessBean bean = gson.fromJson(cursor.getString(0), MessBean.class);
                bean.getImcc().getRequest().getMessage().setContent(cursor.getString(1));
                bean.getImcc().getRequest().setsendStatus(cursor.getString(2));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Whether no message kept has this time and sequence number (a message the customer wrote is kept without a
     * sequence number, so it matches by its time when the server sends it back in the history).
     */
    public static boolean isNewMessage(String datetime, String sequence) {
        Cursor cursor = db().rawQuery("SELECT 1 FROM message WHERE datetime = ? AND (sequence = ? OR sequence = '')",
                new String[]{String.valueOf(datetime), String.valueOf(sequence)});
        try {
            return !cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public static boolean deleteAllMessages() {
        try {
            db().delete(TABLE, null, null);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isMessageSent(String content) {
        Cursor cursor = db().query(TABLE, new String[]{"sendStatus"}, "content = ? OR origin = ?", new String[]{String.valueOf(content), String.valueOf(content)}, null, null, null);
        try {
            return cursor.moveToFirst() && "1".equals(cursor.getString(0));
        } finally {
            cursor.close();
        }
    }

    public static void updateSendStatus(String content, String status) {
        ContentValues values = new ContentValues();
        values.put("sendStatus", status);
        db().update(TABLE, values, "content = ? OR origin = ?", new String[]{String.valueOf(content), String.valueOf(content)});
    }

    public static void updateContent(String oldContent, String newContent) {
        ContentValues values = new ContentValues();
        values.put("content", newContent);
        db().update(TABLE, values, "content = ?", new String[]{String.valueOf(oldContent)});
    }
}
