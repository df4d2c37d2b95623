package com.cyronor.tv.service;

import android.os.IInterface;
import android.os.RemoteException;

/** 
 * 播放器Service接口，提供播放器的各类操作方法
 */
public interface IServicePlayer extends IInterface {

	/**
	 * 开始或恢复播放
	 */
	public abstract void play() throws RemoteException;

	/**
	 * 是否正在播放
	 */
	public abstract boolean isPlaying() throws RemoteException;

	/**
	 * 暂停播放
	 */
	public abstract void pause() throws RemoteException;

	/**
	 * 停止播放
	 */
	public abstract void stop() throws RemoteException;

	/**
	 * 获取音频长度
	 */
	public abstract int getDuration() throws RemoteException;

	/**
	 * 获取当前播放位置
	 */
	public abstract int getCurrentPosition() throws RemoteException;

	/**
	 * 将播放位置调整到指定时刻
	 */
	public abstract void seekTo(int position) throws RemoteException;

	/**
	 * 播放指定Url的音频文件
	 */
	public abstract boolean playUrl(String url) throws RemoteException;

	/**
	 * 设置音量
	 */
	public abstract void setVolume(int volume) throws RemoteException;

	/**
	 * 是否已暂停
	 */
	public abstract boolean isPaused() throws RemoteException;

	/**
	 * 是否已准备就绪
	 */
	public abstract boolean isPrepared() throws RemoteException;

	/**
	 * 重置播放器
	 */
	public abstract void reset() throws RemoteException;

	/**
	 * 是否有下一首
	 */
	public abstract boolean hasNext() throws RemoteException;

	/**
	 * 播放下一首
	 */
	public abstract void playNext() throws RemoteException;

	/**
	 * 播放前一首
	 */
	public abstract void playPrevious() throws RemoteException;

	/**
	 * 设置播放模式
	 */
	public abstract void setPlayMode(int mode) throws RemoteException;

	/**
	 * 获取播放模式
	 */
	public abstract int getPlayMode() throws RemoteException;

	/**
	 * 设置当前播放序号
	 */
	public abstract void setPlayIndex(int index) throws RemoteException;

	/**
	 * 获取当前播放序号
	 */
	public abstract int getPlayIndex() throws RemoteException;

	/**
	 * 获取播放列表的大小
	 */
	public abstract int getPlaylistSize() throws RemoteException;

	/**
	 * 设置随机播放
	 */
	public abstract void setShuffle(boolean shuffle) throws RemoteException;

	/**
	 * 获取播放目标路径
	 */
	public abstract String getDataSource() throws RemoteException;

}
