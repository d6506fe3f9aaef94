package com.tencent;

/**
 * Stand-in for the instant-messaging SDK (a messaging and sign-in service): one group.
 */
public class TIMGroupBaseInfo {
	private final String groupId;
	private final String groupType;
	private final String groupName;

	public TIMGroupBaseInfo(String groupId, String groupType, String groupName) {
		this.groupId = groupId;
		this.groupType = groupType;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupType() {
		return groupType;
	}

	public String getGroupName() {
		return groupName;
	}
}
