package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the instant-messaging SDK (a messaging and sign-in service, not rebuilt here). It
 * answers with the groups that the run has put on it with setGroupList; while none are put,
 * nobody is signed in and it answers onError.
 */
public class TIMGroupManager {
	private static final TIMGroupManager instance = new TIMGroupManager();

	private List<TIMGroupBaseInfo> groups;

	public static TIMGroupManager getInstance() {
		return instance;
	}

	public void setGroupList(List<TIMGroupBaseInfo> groups) {
		this.groups = groups;
	}

	public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> callBack) {
		if (groups == null) {
			callBack.onError(6014, "not signed in");
		} else {
			callBack.onSuccess(new ArrayList<TIMGroupBaseInfo>(groups));
		}
	}
}
