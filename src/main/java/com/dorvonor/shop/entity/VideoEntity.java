/*
 * Describes one video download: its url and an optional target folder, from which the local .mp4
 * path and a download key are built.
 */
package com.dorvonor.shop.entity;

import android.text.TextUtils;

import com.dorvonor.shop.file.RootFile;

import java.io.Serializable;

public class VideoEntity implements Serializable {

	private static final long serialVersionUID = 5202315092313336961L;

	String url;
	String targetFolder;   // 目标文件存储的文件夹路径
	/**
	 * @return url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url 要设置的 url
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * 文件名称
	 */
	public String getFileName(){
		// The leading slash lets this be appended straight to a folder path that has no trailing
		// slash.
		return "/"+ RootFile.md5(url)+".mp4";
	}
	/**
	 * 文件保存在本地的路径  + 文件名称
	 */
	public String getFilePath(){
		// A non-empty targetFolder replaces the default video folder; TextUtils.isEmpty treats
		// null and "" alike. For example, with targetFolder "/sdcard/a", the path is "/sdcard/a"
		// followed by getFileName().
		String mPath = RootFile.getVideoPath().getPath();
		if(!TextUtils.isEmpty(targetFolder)){
			mPath = targetFolder;
		}
		return mPath + getFileName();
	}
	public String getDownKey(){
		// String.valueOf turns a null url into the text "null" instead of throwing.
		return String.valueOf(url);
	}

	public String getTargetFolder() {
		return targetFolder;
	}

	public void setTargetFolder(String targetFolder) {
		this.targetFolder = targetFolder;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
