// Stand-in for Umeng's update SDK: the newer version an update check found.
package com.umeng.update;

public class UpdateResponse {
	public final String version;

	UpdateResponse(String version) {
		this.version = version;
	}
}
