/*
 * Hosts one GroupFragment as the whole content of the screen.
 */
package cn.melvelix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.melvelix.fragment.GroupFragment;

/**
 * The message centre that the side menu opens: it shows the user's groups.
 */
public class Activity_MsgCenter extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on first creation. After a recreation the fragment manager
		// restores it, and adding it again would stack a second list.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new GroupFragment()).commit();
		}
	}
}
