/*
 * Runnable that reloads the current program's content URL through playUrl and then calls play on
 * the pool thread. playNext submits it.
 */
package com.cyronor.tv.service;

class ReloadAndPlayTask implements Runnable {
	final PlaybackController controller;
	
	ReloadAndPlayTask(PlaybackController controller){
		this.controller = controller;
	}
	
	@Override
	public void run() {
		controller.playUrl(controller.player.currentProgram.getContent_url());
		controller.play();
	}

}
