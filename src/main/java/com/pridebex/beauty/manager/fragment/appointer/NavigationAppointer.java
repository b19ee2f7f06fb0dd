/*
 * Handles logout for NavigationFragment. user_logout marks the push token as not yet uploaded,
 * then calls loginOut. loginOut shows progress and builds a parameter map with the device id, the
 * token and type 1.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.pridebex.beauty.manager.fragment.NavigationFragment;

/**
 * 导航栏
 */
public class NavigationAppointer extends BaseAppointer<NavigationFragment> {

	public NavigationAppointer(NavigationFragment fragment) {
		super(fragment);
	}

	public void reportLocation(String province, String city) {
	}


	// 退出登陆
	public void user_logout() {
		//取消token上传
        AccountUtil.getInstance().setPushTokenHasUpdate(false);
        loginOut();
	}

	/*
	 * 执行退出登陆
	 */
	private void loginOut() {
		view.showProgress();
		Datas.paramsOf("dev_id", DeviceUtil.getDeviceID(view.getContext()),
				"token", AccountUtil.getInstance().getToken(),
				"type", "1");
	}

}
