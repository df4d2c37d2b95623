package com.cyronor.tv.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.cyronor.tv.R;
import com.cyronor.tv.service.IServicePlayer;
import com.cyronor.tv.vo.Comment;

import java.io.IOException;
import java.util.List;

/**
 * Comment list. Type "2" comments are audio clips, played through a local MediaPlayer while the
 * IServicePlayer playback is paused.
 */
public class CommentListAdapter extends BaseAdapter {
	private List mComments;
	private Context mContext;
	private View.OnClickListener clickListener;
	private BitmapUtils bitmapUtils;
	IServicePlayer miPlayer;
	public CommentListAdapter(Context context, List comments, IServicePlayer miPlayer) {
		
		this.mComments = comments;
		this.mContext = context;
		this.miPlayer = miPlayer;
		
		bitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public int getCount() {
		return mComments != null ? mComments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder tag;
		// A recycled view that is not a RelativeLayout is replaced by a new inflation rather than
		// reused.
		if (convertView == null || !(convertView instanceof RelativeLayout)) {
			convertView = View.inflate(mContext, R.layout.item_comment, null);
			tag = new ViewHolder();
			tag.tv_name = (TextView) convertView
					.findViewById(R.id.item_comment_tv_name);
			tag.tv_comment = (TextView) convertView
					.findViewById(R.id.item_comment_tv_comment);
			tag.tv_time = (TextView) convertView
					.findViewById(R.id.item_comment_tv_time);
			tag.iv_icon = (ImageView) convertView
					.findViewById(R.id.item_comment_iv_icon);
			tag.iv_audio = (ImageView) convertView.findViewById(R.id.item_comment_iv_audio);
			convertView.setTag(tag);
			
		} else {
			tag = (ViewHolder) convertView.getTag();
		}
		final Comment comment = (Comment) mComments.get(position);
		tag.tv_name.setText(comment.getNickname());
		
		// For audio comments, the content holds the clip source and the text shows only its
		// duration.
		if (comment.getType().equals("2")) {
			tag.iv_audio.setVisibility(View.VISIBLE);
			tag.iv_audio.setImageResource(R.drawable.v_3);
			tag.iv_audio.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The animation replaces the static icon until the clip completes, when v_3 is
					// restored; when nothing is played here, v_3 is restored at once.
					tag.iv_audio.setImageResource(R.anim.anim_arc);
					AnimationDrawable anim = (AnimationDrawable) tag.iv_audio.getDrawable();
					 anim.start();
					try {
						String path = miPlayer.getDataSource();
						// A clip already loaded as the service's data source is not played again
						// here.
						if (!comment.getContent().equals(path)) {
							// The service's playing state is captured before pausing, so it
							// resumes only if it was playing.
							boolean isPlaying = miPlayer.isPlaying();
							if (isPlaying) {
								miPlayer.pause();
							}
							playComment(tag.iv_audio, comment, isPlaying);
						} else {
							tag.iv_audio.setImageResource(R.drawable.v_3);
						}

					} catch (RemoteException e) {
						e.printStackTrace();
						tag.iv_audio.setImageResource(R.drawable.v_3);
					}

				}
			});
			tag.tv_comment.setText(comment.getDuration() + "“");

		} else {
			tag.iv_audio.setVisibility(View.GONE);
			tag.tv_comment.setText(comment.getContent());
		}

		bitmapUtils.display(tag.iv_icon, comment.getHeadimg());
		// Only the first 11 characters of the time are shown. The time must be at least 11
		// characters long.
		String subStringTime = comment.getTime().subSequence(0, 11) + "";
		tag.tv_time.setText(subStringTime);
		

		return convertView;
	}

	static class ViewHolder {
		TextView tv_name, tv_comment, tv_time;
		ImageView iv_icon, iv_audio;

	}

	/**
	 * Each call creates a new MediaPlayer. It is stopped and released only in onCompletion.
	 */
	protected void playComment(final ImageView iv_audio,final Comment comment, final boolean isPlaying) {
		
		final MediaPlayer player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				player.start();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (player != null) {
					player.stop();
					player.release();
				}
				try {
					if (isPlaying) {
						miPlayer.play();
					}
					iv_audio.setImageResource(R.drawable.v_3);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
		try {

			player.reset();
			player.setDataSource(comment.getContent());
			// Preparation is asynchronous, and onPrepared starts playback once the source is
			// ready.
			player.prepareAsync();
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
