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
						delSuccess = deleteFile(files[i]) && delSuccess;
					} else {
						delSuccess = files[i].delete() && delSuccess;
					}
				}
				
			} catch (Exception e) {
              delSuccess = false;
			}
			
		} else {
			if (file.exists()) {
				delSuccess = file.delete();
			}
		}
		
		return delSuccess;
	}

	/**
	 * Counts file lengths in bytes, recursing into subdirectories. A plain file, a missing path or
	 * an unreadable directory lists nothing and counts 0.
	 */
	public long getFolderSize(File file) {
		long size = 0;
		File[] fileList = file.listFiles();
		if (fileList == null) {
			return size;
		}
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
