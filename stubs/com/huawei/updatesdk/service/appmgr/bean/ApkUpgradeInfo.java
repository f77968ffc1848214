// Stand-in for Huawei HMS (not rebuilt here): an offered update.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
	public String version;
}
