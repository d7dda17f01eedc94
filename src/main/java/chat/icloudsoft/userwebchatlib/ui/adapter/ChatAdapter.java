/*
 * Binds each message to one row layout. It unescapes the stored content, uses regular expressions
 * to decide whether it is a picture, a voice clip, a file or plain text, and wires the tap for
 * each kind. The list it draws is the activity's own list object, so the activity changes it and
 * then notifies the adapter. fileUrl turns a stored path or name into a loadable address, and
 * Glide picture loading pauses while the list scrolls.
 */
package chat.icloudsoft.userwebchatlib.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.icloudsoft.userwebchatlib.data.bean.MessBean;
import chat.icloudsoft.userwebchatlib.ui.activity.PreViewActivitiy;
import chat.icloudsoft.userwebchatlib.utils.Constant;

import com.bumptech.glide.Glide;
import com.rennelio.customer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat's messages: the customer's on the right with their send status, the agent's on the left. A content is
 * text, or {@code <weixin><img>url</img></weixin>}, {@code <weixin><voice>url</voice></weixin>},
 * {@code <weixin>< file>url< /file><name>name</name></weixin>} (markup possibly escaped); a local path stands for a
 * file still uploading, a bare name for one on the chat server's download address.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {
    /**
     * DOTALL lets the captured address span line breaks, and the reluctant group stops at the
     * first closing tag; matches() below requires the whole content to be markup, so text that
     * merely contains it stays text.
     */
    private static final Pattern IMAGE = Pattern.compile("<weixin><img>(.*?)</img></weixin>", Pattern.DOTALL);
    private static final Pattern VOICE = Pattern.compile("<weixin><voice>(.*?)</voice></weixin>", Pattern.DOTALL);
    /**
     * Group 1 is the file's path or name and group 2 its display name; the tag spelling must match
     * exactly the content SessionDetailsActivity builds for file messages.
     */
    private static final Pattern FILE = Pattern.compile("<weixin>< file>(.*?)< /file><name>(.*?)</name></weixin>", Pattern.DOTALL);

    private final Activity activity;
    private final List<MessBean> list;
    /**
     * Read only here, to choose between pausing and resuming.
     */
    private int scrollState;

    public ChatAdapter(Activity activity, List<MessBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /** Pictures load only while the list stands still. */
    public void setScrollState(int state) {
        scrollState = state;
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            // Using the application context ties the Glide requests to the app rather than to this
            // activity's lifecycle.
            Glide.with(activity.getApplicationContext()).resumeRequests();
        } else {
            Glide.with(activity.getApplicationContext()).pauseRequests();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.chat_item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MessBean.Request request = list.get(position).getImcc().getRequest();
        MessBean.Message message = request.getMessage();
        // serverType "0" marks the customer's message; any other value, null included, is drawn as
        // the agent's.
        boolean own = MessBean.FROM_CUSTOMER.equals(message.getServerType());
        String content = unescape(message.getContent());
        ((LinearLayout) holder.itemView).setGravity(own ? Gravity.END : Gravity.START);
        holder.time.setText(message.getDatetime());
        holder.content.setBackgroundResource(own ? R.drawable.chat_bubble_own : R.drawable.chat_bubble_agent);
        holder.status.setVisibility(own ? View.VISIBLE : View.GONE);
        // Only "1" counts as sent, and null or "0" shows the sending label; agent rows get the
        // label too, but it stays hidden.
        holder.status.setText("1".equals(request.getsendStatus()) ? R.string.chat_status_sent : R.string.chat_status_sending);
        // A recycled row keeps the previous message's visibility and click listener, so both are
        // reset before the kind is chosen.
        holder.image.setVisibility(View.GONE);
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnClickListener(null);
        Matcher image = IMAGE.matcher(content);
        Matcher voice = VOICE.matcher(content);
        Matcher file = FILE.matcher(content);
        // Checked in the order picture, voice, file; the first whole-content match wins, and
        // otherwise the text is shown as is.
        if (image.matches()) {
            final String url = fileUrl(image.group(1));
            holder.content.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(activity.getApplicationContext()).load(url).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preview(url);
                }
            });
        } else if (voice.matches()) {
            final String url = fileUrl(voice.group(1));
            holder.content.setText(R.string.chat_voice_item);
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(url);
                }
            });
        } else if (file.matches()) {
            final String url = fileUrl(file.group(1));
            holder.content.setText(activity.getString(R.string.chat_file_item, file.group(2)));
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A local path (starting with /) opens as a file URI; anything else is parsed
                    // as an address.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, url.startsWith("/") ? Uri.fromFile(new java.io.File(url)) : Uri.parse(url)));
                }
            });
        } else {
            holder.content.setText(content);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** Opens the chat's pictures at this one. */
    private void preview(String url) {
        // Collects every picture in list order through the same unescape and fileUrl steps as
        // binding, so the tapped URL can be found among them.
        ArrayList<String> urls = new ArrayList<>();
        for (MessBean bean : list) {
            Matcher image = IMAGE.matcher(unescape(bean.getImcc().getRequest().getMessage().getContent()));
            if (image.matches()) {
                urls.add(fileUrl(image.group(1)));
            }
        }
        Intent intent = new Intent(activity, PreViewActivitiy.class);
        intent.putStringArrayListExtra(PreViewActivitiy.URLS, urls);
        // indexOf gives -1 when the URL is not found; the clamp then opens the first picture.
        intent.putExtra(PreViewActivitiy.POSITION, Math.max(0, urls.indexOf(url)));
        activity.startActivity(intent);
    }

    /**
     * Each tap makes a new player that starts once prepared and releases itself on completion; if
     * setting the source throws, it is released at once.
     */
    private void play(String url) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            player.release();
        }
    }

    private static String fileUrl(String url) {
        // A local path (starting with /) or a full address (containing ://) is left unchanged, and
        // anything else gets the download base in front: a bare name abc.jpg becomes
        // Constant.DownloadFileUrl + "abc.jpg".
        return url.startsWith("/") || url.contains("://") ? url : Constant.DownloadFileUrl + url;
    }

    private static String unescape(String content) {
        // Null content becomes empty, so the matchers never get null. &amp; is replaced last, so
        // &amp;lt; becomes &lt; and not <.
        return content == null ? "" : content.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /**
     * Looks up the four views once per row, so binding needs no findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView content;
        final ImageView image;
        final TextView status;

        Holder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.chat_item_time);
            content = (TextView) itemView.findViewById(R.id.chat_item_content);
            image = (ImageView) itemView.findViewById(R.id.chat_item_image);
            status = (TextView) itemView.findViewById(R.id.chat_item_status);
        }
    }
}
