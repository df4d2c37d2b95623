/*
 * Handles taps on the program list. When the program tab is checked, it starts playback if this
 * screen is not already playing. If the player holds another page, it loads the shown page from
 * the page cache into the shared playlist, then starts the tapped entry. MuerFMPlayer.playerCount
 * records which cached page the playlist holds, so the list is replaced only after the user moves
 * to a different page. Calls to the player service may throw RemoteException, which is printed and
 * skips the remaining steps.
 */
package com.cyronor.tv.activity;

import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;

import com.cyronor.tv.R;
import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.service.MuerFMPlayer;

import java.util.Collection;

class ProgramItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final PlayActivity activity;

    ProgramItemClickListener(PlayActivity playActivity)
    {
        activity = playActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Only clicks made while the program tab is checked have any effect.
        switch (activity.tabGroup.getCheckedRadioButtonId())
        {
            case R.id.tab_program:
                // Records whether this screen plays local content before any playback starts.
                MuerFMPlayer.active = activity.isLocal;
                if (!activity.isCurrentPlaying())
                {
                    activity.updatePlaylist();
                    activity.playButton.setImageResource(R.drawable.btn_pause_selector);
                    if (activity.progressHandler == null)
                        activity.startProgressUpdates();
                }
                // position may equal the page's size because the header row shifts positions by one. With
                // 10 entries, position = 10 gives index = 9. The page shown is the one played below.
                if (PlayActivity.playerService != null && MuerFMPlayer.playList != null && position <= activity.programs.size())
                {
                    // list positions start after the header row
                    int index = position - 1;
                    try
                    {
                        // Example: currentPage 3 with playerCount 2 means the playlist holds page
                        // 2, so it is cleared, filled from pageCache entry 3 and marked as page 3.
                        if (PlayActivity.currentPage != MuerFMPlayer.playerCount)
                        {
                            MuerFMPlayer.playList.clear();
                            MuerFMPlayer.playList.addAll((Collection)PlayActivity.pageCache.get(PlayActivity.currentPage));
                            MuerFMPlayer.playerCount = PlayActivity.currentPage;
                        }
                        PlayActivity.playerService.setPlayMode(index);
                        // The tapped index is played by a ProgramItemPlayTask run on the shared
                        // TaskPool rather than inline in the click.
                        TaskPool.getInstance().execute(new ProgramItemPlayTask(this, index));
                        PlayActivity.playerService.getPlayMode();
                        // The adapter refresh is posted to the UI thread because it changes list
                        // views.
                        activity.runOnUiThread(new RefreshAdapterTask(this));
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

}
