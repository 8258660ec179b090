/*
 * Extends ResponseModel with one extra field, a verification code held as text.
 */
package com.branozo.mobileshop.model;

import com.cynovex.support.http.model.ResponseModel;

public class VerifyCodeModel extends ResponseModel {
	private String VerifyCode;

	public String getVerifyCode() {
		return VerifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		VerifyCode = verifyCode;
	}
}
