// Stand-in for Huawei HMS (not rebuilt here): the player's real-name status.
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Status;

public class PlayerCertificationInfo {
	private final Status status;
	private final int hasAdult;

	public PlayerCertificationInfo(Status status, int hasAdult) {
		this.status = status;
		this.hasAdult = hasAdult;
	}

	public Status getStatus() {
		return status;
	}

	public int hasAdault() {
		return hasAdult;
	}
}
