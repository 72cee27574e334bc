/*
 * Plain ViewPager subclass for the home advert banner, adding no behaviour.
 */
package com.enterprise.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页广告横幅的分页器
 */
public class MyAdPager extends ViewPager {
	public MyAdPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
