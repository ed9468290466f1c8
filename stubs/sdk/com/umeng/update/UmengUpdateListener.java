// Stand-in for Umeng's update SDK: receives the answer of an update check.
package com.umeng.update;

public interface UmengUpdateListener {
	/** updateStatus: 0 an update exists, 1 no update, 3 no network. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
