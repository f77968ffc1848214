// Stand-in for Huawei HMS (not rebuilt here): a signed-in Huawei account, with the game level and adult flag the stand-in's game services read.
package com.huawei.hms.support.hwid.result;

import java.io.Serializable;

public class AuthHuaweiId implements Serializable {
	private final String openId;
	private final String displayName;
	private final String accessToken;
	private final int level;
	private final int adult;

	public AuthHuaweiId(String openId, String displayName, String accessToken, int level, int adult) {
		this.openId = openId;
		this.displayName = displayName;
		this.accessToken = accessToken;
		this.level = level;
		this.adult = adult;
	}

	public String getOpenId() {
		return openId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public int getLevel() {
		return level;
	}

	public int getAdult() {
		return adult;
	}
}
