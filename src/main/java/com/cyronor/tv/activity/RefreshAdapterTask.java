/*
 * Runnable that flags the program adapter to show the play icon on the current page and redraws
 * the list, so it must run on the UI thread.
 */
package com.cyronor.tv.activity;

class RefreshAdapterTask implements Runnable {

    final ProgramItemClickListener listener;

    RefreshAdapterTask(ProgramItemClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public void run() {
    	listener.activity.programAdapter.showPlayIconThisPage = true;
    	listener.activity.programAdapter.notifyDataSetChanged();
    }
}
