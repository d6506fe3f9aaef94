/*
 * Shows the groups returned by TIMGroupManager in a ListView backed by Wodequnzu_adapter. The
 * fragment owns mListGroup and hands that same list to the adapter, so a reload only clears and
 * refills it and then notifies the adapter. The list is fetched again on every onResume, and only
 * groups of type "Public" are kept.
 */
package cn.melvelix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.melvelix.R;
import cn.melvelix.adapter.Wodequnzu_adapter;
import cn.melvelix.model.GroupInfo;

import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends Fragment {
	private final static String TAG = GroupFragment.class.getSimpleName();

	private List<GroupInfo> mListGroup; // 群组列表
	private ListView lv_qunzu;
	private Wodequnzu_adapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_group, container, false);
		// The list and adapter must exist before onResume, because the callback clears mListGroup
		// and notifies the adapter.
		mListGroup = new ArrayList<GroupInfo>();
		lv_qunzu = view.findViewById(R.id.lv_qunzu);
		adapter = new Wodequnzu_adapter(getActivity(), mListGroup);
		lv_qunzu.setAdapter(adapter);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume, so the list is rebuilt whenever the fragment becomes visible again.
		getGroupListFromServer();
	}

	/**
	 * 从服务器取得群组列表
	 */
	public void getGroupListFromServer() {
		TIMGroupManager.getInstance().getGroupList(
				new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
					@Override
					public void onError(int i, String s) {
						// On failure the previously shown list stays unchanged.
						Log.e(TAG, "get gruop list failed: " + i + " desc" + s);
					}

					@Override
					public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
						// Cleared before refilling so that repeated loads do not stack duplicate
						// rows.
						mListGroup.clear();
						for (TIMGroupBaseInfo timGroupBaseInfo : timGroupBaseInfos) {
							Log.d(TAG, "get group:" + timGroupBaseInfo.getGroupId() + ":" + timGroupBaseInfo.getGroupType() + ":" + timGroupBaseInfo.getGroupName());
								// Exact, case-sensitive match; for example, three groups of which
								// one is "Public" produce a single row.
								if (timGroupBaseInfo.getGroupType().equals("Public")) {
									String groupID = timGroupBaseInfo.getGroupId();
									String groupName = timGroupBaseInfo.getGroupName();
									GroupInfo groupInfo = new GroupInfo();
									groupInfo.setName(groupName);
									groupInfo.setID(groupID);
									mListGroup.add(groupInfo);
								}
						}
						adapter.notifyDataSetChanged();
					}
				});
	}
}
