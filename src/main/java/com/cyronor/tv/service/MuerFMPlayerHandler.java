/*
 * Handler subclass that only keeps a reference to its MuerFMPlayer and overrides no message
 * handling.
 */
package com.cyronor.tv.service;

import android.os.Handler;

/**
 * The player service's handler, made on the thread that creates the service. Nothing sends it a
 * message.
 */
class MuerFMPlayerHandler extends Handler {

	final MuerFMPlayer player;

	MuerFMPlayerHandler(MuerFMPlayer player) {
		this.player = player;
	}
}
