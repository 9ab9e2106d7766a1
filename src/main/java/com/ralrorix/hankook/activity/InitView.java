/*
 * The activities shown here call these three methods from onCreate, in the order they are
 * declared.
 */
package com.ralrorix.hankook.activity;

/**
 * 界面初始化的三个步骤：查找控件、设置监听、初始化数据
 */
public interface InitView {

	void getViews();

	void setListeners();

	void init();
}
