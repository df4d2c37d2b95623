/*
 * Background audio service that owns one MediaPlayer, a static shared playlist and a foreground
 * notification, and hands out a binder built in the constructor. onCreate must run before
 * playback: it builds the player, makes this class its buffering, seek, completion, prepare and
 * error listener, and registers for call-state and control broadcasts. currentIndex,
 * currentProgram and playList are shared by the binder, the notification methods and the
 * completion callback. When a track completes, its progress is written to the database and the
 * binder's playNext is called. onDestroy saves position and source to preferences, releases the
 * player and clears the list.
 */
package com.cyronor.tv.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.SharedPreferenceUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.cyronor.tv.R;
import com.cyronor.tv.audio.AudioFocusListener;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.activity.PlayActivity;
import com.cyronor.tv.utils.BroadcastHelper;
import com.cyronor.tv.utils.Constants;
import com.cyronor.tv.vo.Program;
import com.cyronor.tv.vo.Special;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 播放服务
 */
public class MuerFMPlayer extends Service implements MediaPlayer.OnBufferingUpdateListener,
MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener{

	
    /**
     * Static callback told after a completed track has been passed to playNext; when it is null,
     * nobody is told.
     */
    public static PlaybackControl listener;
    
    /**
     * Static, so every instance and caller sees the same list; onDestroy clears it and sets it to
     * null.
     */
    public static List<Program> playList = new ArrayList<Program>();
    
    /**
     * Returns null until onCreate has run.
     */
    public AudioManager getAudioManager() {
        return audioManager;
    }

    public AudioManager.OnAudioFocusChangeListener getAudioFocusListener() {
        return audioFocusListener;
    }

    private SharedPreferences preferences;
    /**
     * onCreate starts it at 0; onCompletion acts only when it is 4, and updatePlayState picks the
     * button image from the same values.
     */
    public volatile int playState;
    private Handler handler;
    Context context;
    int playMode;
    
    /**
     * Built once by showNotification and then rewritten in place; every post uses id 3, so each
     * update replaces the foreground entry.
     */
    public Notification notification;
    public ServicePlayerStub binder;
    /**
     * Starts at -1 from the constructor; the notification and completion code reload
     * currentProgram from it only when it is below the list size.
     */
    int currentIndex;

    boolean prepared;
    String dataSource;
    MediaPlayer mediaPlayer;
    Program currentProgram;
    AudioManager audioManager;
    AudioManager.OnAudioFocusChangeListener audioFocusListener;

    SleepTimerTask sleepTimer;

    private Random random;
    //外部广播
    private BroadcastReceiver notificationReceiver;

    boolean stopped = false;

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;

    Map extras;

    /**
     * Set true again by onSeekComplete.
     */
    boolean seekComplete = true;
    public static int playerCount = 0;

    
    public static boolean active = false;

    /**
     * The handler and binder exist from construction, while the MediaPlayer and system services
     * appear only in onCreate.
     */
    public MuerFMPlayer() {
        this.currentIndex = -1;
        this.handler = new MuerFMPlayerHandler(this);
        this.binder = new PlaybackController(this);
    }

    public void onCreate() {
        // The same preferences receive current_position and data_source in onDestroy and
        // play_list_record in showNotification.
        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        playState = 0;
        audioFocusListener = new AudioFocusListener(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new CallStateListener(this);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        random = new Random();
        // Seeding from the clock makes pickRandomIndex give different sequences between runs.
        random.setSeed(System.currentTimeMillis());
        context = this;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.playControlAction);
        intentFilter.addAction("com.cyronor.tv.android.action.ACTION_NOTIFICATION_DO_NOTHING");
        intentFilter.addAction("com.cyronor.tv.android.action.ACTION_NOTIFICATION_NEXT");
        intentFilter.addAction("com.cyronor.tv.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE");
        // This receiver gets the player control action plus the three notification button actions
        // that createActionIntent broadcasts; onDestroy unregisters it.
        notificationReceiver = new PlayerControlReceiver(this);
        registerReceiver(notificationReceiver, intentFilter);
    }

    /**
     * Every client gets the same binder instance created in the constructor.
     */
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Buffering progress is ignored.
     */
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * Teardown order: drop audio focus, then save position and source through the binder while the
     * player still exists, then save the special, then stop and release the player, then clear the
     * list, then unregister the receiver.
     */
    public void onDestroy() {
        super.onDestroy();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        try {
	        // Both keys are written only when a data source exists, so a null source leaves
	        // earlier saved values in place.
	        int currentPosition = binder.getCurrentPosition();
	        String dataSource = binder.getDataSource();
	        if (dataSource != null) {
	        		SharedPreferenceUtil.SharedPreferencePutInt(preferences, "current_position", currentPosition);
	        		SharedPreferenceUtil.SharedPreferencePutString(preferences, "data_source", dataSource);
	        }
        } catch (RemoteException e) {
			e.printStackTrace();
		}
        // Must run before release, because saveSpecial reads mediaPlayer's current position.
        saveSpecial(currentProgram);
        if (mediaPlayer != null) {
        	try {
					binder.stop();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
        	mediaPlayer.stop();
        	mediaPlayer.release();
        	mediaPlayer = null;
        }
        if (playList != null) {
	        playList.clear();
	        // playList is static, so this empties it for the whole class, not just this instance.
	        playList = null;
        }
        if (notificationReceiver != null) {
        		unregisterReceiver(notificationReceiver);
        }

    }

    /**
     * Moving playState from 4 to 7 first means a second completion event is ignored while the
     * state stays 7.
     */
    public void onCompletion(MediaPlayer mp) {
        if (playState == 4) {
        		playState = 7;
            try {
            		if (currentIndex < playList.size())
			        currentProgram = playList.get(currentIndex);
            		try {
            			// Records the finished program as fully played. A new row is saved with
            			// currentDuration set to its total duration, or the stored row with the
            			// same pid gets that value. A database error is only logged, so playNext
            			// still runs.
            			Program loadedProgram = CrashApplication.dbUtils.findFirst(Selector.from(Program.class).where("pid", "=", currentProgram.getPid()));
            			if (loadedProgram == null) {
            				currentProgram.setCurrentDuration(currentProgram.getDuration());
            				CrashApplication.dbUtils.saveBindingId(currentProgram);
            			} else {
            				loadedProgram.setCurrentDuration(currentProgram.getDuration());
            				CrashApplication.dbUtils.saveOrUpdate(loadedProgram);
            			}
        			} catch (DbException e) {
						e.printStackTrace();
					}
            		// A RemoteException from playNext skips the listener call.
            		binder.playNext();
		        if (listener != null) {
		        		listener.onCompletion();
		        }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returning false reports the error as unhandled, so MediaPlayer goes on to call onCompletion,
     * which acts only in state 4.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Broadcasts the prepared status action with no extras once the player is ready.
     */
    public void onPrepared(MediaPlayer mp) {
    		prepared = true;
        BroadcastHelper.sendAction(this, "com.cyronor.tv.status.prepared", null);
    }

    /**
     * Reloads currentProgram from currentIndex and stamps its last-heard time in the database. It
     * then saves the program as JSON under play_list_record and builds the notification if none
     * exists. The first build starts the service in the foreground.
     */
    final void showNotification() {
    	int version = android.os.Build.VERSION.SDK_INT;
    	int size = playList.size();
        if (playList != null && size > 0) {
	        	if (currentIndex < size)
	        		currentProgram = playList.get(currentIndex);
	        	try {
	        		Program loadedProgram = CrashApplication.dbUtils.findFirst(Selector.from(Program.class).where("pid", "=", currentProgram.getPid()));
	        		if (loadedProgram == null ) {
	        			currentProgram.setHeartime(System.currentTimeMillis());
	        			CrashApplication.dbUtils.saveOrUpdate(currentProgram);
	        		} else {
	        			loadedProgram.setHeartime(System.currentTimeMillis());
	        			CrashApplication.dbUtils.saveOrUpdate(loadedProgram);
	        		}
				} catch (DbException e) {
					e.printStackTrace();
				}
	        	SharedPreferenceUtil.SharedPreferencePutString(preferences, "play_list_record", JSON.toJSONString(currentProgram));
	        	// API levels above 14 use the expanded layout with forward and play/pause buttons;
	        	// older levels use the plain layout with only a title.
	        	if (version >14) {
		            // Built only on the first call; later track changes go through
		            // refreshNotification, which rewrites the same RemoteViews.
		            if (notification == null) {
		                notification = new Notification();
		                notification.icon = R.drawable.logo;
		                notification.tickerText = "示例FM";
		                notification.when = System.currentTimeMillis();
		                Intent playActivity = new Intent(this, PlayActivity.class);
		                playActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		                notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_item_expand);
		                notification.contentView.setTextViewText(R.id.notification_title, currentProgram.getPname());
		                notification.contentView.setTextViewText(R.id.notification_content, currentProgram.getSname());
		                if (playList != null && size > 0) {
		                	// With one item the forward button gets the disabled image and a
		                	// do-nothing broadcast; with two or more it sends the next action.
		                	if (size == 1) {
		                		notification.contentView.setImageViewResource(R.id.notification_forward, R.drawable.btn_notification_forward_invalidate);
		                		notification.contentView.setOnClickPendingIntent(R.id.notification_forward,
		        	                    createActionIntent("com.cyronor.tv.android.action.ACTION_NOTIFICATION_DO_NOTHING"));
		                	} else {
		                		notification.contentView.setImageViewResource(R.id.notification_forward, R.drawable.btn_notification_forward);
				                notification.contentView.setOnClickPendingIntent(R.id.notification_forward,
				                    createActionIntent("com.cyronor.tv.android.action.ACTION_NOTIFICATION_NEXT"));	
		                	}
		                }
		                notification.contentView.setOnClickPendingIntent(R.id.notification_pause,
		                    createActionIntent("com.cyronor.tv.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE"));
		                notification.contentIntent = PendingIntent.getActivity(context, 0, playActivity, PendingIntent.FLAG_UPDATE_CURRENT);
		                // Id 3 ties this notification to the foreground service; updatePlayState
		                // and refreshNotification re-post under the same id.
		                startForeground(3, notification);
		            }
	        	} else {
	        		if (notification == null && currentProgram != null) {
		                 Intent playActivity = new Intent(context, PlayActivity.class);
		                 playActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		                 notification = new Notification();
		                 notification.icon = R.drawable.logo; // 设置状态栏里面的图标（小图标）
		                 notification.tickerText = "示例FM";
		                 notification.when = System.currentTimeMillis();
		                 notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_item);
		                 notification.contentView.setTextViewText(R.id.notification_title, currentProgram.getPname());
		                 notification.contentIntent = PendingIntent.getActivity(context, 0, playActivity, PendingIntent.FLAG_UPDATE_CURRENT);
		                 startForeground(3, notification);
	        		} else {
	        			NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	        			notification.contentView.setTextViewText(R.id.notification_title, currentProgram.getPname());
	        	        manager.notify(3, notification);
	        		}
	        	}
        }
    }

    /**
     * Saves where playback stopped on the Special row whose sid matches the program's. The play
     * index becomes the program's sort value, and the duration ends as the player's current
     * position, because the second setDuration overwrites the first. A null program, no matching
     * row or a database error leaves the database unchanged.
     */
    void saveSpecial(Program program) {
    	if (program != null) {
    		int sort = program.getSort();
    		Special special = null;
			try {
				special = CrashApplication.dbUtils.findFirst(Selector.from(Special.class).where("sid", "=", program.getSid()));
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (special != null) {
				special.setPlayindex(sort);
				special.setDuration(program.getCurrentDuration());
				special.setDuration(mediaPlayer.getCurrentPosition());
				try {
					CrashApplication.dbUtils.saveOrUpdate(special);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
    	}
    }
    
    /**
     * Every action becomes a broadcast PendingIntent with request code 0 and FLAG_UPDATE_CURRENT;
     * an unknown action falls back to do-nothing. Because the action strings differ, the three
     * PendingIntents stay distinct despite the shared request code.
     */
    private PendingIntent createActionIntent(String action) {

        if (action.equals("com.cyronor.tv.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE")) {
            Intent intent = new Intent("com.cyronor.tv.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE");
            return PendingIntent.getBroadcast(MuerFMPlayer.this,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (action.equals("com.cyronor.tv.android.action.ACTION_NOTIFICATION_NEXT")) {
            Intent intent = new Intent("com.cyronor.tv.android.action.ACTION_NOTIFICATION_NEXT");
            return PendingIntent.getBroadcast(MuerFMPlayer.this,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (action.equals("com.cyronor.tv.android.action.ACTION_NOTIFICATION_DO_NOTHING")) {
            Intent intent = new Intent("com.cyronor.tv.android.action.ACTION_NOTIFICATION_DO_NOTHING");
            return PendingIntent.getBroadcast(MuerFMPlayer.this,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Intent intent = new Intent("com.cyronor.tv.android.action.ACTION_NOTIFICATION_DO_NOTHING");
        return PendingIntent.getBroadcast(MuerFMPlayer.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    /**
     * From API 14 on, only the play/pause image changes: state 4 shows the pause image, 5 and 6
     * the play image, and other states re-post the notification unchanged. Nothing happens before
     * the notification is built.
     */
    void updatePlayState(int state) {
    	int version = android.os.Build.VERSION.SDK_INT;
    	if(version >= 14) {
		    if (notification != null) {
			    NotificationManager manager = (NotificationManager) context.getSystemService(
		        Context.NOTIFICATION_SERVICE);
			    // 按播放状态切换播放/暂停按钮的图标
			    switch (state) {
		            case 4:
		                notification.contentView.setImageViewResource(R.id.notification_pause,
		                        R.drawable.btn_notification_pause);
					     break;
		            case 5:
		                notification.contentView.setImageViewResource(R.id.notification_pause,
		                        R.drawable.btn_notification_play);
		                break;
		            case 6:
		                notification.contentView.setImageViewResource(R.id.notification_pause,
		                        R.drawable.btn_notification_play);
		                break;
		            default:
		                break;
		        }
		        manager.notify(3, notification);
		    }
    	}
    }

    /**
     * Rewrites title, subtitle and forward button on the existing notification after reloading
     * currentProgram from currentIndex. A null notification, context or program means nothing is
     * posted.
     */
    final void refreshNotification() {
        if (notification != null && context != null) {
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            if (currentIndex < playList.size()) {
			        currentProgram = playList.get(currentIndex);
			    }
            if (currentProgram != null) {
                if(Build.VERSION.SDK_INT >= 14) {
                    notification.contentView.setTextViewText(R.id.notification_title, currentProgram.getPname());
                    notification.contentView.setTextViewText(R.id.notification_content, currentProgram.getSname());
                    // The forward button is disabled only on the last item: with 3 items, index 2
                    // gets the do-nothing intent while 0 and 1 get next.
                    if (currentIndex >= 0 && playList != null && currentIndex == playList.size() - 1) {
			    		notification.contentView.setImageViewResource(R.id.notification_forward, R.drawable.btn_notification_forward_invalidate);
			    		notification.contentView.setOnClickPendingIntent(R.id.notification_forward,
	        	                    createActionIntent("com.cyronor.tv.android.action.ACTION_NOTIFICATION_DO_NOTHING"));
			    	} else {
			    		notification.contentView.setImageViewResource(R.id.notification_forward, R.drawable.btn_notification_forward);
		                notification.contentView.setOnClickPendingIntent(R.id.notification_forward,
		                    createActionIntent("com.cyronor.tv.android.action.ACTION_NOTIFICATION_NEXT"));	
			    	}
                } else {
                    notification.contentView.setTextViewText(R.id.notification_title, currentProgram.getPname());
                }
                manager.notify(3, notification);
            }
        }
    }

    /**
     * Returns -1 for an empty list, otherwise a value in 0 to size-1. For example, with size 5 and
     * nextInt() giving -13, -13 % 5 is -3 and abs gives 3.
     */
    final int pickRandomIndex() {
        int playListLength = playList.size();
        if (playListLength == 0)
            return -1;
        return Math.abs(random.nextInt() % playListLength);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        seekComplete = true;
    }

}
