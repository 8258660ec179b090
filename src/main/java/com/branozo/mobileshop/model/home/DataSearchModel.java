/*
 * Search response whose datas list holds one DataSearchData per result; the list is null until
 * set.
 */
package com.branozo.mobileshop.model.home;

import com.cynovex.support.http.model.SearchResponseModel;

import java.util.List;

public class DataSearchModel extends SearchResponseModel {

	private List<DataSearchData> datas;

	public List<DataSearchData> getDatas() {
		return datas;
	}

	public void setDatas(List<DataSearchData> datas) {
		this.datas = datas;
	}
}
