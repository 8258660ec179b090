/*
 * Holds the app configuration as a response model: a start-up image and its time string, a guide
 * image, a remark, a version, a download URL and an int upgrade flag, each behind a plain getter
 * and setter. It extends ResponseModel, so it also carries whatever that base class holds.
 */
package com.branozo.mobileshop.model.home;

import com.cynovex.support.http.model.ResponseModel;

public class AppConfigInfo extends ResponseModel {

	private String StartUpImg;
	
	private String StartUpImgTime;

	private String GuideImg;
	
	private String Remark;
	private String Version;
	
	private String DownloadUrl;
	
	/**
	 * IsUpgrade is an int rather than a boolean, and it stays 0 until set; nothing here limits its
	 * values.
	 */
	private int IsUpgrade;

	public String getStartUpImg() {
		return StartUpImg;
	}

	public void setStartUpImg(String startUpImg) {
		StartUpImg = startUpImg;
	}

	public String getGuideImg() {
		return GuideImg;
	}

	public void setGuideImg(String guideImg) {
		GuideImg = guideImg;
	}



	public String getStartUpImgTime() {
		return StartUpImgTime;
	}

	public void setStartUpImgTime(String startUpImgTime) {
		StartUpImgTime = startUpImgTime;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public int getIsUpgrade() {
		return IsUpgrade;
	}

	public void setIsUpgrade(int isUpgrade) {
		IsUpgrade = isUpgrade;
	}

	public String getDownloadUrl() {
		return DownloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		DownloadUrl = downloadUrl;
	}

	

}
