/*
 * Carries out the player service's control calls by reading and writing a MuerFMPlayer's fields:
 * mediaPlayer, playState, currentProgram, currentIndex, the static playList and several flags.
 * playUrl stops and resets the player, loads a source and prepares it synchronously, which leaves
 * playState 3. play then starts playback from state 3, 4 or 5. pause and stop save the position in
 * seconds to the Program table first. setVolume, playNext and playPrevious choose a playlist
 * entry, then hand loading and starting to TaskPool as PlayTask, ReloadAndPlayTask or
 * ReloadAndPlayRetryTask.
 */
package com.cyronor.tv.service;

import android.media.AudioManager;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.utils.BroadcastHelper;
import com.cyronor.tv.utils.Constants;
import com.cyronor.tv.vo.DownloadInfo;
import com.cyronor.tv.vo.Program;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class PlaybackController extends ServicePlayerStub
{
	/**
	 * Service whose fields every method here reads and changes; each call works on this shared
	 * state.
	 */
	final MuerFMPlayer player; 
	PlaybackController(MuerFMPlayer newPlayer)
	{
		 player = newPlayer;
	}
    @Override
    public void play()
    {
    	// With no media player, play does nothing at all, not even the listener call or the
    	// broadcast.
    	if(player.mediaPlayer != null)
        {
    		if(player.mediaPlayer.isPlaying())
            {
    			// pause stores its position and sets playState 5, so the switch below then starts
    			// the player again.
    			pause();
            }
            // States 3, 4 and 5 start playback. Returning after the start skips the listener onPlay
            // and the play broadcast; any other state reaches them without starting.
            switch(player.playState)
            {
            case 3:
            case 4:
            case 5:
            	player.playState=4;
            	if(!player.mediaPlayer.isPlaying())
            	{
                    player.mediaPlayer.start();
                    player.saveSpecial(player.currentProgram);
                    player.stopped=false;
                    if(player.audioManager != null)
                    {
                    	// Requests music-stream focus with AUDIOFOCUS_GAIN, an open-ended gain,
                    	// reporting changes to the player's audioFocusListener.
                    	player.audioManager.requestAudioFocus(player.audioFocusListener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
                    }
	            	player.updatePlayState(4);
                    player.showNotification();;
                    // This break leads on to listener.onPlay and the play broadcast. Only when the
                    // player was already playing does the return below skip them.
                    break;
            	}
            	return;
            default:
            	break;
            }
            if(player.listener!=null)
            {
            	player.listener.onPlay();
            }
            BroadcastHelper.sendAction(player, "com.cyronor.tv.status.play", null);
        }
    }

    @Override
    public boolean isPlaying()
    {
    	
    	// mediaPlayer must be non-null here, or the call throws a NullPointerException.
    	return player.mediaPlayer.isPlaying();
    }

    @Override
    public void pause()
    {
        // The state is set to 5 even when nothing is playing, so the notification toggle in
        // PlayerControlReceiver will treat the next press as play.
        player.playState=5;
        if(player.currentProgram!=null)
        {
        	try {
        		// Looks up the stored row by pid. If no row exists, currentProgram itself is
        		// saved. Otherwise the stored copy is updated, so its other columns are kept.
        		Program loadedProgram = CrashApplication.dbUtils.findFirst(Selector.from(Program.class).where("pid", "=", player.currentProgram.getPid()));
				if(loadedProgram == null)
				{
					// Milliseconds are divided down to whole seconds, for example 95,400 ms gives
					// 95.
					player.currentProgram.setCurrentDuration(getCurrentPosition() / 1000);
		        	CrashApplication.dbUtils.saveBindingId(player.currentProgram);
				}else
				{
					loadedProgram.setCurrentDuration(getCurrentPosition() / 1000);
					CrashApplication.dbUtils.saveOrUpdate(loadedProgram);
				}
				// Sent only when the save succeeded. A DbException skips it and is printed, and
				// the pause still goes ahead.
				BroadcastHelper.sendAction(player.context, "com.cyronor.tv.record_play_position", null);
        	} catch (DbException e) {
				e.printStackTrace();
			}
        	player.saveSpecial(player.currentProgram);
        }
        player.updatePlayState(5);
        // The media pause and the pause broadcast happen only while actually playing, but the
        // state and position are saved either way.
        if(player.mediaPlayer.isPlaying())
        {
        	player.mediaPlayer.pause();
        	BroadcastHelper.sendAction(player, "com.cyronor.tv.status.pause", null);
        }
    }
    
    @Override
    public void stop()
    {
    	// With no current program, stop does nothing: the media player keeps running and no
    	// broadcast is sent.
    	if(player.currentProgram != null)
        {
        	try {
        		Program loadedProgram = CrashApplication.dbUtils.findFirst(Selector.from(Program.class).where("pid", "=", player.currentProgram.getPid()));
				if(loadedProgram == null)
				{
					player.currentProgram.setCurrentDuration(getCurrentPosition() / 1000);
		        	CrashApplication.dbUtils.saveBindingId(player.currentProgram);
				}else
				{
					loadedProgram.setCurrentDuration(getCurrentPosition() / 1000);
					CrashApplication.dbUtils.saveOrUpdate(loadedProgram);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
        	player.saveSpecial(player.currentProgram);
        	player.playState=6;
        	player.stopped=true;
            player.prepared=false;
            // Rewinds before stopping. After stop, the player needs a new prepare (see reset or
            // playUrl) before it can start again.
            player.mediaPlayer.seekTo(0);
            player.mediaPlayer.stop();
            BroadcastHelper.sendAction(player, "com.cyronor.tv.status.stop", null);
        }
    }
    
    
    @Override
    public int getDuration()
    {
        // Gives 0 while the prepared flag is false, which stop and playUrl set.
        return player.prepared ? player.mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition()
    {
        return player.mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int position)
    {
    	// The flag is cleared before the seek is issued. isPrepared reports this flag.
    	player.seekComplete=false;
    	player.mediaPlayer.seekTo(position);
    }
    
    @Override
    public void setShuffle(boolean shuffle)
    {
    	// The flag goes to MediaPlayer.setLooping, so true repeats the current source.
    	player.mediaPlayer.setLooping(shuffle);
    }

    @Override
    public boolean playUrl(String url)
    {
    	// Stored before stop(), which saves the previous program's position while currentProgram
    	// still points at it.
    	player.dataSource = url;
        stop();
        player.prepared=false;
        player.stopped=true;
        boolean loaded;
        try
        {
        	// reset returns MediaPlayer to its idle state, which setDataSource requires.
        	player.mediaPlayer.reset();
        	player.playState = 0;
        	// a finished download of this url is played from its saved file
        	Selector selector = Selector.from(DownloadInfo.class).where("content_url", "=", url).and("state","=","5");
        	DownloadInfo info = CrashApplication.dbUtils.findFirst(selector);
            if(url.startsWith("http"))
            {
            	// A matching download row replaces the URL with its saved file path.
            	String dataSource = (info != null) ? info.getFileSavePath() : url;
            	int index = dataSource.indexOf("?");
            	// The device id is appended only to sources outside the download directory. The
            	// separator depends on an existing query: a.mp3 becomes a.mp3?sign= plus the id,
            	// and a.mp3?x=1 becomes a.mp3?x=1&sign= plus the id.
            	if(dataSource.indexOf(Constants.downloadDir) == -1)
            	{
                	if(index != -1)
                	{
                		dataSource += "&sign=" + CrashApplication.deviceId;
                	}else
                	{
                		dataSource += "?sign=" + CrashApplication.deviceId;
                	}
            	}
            	player.mediaPlayer.setDataSource(dataSource);
            }
            else
            {
            	// Anything not starting with http is opened as a local file path. A missing file
            	// throws and ends in the false branch.
            	File file = new File(url);
                FileInputStream fileInputStream = new FileInputStream(file);
                player.mediaPlayer.setDataSource(fileInputStream.getFD());
            }
            player.playState=1;
            try
            {
            	// prepare blocks the calling thread until the source is ready. An
            	// IllegalStateException is printed and playState still moves on to 3; an
            	// IOException reaches the outer catch.
            	player.mediaPlayer.prepare();
            }
            catch (java.lang.IllegalStateException e)
            {
            	e.printStackTrace();
            }
            player.playState=3;
            player.refreshNotification();
            loaded = true;
        }
        catch(Exception e)
        {
        	// Any failure returns false and leaves playState at 0 or 1, so play() will not start
        	// playback.
        	e.printStackTrace();
            loaded = false;
        }
        return loaded;
    }

    @Override
    public String getDataSource()
    {
        return player.dataSource;
    }

    @Override
    public void reset()
    {
    	// Sets state 3 before trying to prepare, so a failed prepare, which is only printed, still
    	// leaves state 3.
    	player.playState=3;
        try
        {
        	player.mediaPlayer.prepare();
        }
        catch (IllegalStateException e)
        {
        	e.printStackTrace();
        }
        catch (IOException e)
        {
        	e.printStackTrace();
        }
    }

    @Override
    public boolean hasNext()
    {
        // Reports the stopped flag: stop and playUrl set it, and a successful start in play clears
        // it.
        return player.stopped;
    }

    @Override
    public void setVolume(int curIndex)
    {
        int playListSize = MuerFMPlayer.playList.size();
        // Indices outside the list are ignored, for example index 5 with five programs.
        if((curIndex >= 0) && (curIndex < playListSize))
        {
        	player.currentProgram = MuerFMPlayer.playList.get(curIndex);
        	BroadcastHelper.sendAction(player.context, "com.cyronor.tv.status.set_data_source", player.currentProgram.getPname());
            player.currentIndex=curIndex;
            // Loading runs on the calling thread, and only the start runs on a pool thread.
            playUrl(player.currentProgram.getContent_url());
            TaskPool.getInstance().execute(new PlayTask(this));
        }
    }

    @Override
    public void playNext()
    {
    	// The index is advanced before the mode check. In random mode (playMode 1) a found index
    	// replaces it, and -1 advances it once more.
    	player.currentIndex = player.currentIndex + 1;
        int playListSize = MuerFMPlayer.playList.size();
        if(player.playMode == 1)
        {
            int random = player.pickRandomIndex();
            if(random != (-1))
            {
            	player.currentIndex=random;
            }
            else
            {
            	player.currentIndex = player.currentIndex + 1;
            }
        }

        // Past the end, the index is stepped back and the listener gets onNoNext. For example,
        // index 4 in a five-item list becomes 5, fails this test and returns to 4.
        if(player.currentIndex < playListSize)
        {
        	player.currentProgram = MuerFMPlayer.playList.get(player.currentIndex);
        	BroadcastHelper.sendAction(player.context, "com.cyronor.tv.status.set_data_source", player.currentProgram.getPname());
            TaskPool.getInstance().execute(new ReloadAndPlayTask(this));
        }
        else
        {
            player.currentIndex = player.currentIndex - 1;
            if(player.listener!=null)
            {
            	player.listener.onNoNext();
            }
        }
    }


    /**
     * Sets the current index, resets playMode when index is 0, and records the source URL without
     * loading it.
     */
    @Override
    public void setPlayMode(int index)
    {
        player.currentIndex=index;
        if(index == 0)
        {
        	player.playMode=0;
        }
        
        int playListSize = MuerFMPlayer.playList.size();
        if( (index >= 0) && (index < playListSize))
        {
            Program program =MuerFMPlayer.playList.get(index);
            player.dataSource=program.getContent_url();
        }
    }

    @Override
    public int getPlayMode()
    {
        // Returns currentIndex, the value setPlayMode stores.
        return player.currentIndex;
    }

    @Override
    public void setPlayIndex(int index)
    {
    	// Stores playMode. playNext and playPrevious choose a random entry when it is 1, and
    	// setPlayMode resets it to 0 for index 0.
    	player.playMode =index;
    }

    @Override
    public int getPlayIndex()
    {
        return player.playMode;
    }

    @Override
    public int getPlaylistSize()
    {
        // Reports playState, not a count of playlist entries.
        return  player.playState;
    }


    @Override
    public void playPrevious()
    {
    	// Mirrors playNext, but steps backward and checks both bounds before loading.
    	player.currentIndex = player.currentIndex - 1;
    	
        int playListSize = MuerFMPlayer.playList.size();

        if(player.playMode == 1)
        {
            int random = player.pickRandomIndex();
            if(random != (-1) )
            {
                player.currentIndex=random;
            }
            else
            {
                player.currentIndex = player.currentIndex - 1;
            }
        }

        if((player.currentIndex >= 0) && (player.currentIndex < playListSize))
        {
        	player.currentProgram = MuerFMPlayer.playList.get(player.currentIndex);
        	BroadcastHelper.sendAction(player.context, "com.cyronor.tv.status.set_data_source", player.currentProgram.getPname());
        	TaskPool.getInstance().execute(new ReloadAndPlayRetryTask(this));
        }
        else
        {
        	// Undoes the step and tells the listener there is no previous entry. For example,
        	// index 0 becomes -1, fails the bounds check and returns to 0.
        	player.currentIndex = player.currentIndex + 1;
        	if(player.listener!=null)
        	{
        		player.listener.onNoPrevious();
        	}
        }
    }

    @Override
    public boolean isPaused()
    {
        // Reports the prepared flag that stop and playUrl clear.
        return player.prepared;
    }

    @Override
    public boolean isPrepared()
    {
        // Reports seekComplete, which seekTo clears.
        return player.seekComplete;
    }
}
