/*
 * Runnable that reloads the current program's content URL through playUrl and then calls play,
 * both on the pool thread. playPrevious submits it.
 */
package com.cyronor.tv.service;

class ReloadAndPlayRetryTask implements Runnable {
	final PlaybackController controller;
	
	ReloadAndPlayRetryTask(PlaybackController controller){
		this.controller = controller;
	}
	
	@Override
	public void run() {
		controller.playUrl(controller.player.currentProgram.getContent_url());
		controller.play();
	}

}
