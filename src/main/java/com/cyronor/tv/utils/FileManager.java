package com.cyronor.tv.utils;

import java.io.File;

public class FileManager {

	private static FileManager instance;

	public static FileManager getInstance() {
		if (instance == null) {
			instance = new FileManager();
		}
		return instance;
	}

	/**
	 * 
	 * 删除单个文件，或删除文件夹中的文件
	 * 
	 * 
	 * 
	 * @param file
	 *            待删除的文件或文件夹
	 */

	public boolean deleteFile(File file) {

		boolean delSuccess = true;
		
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			try {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						deleteFile(files[i]);
					} else {
						files[i].delete();
					}
				}
				
			} catch (Exception e) {
              delSuccess = false;
			}
			
		} else {
			if (file.exists()) {
				file.delete();
			}
		}
		
		return delSuccess;
	}

	/**
	 * Counts file lengths in bytes, recursing into subdirectories.
	 */
	public long getFolderSize(File file) {
		long size = 0;
		File[] fileList = file.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size = size + getFolderSize(fileList[i]);
			} else {
				size = size + fileList[i].length();
			}
		}
		return size;
	}
}
