/*
 * When an operation ends, flips the black flag on the homepage's cached homePage bean: true
 * becomes "0" and false becomes "1". Nothing happens when homePage is null.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.app.micaihu.bean.interactive.BaseOprationListener;

class BlackStatusToggleListener implements BaseOprationListener {
	final MyHomepageDynamicActivity homepage;

	BlackStatusToggleListener(MyHomepageDynamicActivity homepage) {
		this.homepage = homepage;
	}

	@Override
	public void onOprationEnd() {
		if (homepage.homePage != null) {
			if (homepage.homePage.getIsBlack()) {
				homepage.homePage.setIsBlack("0");
			} else {
				homepage.homePage.setIsBlack("1");
			}
		}
	}
}
