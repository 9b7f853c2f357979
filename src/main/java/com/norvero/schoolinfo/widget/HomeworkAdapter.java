/*
 * Shows homework messages as chat-style rows, picking a left or right layout by message type and
 * showing text, an image or an audio clip by content kind. Image taps go through
 * ImageClickListener to openImage, which opens ViewBitmapActivity. Audio taps go through
 * AudioClickListener to playAudio, which plays a cached file or first downloads it via
 * AudioDownloadCallback. playAudioFile then stops any current clip and starts an AudioPlayThread
 * on the shared AudioPlayer.
 */
package com.norvero.schoolinfo.widget;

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
import com.norvero.schoolinfo.AppResourceIds;
import com.norvero.schoolinfo.audio.AudioPlayer;
import com.norvero.schoolinfo.entity.Homework;

import java.io.File;
import java.util.List;

public class HomeworkAdapter extends BaseAdapter {

  public static final String TAG = HomeworkAdapter.class.getSimpleName();

  private Context context;
  private LayoutInflater inflater;
  private List<Homework> homeworks;

  private ImageLoader imageLoader = ImageLoader.getInstance();
  private boolean audioPlaying = false;

  /**
   * Content images are cached in memory and on disk and decoded as RGB_565, which uses two bytes
   * per pixel and has no alpha.
   */
  private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
      .showImageOnLoading(0)
      .showImageForEmptyUri(0)
      .showImageOnFail(0)
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .considerExifParams(true)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .build();


  /**
   * Avatars show default_avatar while loading, for an empty URI and on failure, and they are
   * cached in memory only.
   */
  private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
      .showImageOnLoading(AppResourceIds.DrawableIds.default_avatar)
      .showImageForEmptyUri(AppResourceIds.DrawableIds.default_avatar)
      .showImageOnFail(AppResourceIds.DrawableIds.default_avatar)
      .cacheInMemory(true)
      .cacheOnDisk(false)
      .considerExifParams(true)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .build();

  public HomeworkAdapter(Context context, List<Homework> homeworks) {
    this.context = context;
    this.homeworks = homeworks;
    inflater = LayoutInflater.from(context);
  }

  /**
   * An empty cache path ends the call silently. An existing file plays at once; otherwise the clip
   * is downloaded from homework.content into that path, and AudioDownloadCallback plays it when
   * the download finishes.
   */
  void playAudio(Homework homework) {
    String audioCachePath = homework.getAudioCachePath(context);

    if (TextUtils.isEmpty(audioCachePath))
      return;
    File file = new File(audioCachePath);
    if (file.exists()) {
      playAudioFile(audioCachePath);
    } else {
      downloadAudio(homework.content, audioCachePath);
    }
  }

  void openImage(String url) {
    // The URL is parsed into a Uri and passed under the "photo_uri" extra.
    Uri uri = Uri.parse(url);
    Intent intent = new Intent(context, ViewBitmapActivity.class);
    intent.putExtra("photo_uri", uri);
    this.context.startActivity(intent);
  }

  private void downloadAudio(String url, String cachePath) {
    // A new HttpUtils is made for each download, and its result goes to an AudioDownloadCallback
    // bound to this adapter.
    HttpUtils httpUtils = new HttpUtils();
    httpUtils.download(url, cachePath, false, false, new AudioDownloadCallback(this));
  }

  // Tapping the audio that is already playing only stops it
  final void playAudioFile(String path) {
    Logger.log(TAG, "audio path: " + path);
    AudioPlayer player = AudioPlayer.getInstance();
    String oldPath = player.getPath();
    // Stopping happens only when a path is known and still playing. A different path then falls
    // through and starts, and if nothing is playing the new path starts directly.
    if (oldPath != null && player.isPlaying()) {
      player.stop();
      if (oldPath.equals(path))
        return;
    }

    // Each call starts a new thread, so the 200 ms pause in AudioPlayThread never blocks the
    // caller.
    new AudioPlayThread(this, path).start();
  }

