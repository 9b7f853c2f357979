/*
 * Binds chat messages to rows, inflating a left or right layout by message type, each row holding
 * text, an image or an audio clip. Taps on images open a full-screen viewer; taps on audio go to
 * playMessage, which plays a cached file or downloads it first, with DownloadCallback playing it
 * on success. Playback goes through the AudioPlayer singleton, so tapping the clip that is playing
 * stops it, and tapping another stops the current clip and starts the new one on an
 * AudioPlayThread.
 */
package com.norvero.homeworkhelper.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ViewBitmapActivity;
import com.common.util.Logger;
import com.common.widget.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvero.homeworkhelper.AppResources;
import com.norvero.homeworkhelper.audio.AudioPlayer;
import com.norvero.homeworkhelper.entity.ChatMessage;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class ChatAdapter extends BaseAdapter {

    public static final String TAG = ChatAdapter.class.getSimpleName();

    private List<ChatMessage> chats;
    private LayoutInflater inflater;
    private Context context;
    private String format;
    private PrettyTime prettyTime;
    private int screenWidth;
    private int contentHeight;

    public ChatAdapter(Context context, List<ChatMessage> datas) {
        this.context = context;
        this.chats = datas;
        this.inflater = LayoutInflater.from(context);
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.contentHeight = context.getResources().getDimensionPixelSize(AppResources.Dimen.problem_image_content_height);
        this.format = context.getString(AppResources.Str.answer_format);
        prettyTime = new PrettyTime(new Locale("ZH_CN"));
    }

    private boolean showRemind = false;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Content images are cached in memory and on disk with no placeholder; avatars are memory-only
     * and fall back to the default avatar.
     */
    private DisplayImageOptions contentOptions = new DisplayImageOptions.Builder()
	    .showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0)
	    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
	    .bitmapConfig(Bitmap.Config.RGB_565).build();
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
	    .showImageOnLoading(AppResources.Drawable.default_avatar).showImageForEmptyUri(AppResources.Drawable.default_avatar)
	    .showImageOnFail(AppResources.Drawable.default_avatar).cacheInMemory(true).cacheOnDisk(false)
	    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Does nothing when the message has no disk cache path; otherwise plays the cached file, or
     * downloads it to that path first.
     */
    void playMessage(ChatMessage message) {
	String localPath = message.getDiskCachePath();
	if (!TextUtils.isEmpty(localPath)) {
	    File audioCache = new File(localPath);
	    if (audioCache.exists()) {
		playAudio(localPath);
	    } else {
		downloadAudio(message.audioUrl, localPath);
	    }
	}
    }

    /**
     * The viewer activity receives the URL parsed as a Uri under the photo_uri extra.
     */
    void openImage(String imageUrl) {
	Uri uri = Uri.parse(imageUrl);
	Intent intent = new Intent(context, ViewBitmapActivity.class);
	intent.putExtra("photo_uri", uri);
	context.startActivity(intent);
    }

    /**
     * A new HttpUtils per download; DownloadCallback plays the file once it arrives, and a failure
     * is only logged.
     */
    private void downloadAudio(String audioUrl, String localPath) {
	HttpUtils http = new HttpUtils();
	http.download(audioUrl, localPath, false, true, new DownloadCallback(this));
    }

    /**
     * Acts as a toggle: if this path is already playing it stops and returns; if another path is
     * playing it stops that one and plays this one.
     */
    final void playAudio(String localPath) {
	Logger.log(TAG, "audio path: " + localPath);
	AudioPlayer player = AudioPlayer.getInstance();
	String playingMessagePath = player.getCurrentPath();
	if (playingMessagePath != null && player.isPlaying()) {
	    player.stop();
	    if (playingMessagePath.equals(localPath)) {
		return;
	    }
	}
	// Playback starts on its own thread rather than the caller's.
	new AudioPlayThread(this, localPath).start();
    }

    @Override
    public int getCount() {
	return chats.size();
    }

    @Override
    public Object getItem(int position) {
	return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
	ChatHolder holder;
	ChatMessage data = chats.get(position);
	// A recycled row is reused only if the message type stored under the rb_price10 key matches
	// this message's type; otherwise a layout is inflated anew, e.g. a type-0 row is never reused
	// for a type-1 message.
	if (view == null
		|| Integer.parseInt(view.getTag(AppResources.Id.rb_price10).toString()) != data
			.getMessageType(context)) {
	    holder = new ChatHolder();
	    // Type 0 uses the left layout; any other type uses the right one.
	    if (data.getMessageType(context) == 0) {
		view = inflater.inflate(AppResources.Layout.item_discussion_left, parent, false);
	    } else {
		view = inflater.inflate(AppResources.Layout.item_discussion_right, parent, false);
	    }
	    // The keyed tag sits beside the plain tag holding the holder, so both survive on one view.
	    view.setTag(AppResources.Id.rb_price10, data.getMessageType(context));
	    holder.time = (TextView) view.findViewById(AppResources.Id.tv_time);
	    holder.avatar = (CircleImageView) view.findViewById(AppResources.Id.iv_avatar);
	    holder.userName = (TextView) view.findViewById(AppResources.Id.tv_user_name);
	    holder.content = (TextView) view.findViewById(AppResources.Id.tv_text_content);
	    holder.image = (ImageView) view.findViewById(AppResources.Id.iv_image_content);
	    holder.audioLayout = view.findViewById(AppResources.Id.layout_audio_content);
	    holder.duration = (TextView) view.findViewById(AppResources.Id.tv_duration);
	    view.setTag(holder);
	} else {
	    holder = (ChatHolder) view.getTag();
	}
	holder.time.setText(data.datetime);
	holder.userName.setText(data.userName);
	holder.content.setText(data.content);
	imageLoader.displayImage(data.portraitUrl, holder.avatar, avatarOptions, null, null);

	// Text wins over image and image over audio; a message with none of them keeps the visibility
	// its recycled row had.
	if (data.hasText()) {
	    holder.content.setVisibility(View.VISIBLE);
	    holder.content.setText(data.content);
	    holder.image.setVisibility(View.GONE);
	    holder.audioLayout.setVisibility(View.GONE);
	} else if (data.hasImage()) {
	    holder.image.setVisibility(View.VISIBLE);
	    imageLoader.displayImage(data.imgUrl, holder.image, contentOptions, null, null);
	    holder.content.setVisibility(View.GONE);
	    holder.audioLayout.setVisibility(View.GONE);
	    holder.image.setTag(data.imgUrl);
	    holder.image.setOnClickListener(new ImageClickListener(this));
	} else if (data.hasAudio()) {
	    holder.content.setVisibility(View.GONE);
	    holder.image.setVisibility(View.GONE);
	    holder.audioLayout.setVisibility(View.VISIBLE);
	    // Duration shows as the length followed by two single quotes, e.g. 5 becomes 5''.
	    holder.duration.setText(data.audioLen + "''");
	    // The message itself is the tag, so AudioClickListener can pass it to playMessage.
	    holder.audioLayout.setTag(data);
	    holder.audioLayout.setOnClickListener(new AudioClickListener(this));
	}
	return view;
    }

    public final class ChatHolder {
	public TextView time;
	public TextView userName;
	public ImageView image;
	public View audioLayout;
	public TextView duration;
	public CircleImageView avatar;
	public TextView content;
    }

}
