/*
 * Drives playback through the bound player service. With activity.program set, it plays that
 * program's URL directly, or, when the program is in MuerFMPlayer.playList, passes its index to
 * setVolume, seeks to its stored offset, saves history and shows the play icon. Without a program,
 * mode picks an index and offset: 1 uses the current special, 3 takes the list's last entry, and
 * other modes use 0 and 0. The trailing block then applies them through setPlayMode, setVolume and
 * seekTo.
 */
package com.cyronor.tv.activity;

import android.os.RemoteException;

import com.cyronor.tv.service.MuerFMPlayer;
import com.cyronor.tv.utils.HistoryUtils;
import com.cyronor.tv.vo.Program;

class PlayProgramTask implements Runnable {
	final PlayActivity activity;
	private final int mode;

	PlayProgramTask(final PlayActivity playActivity,int startMode)
	{
		activity = playActivity;
			mode = startMode;
	}

	public void run()
	{
		int playlength = 0;
		int playindex = 0;
		try {
			if (activity.program != null) {
				int foundIndex = activity.findProgramIndex(MuerFMPlayer.playList, activity.program);
				// -1 means the program is not in the shared playlist, so it is played from its own
				// URL.
				if (foundIndex == -1) {
					PlayActivity.playerService.setPlayMode(0);
					PlayActivity.playerService.playUrl(activity.program.getContent_url());
					PlayActivity.playerService.play();
				} else {
					if (PlayActivity.playerService.isPlaying()) {
						PlayActivity.playerService.stop();
					}
					PlayActivity.playerService.setVolume(foundIndex);
					// The stored duration is multiplied by 1000, e.g. 90 becomes 90000 for seekTo.
					PlayActivity.playerService.seekTo((1000 * activity.program.getCurrentDuration()));
					Program program=(Program) activity.programs.get(PlayActivity.playerService.getPlayMode());
					int position= PlayActivity.playerService.getCurrentPosition();
					HistoryUtils.saveHistory(program,position);
					activity.runOnUiThread(new ShowPlayIconAfterPlay(this));
				}

				// Returning here skips the trailing block, which would otherwise apply index 0 and
				// offset 0.
				return;
			} else {
				if (mode == 2) {
					playindex = 0;
					playlength = 0;
				} else if (mode == 1) {
					// % 10 turns the special's overall index into a row on a ten-item page, e.g.
					// 23 gives 3.
					playindex = PlayActivity.currentSpecial.getPlayindex() % 10;
					playlength = PlayActivity.currentSpecial.getDuration();
				} else if (mode == 3) {
					playindex = MuerFMPlayer.playList.size() - 1;
					playlength = 0;
				} else {
					playlength = 0;
					playindex = 0;
				}
				PlayActivity.playerService.setPlayMode(playindex);
				if (this.mode != 0 && activity.programAdapter != null) {
					PlayActivity.playerService.getPlayMode();
					activity.runOnUiThread(new ShowPlayIconAfterSwitch(this));
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// This block also runs after a RemoteException in the block above, using whatever index
		// and offset were set by then, which is 0 and 0 if the program branch failed.
		try {
			PlayActivity.playerService.setPlayMode(playindex);
			PlayActivity.playerService.setVolume(playindex);
			PlayActivity.playerService.seekTo(playlength);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
