/*
 * Feeds a FragmentPagerAdapter a fixed list of fragments and a parallel list of tab titles,
 * matched by index.
 */
package com.branozo.mobileshop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branozo.mobileshop.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderPageAdapter extends FragmentPagerAdapter {
	private List<BaseFragment> fragmentList;
	private List<String> strList;

	public OrderPageAdapter(FragmentManager fm, List<BaseFragment> fragmentList,List<String> strList) {
		super(fm);
		this.fragmentList = fragmentList;
		this.strList=strList;
	}

	@Override
	public Fragment getItem(int i) {
		return fragmentList.get(i);
	}

	@Override
	public int getCount() {
		// A null fragment list is replaced by an empty one, so the pager shows no pages.
		if(fragmentList==null){
			fragmentList=new ArrayList<>();
		}
		return fragmentList.size();
	}
	@Override
	public CharSequence getPageTitle(int position){
		// Assumes strList has a title at every index that fragmentList has a page.
		return strList.get(position);
	}
}
