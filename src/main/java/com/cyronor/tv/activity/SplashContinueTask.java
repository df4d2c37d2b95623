/*
 * Pool task that opens the main screen after the update has been declined.
 */
package com.cyronor.tv.activity;

class SplashContinueTask implements Runnable {
	final SplashCancelListener parent;

	SplashContinueTask(SplashCancelListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.openMainScreen();
	}
}