  @Override
  public Object getItem(int position) {
    return homeworks.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getCount() {
    return homeworks.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final Homework homework = homeworks.get(position);
    HomeworkViewHolder holder;
    Logger.log(TAG, homeworks.size() + "就想看看这里是不是为0");
    // A recycled row is reused only when its type tag matches this message's type; otherwise type
    // 0 inflates item_homework_left and any other type inflates item_homework_right. For example,
    // a row tagged 0 offered for a type-1 message is discarded.
    if (convertView == null
        || (Integer.parseInt(convertView.getTag(AppResourceIds.ViewIds.homework_type).toString())
        != homework.getMessageType())) {
      holder = new HomeworkViewHolder();
      if (homework.getMessageType() == 0) {
        convertView = inflater.inflate(AppResourceIds.LayoutIds.item_homework_left, parent, false);
      } else {
        convertView = inflater.inflate(AppResourceIds.LayoutIds.item_homework_right, parent, false);
      }

      // The type is stored under its own key so it sits alongside the holder kept in the default
      // tag.
      convertView.setTag(AppResourceIds.ViewIds.homework_type, homework.getMessageType());

      holder.timeText = (TextView) convertView.findViewById(AppResourceIds.ViewIds.tv_time);

      holder.avatar = (CircleImageView) convertView.findViewById(AppResourceIds.ViewIds.iv_avatar);
      holder.userNameText =
          (TextView) convertView.findViewById(AppResourceIds.ViewIds.tv_user_name);
      holder.textContent =
          (TextView) convertView.findViewById(AppResourceIds.ViewIds.tv_text_content);
      holder.imageContent =
          (ImageView) convertView.findViewById(AppResourceIds.ViewIds.iv_image_content);
      holder.audioLayout =
          (View) convertView.findViewById(AppResourceIds.ViewIds.layout_audio_content);
      holder.durationText = (TextView) convertView.findViewById(AppResourceIds.ViewIds.tv_duration);

      convertView.setTag(holder);

    } else {
      holder = (HomeworkViewHolder) convertView.getTag();
    }

    holder.timeText.setText(homework.sendTime);
    holder.userNameText.setText(homework.name);
    holder.textContent.setText(homework.content);
    imageLoader.displayImage(homework.portraitUrl, holder.avatar, avatarOptions, null, null);

    // 根据消息类型分别显示文本、图片、语音
    if (homework.isText()) {
      holder.textContent.setVisibility(View.VISIBLE);
      holder.textContent.setText(homework.content);
      holder.imageContent.setVisibility(View.GONE);
      holder.audioLayout.setVisibility(View.GONE);
    } else if (homework.isImage()) {
      holder.imageContent.setVisibility(View.VISIBLE);
      imageLoader.displayImage(homework.content, holder.imageContent, imageOptions, null, null);
      holder.textContent.setVisibility(View.GONE);
      holder.audioLayout.setVisibility(View.GONE);

      // ImageClickListener reads this URL from the tag when the image is tapped.
      holder.imageContent.setTag(homework.content);
      holder.imageContent.setOnClickListener(new ImageClickListener(this));
    } else if (homework.isAudio()) {
      holder.textContent.setVisibility(View.GONE);
      holder.imageContent.setVisibility(View.GONE);
      holder.audioLayout.setVisibility(View.VISIBLE);
      // The length is followed by two apostrophes, so an audioLen of 12 shows as 12''.
      holder.durationText.setText(homework.audioLen + "''");
      // AudioClickListener takes the Homework back from this tag.
      holder.audioLayout.setTag(homework);
      holder.audioLayout.setOnClickListener(new AudioClickListener(this));
    }

    return convertView;
  }

  public final class HomeworkViewHolder {
    public TextView timeText;

    public CircleImageView avatar;
    public TextView userNameText;

    public TextView textContent;

    public ImageView imageContent;

    public View audioLayout;
    public TextView durationText;
  }
}
