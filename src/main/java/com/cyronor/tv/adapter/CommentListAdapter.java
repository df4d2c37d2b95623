/*
 * Binds a list of Comment objects to rows showing nickname, avatar, date and either text or an
 * audio clip. Comments whose type is "2" show a tappable audio icon. Tapping it plays the clip at
 * the comment's content path in a new local MediaPlayer, pausing the IServicePlayer first if it is
 * playing and resuming it once the clip finishes. Every row shares the one service player passed
 * to the constructor, and its calls can throw RemoteException.
 */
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
		final ViewHolder holder;
		// A convertView is reused only when it is a RelativeLayout; any other view is replaced by
		// a freshly inflated row and holder.
		if (convertView == null || !(convertView instanceof RelativeLayout)) {
			convertView = View.inflate(mContext, R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.item_comment_tv_name);
			holder.tv_comment = (TextView) convertView
					.findViewById(R.id.item_comment_tv_comment);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.item_comment_tv_time);
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.item_comment_iv_icon);
			holder.iv_audio = (ImageView) convertView.findViewById(R.id.item_comment_iv_audio);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Items are cast to Comment, so the raw list must hold only Comment objects.
		final Comment comment = (Comment) mComments.get(position);
		holder.tv_name.setText(comment.getNickname());
		
		// getType must not be null. Type "2" rows show the duration in the text view instead of
		// the content, which for them is the audio path.
		if (comment.getType().equals("2")) {
			holder.iv_audio.setVisibility(View.VISIBLE);
			holder.iv_audio.setImageResource(R.drawable.v_3);
			holder.iv_audio.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The animation replaces the static icon until the clip completes, when v_3 is
					// restored; when nothing is played here, v_3 is restored at once.
					holder.iv_audio.setImageResource(R.anim.anim_arc);
					// The cast requires anim_arc to be a frame animation resource.
					AnimationDrawable anim = (AnimationDrawable) holder.iv_audio.getDrawable();
					 anim.start();
					try {
						String path = miPlayer.getDataSource();
						if (!comment.getContent().equals(path)) {
							// The playing state is read before pausing so playComment can tell
							// whether to resume the service player afterwards.
							boolean isPlaying = miPlayer.isPlaying();
							if (isPlaying) {
								miPlayer.pause();
							}
							playComment(holder.iv_audio, comment, isPlaying);
						} else {
							holder.iv_audio.setImageResource(R.drawable.v_3);
						}

					} catch (RemoteException e) {
						e.printStackTrace();
						holder.iv_audio.setImageResource(R.drawable.v_3);
					}

				}
			});
			holder.tv_comment.setText(comment.getDuration() + "“");

		} else {
			// Hiding the icon is needed because a recycled row may previously have been an audio
			// row.
			holder.iv_audio.setVisibility(View.GONE);
			holder.tv_comment.setText(comment.getContent());
		}

		bitmapUtils.display(holder.iv_icon, comment.getHeadimg());
		// Only the first 11 characters of the time string are shown, so it must be at least that
		// long or subSequence throws.
		holder.tv_time.setText(comment.getTime().subSequence(0, 11) + "");
		

		return convertView;
	}

	static class ViewHolder {
		TextView tv_name, tv_comment, tv_time;
		ImageView iv_icon, iv_audio;

	}

	/**
	 * Creates one MediaPlayer per call, and playback starts only in onPrepared after prepareAsync.
	 * On completion the player is stopped and released, the service player is resumed when
	 * isPlaying is true, and the icon is reset to v_3. If setting the source fails, the exception
	 * is only printed.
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
