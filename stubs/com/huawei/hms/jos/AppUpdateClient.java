// Stand-in for Huawei HMS (not rebuilt here): the update check offers the update held in offered (none by default); the dialog is a plain one.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
	public static ApkUpgradeInfo offered;

	public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
		Intent intent = new Intent();
		if (offered != null) {
			intent.putExtra("updatesdk_update_info", offered);
		}
		callBack.onUpdateInfo(intent);
	}

	public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
		new AlertDialog.Builder(context).setTitle("Update").setMessage("Version " + info.version)
				.setCancelable(!forceUpdate).show();
	}
}
