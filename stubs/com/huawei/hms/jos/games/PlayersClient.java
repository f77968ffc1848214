// Stand-in for Huawei HMS (not rebuilt here): the player is the signed-in Huawei account's; a failed task when nobody signed in.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

public class PlayersClient {
	public static final int NOT_SIGNED_IN = 7018;

	public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
		if (HuaweiIdAuthManager.signedIn == null) {
			return new Task<>(null, new ApiException(new Status(NOT_SIGNED_IN)));
		}
		return new Task<>(new Player(HuaweiIdAuthManager.signedIn), null);
	}
}
