/*
 * Keeps one BMapManager for the whole program, created and started on the first getInstance call;
 * pauseMap stops it and resumeMap starts it again, and both do nothing until getInstance has run
 * once.
 */
package com.ralrorix.hankook;

import com.baidu.mapapi.BMapManager;

/**
 * 百度地图管理器：整个程序共用一个BMapManager，地图页面随生命周期暂停和恢复它。
 */
public class BPManager {

	private static BMapManager mBMapManager;

	public static BMapManager getInstance() {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(HankookApp.getContext());
			mBMapManager.start();
		}
		return mBMapManager;
	}

	public static void pauseMap() {
		if (mBMapManager != null) {
			mBMapManager.stop();
		}
	}

	public static void resumeMap() {
		if (mBMapManager != null) {
			mBMapManager.start();
		}
	}
}
