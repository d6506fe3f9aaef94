/*
 * Reads the chat type, the group ID and the window title from extras of the intent that started
 * it, once, on creation.
 */
package cn.melvelix.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The chat that a group row opens, titled with the group's name.
 */
public class Activity_Chat extends Activity {

	public static final int CHATTYPE_GROUP = 2;

	private int chatType;
	private String groupID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no chatType extra the chat counts as a group chat, because CHATTYPE_GROUP is also
		// the fallback here.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_GROUP);
		groupID = getIntent().getStringExtra("groupID");
		// The title becomes null when the intent carries no groupName extra.
		setTitle(getIntent().getStringExtra("groupName"));
	}
}
