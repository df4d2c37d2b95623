/*
 * Routes taps on the home grid by position: 0 opens local music, 1 opens downloads, 2 plays the
 * hot program, and 3 and above open the special list of a category.
 */
package com.cyronor.tv.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyronor.tv.activity.DownloadActivity;
import com.cyronor.tv.activity.LocalMusicActivity;
import com.cyronor.tv.activity.PlayActivity;
import com.cyronor.tv.activity.SpecialListActivity;
import com.cyronor.tv.utils.MusicLoader;
import com.cyronor.tv.vo.Special;

import java.util.List;

/**
 * HomeGrid某项点击listener
 */
class HomeGridItemClickListener implements AdapterView.OnItemClickListener {

	final HomePageFragment fragment;
	
	HomeGridItemClickListener(HomePageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Position 2 takes the Special at the same index of specialList and flags the play page as
		// a hot program.
		if (position == 2) {
			Intent intent = new Intent(fragment.context, PlayActivity.class);
			Special special = (Special) fragment.specialList.get(position);
			intent.putExtra("special", special);
			intent.putExtra("is_hot_program", true);
			fragment.startActivity(intent);
		} else if (position > 2) {
			Intent intent = new Intent(fragment.context, SpecialListActivity.class);
			// Categories begin at grid position 3, so position 5 opens categories[2].
			intent.putExtra("type", fragment.categories[position - 3]);
			fragment.startActivity(intent);
		} else if (position == 0) {
			MusicLoader musicLoader = MusicLoader.getInstance(fragment.context.getContentResolver());
			List<?> localMedia = musicLoader.getMusicList();
			// Local music opens only when the loader finds at least one item; otherwise the tap
			// does nothing.
			if (localMedia != null && localMedia.size() > 0) {
				Intent intent = new Intent(fragment.context,
						LocalMusicActivity.class);
				fragment.startActivity(intent);
			}
		} else if (position == 1) {
			Intent intent = new Intent(fragment.context, DownloadActivity.class);
			fragment.startActivity(intent);
		}
	}

}
