// Stand-in for Huawei HMS (not rebuilt here): the signed-in account's player, signed with the time of the request (no key).
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class Player {
	private final AuthHuaweiId account;
	private final String signTs = String.valueOf(System.currentTimeMillis());

	public Player(AuthHuaweiId account) {
		this.account = account;
	}

	public String getSignTs() {
		return signTs;
	}

	public String getPlayerId() {
		return "p" + account.getOpenId();
	}

	public int getLevel() {
		return account.getLevel();
	}

	public String getPlayerSign() {
		return Integer.toHexString((getPlayerId() + signTs + getLevel()).hashCode());
	}

	public String getOpenId() {
		return account.getOpenId();
	}

	public String getOpenIdSign() {
		return Integer.toHexString((getOpenId() + signTs).hashCode());
	}
}
