/*
 * Runnable that calls play on a PlaybackController from a TaskPool thread.
 */
package com.cyronor.tv.service;

class PlayTask implements Runnable {
	final PlaybackController controller;
	
	PlayTask(PlaybackController controller){
		this.controller = controller;
	}
	
	@Override
	public void run() {
		controller.play();
	}

}
