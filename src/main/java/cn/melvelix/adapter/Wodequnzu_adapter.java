/*
 * Shows a list of GroupInfo entries as rows with a group image and a group name. Each image comes
 * from a POST request whose JSON reply holds an image address, which BitmapUtils then loads into
 * the row's ImageView. Rows are recycled through a viewholder kept as the view's tag. Tapping a
 * name opens Activity_Chat in group mode for that group. The constructor stores the caller's list
 * itself, so the owner changes it and then calls notifyDataSetChanged to refresh.
 */
package cn.melvelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvelix.R;
import cn.melvelix.activity.Activity_Chat;
import cn.melvelix.model.GroupInfo;
import cn.melvelix.tool.NetworkUtils;

import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Wodequnzu_adapter extends BaseAdapter {

	Context context;
	List<GroupInfo> list;
	LayoutInflater inflater;
	BitmapUtils bitmapUtils;
	
	public Wodequnzu_adapter(Context context,List<GroupInfo> list) {
		this.context = context;
		inflater=LayoutInflater.from(context);
		this.list = list;
		bitmapUtils=new BitmapUtils(context);
		// Rows whose image cannot be loaded show icon_group instead.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_group);
	}

	@Override
	public int getCount() {
		// Reads the shared list at call time, so the owner's changes appear once it notifies the
		// adapter.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view without a tag is inflated again, so the cast below always finds a
		// viewholder.
		if (convertView==null|| convertView.getTag()==null) {
			convertView=inflater.inflate(R.layout.wodequzu_adapter, null);
			viewholder vHolder=new viewholder();
			vHolder.wodequnzu_img_1=convertView.findViewById(R.id.wodequnzu_img_1);
			vHolder.wodequnzu_quzunname=convertView.findViewById(R.id.wodequnzu_quzunname);
			convertView.setTag(vHolder);
			
		}
		viewholder vHolder=(viewholder) convertView.getTag();
		final GroupInfo groupInfo=list.get(position);
		// A new image request is sent on every bind, including when a recycled row is rebound to
		// another position.
		getGroupImage(groupInfo.getID(), vHolder.wodequnzu_img_1);
		vHolder.wodequnzu_quzunname.setText(groupInfo.getName());
		// The listener is replaced on each bind so that the click uses this row's groupInfo rather
		// than a previous one.
		vHolder.wodequnzu_quzunname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, Activity_Chat.class);
				intent.putExtra("chatType", Activity_Chat.CHATTYPE_GROUP);
				intent.putExtra("groupID", groupInfo.getID());
				intent.putExtra("groupName", groupInfo.getName());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Sends the group ID under the key "code". Only a reply whose "code" is 0 sets the image,
	 * taken from data.portrait; failures and other codes leave the ImageView as it was.
	 */
	private void getGroupImage(final String id, final ImageView iv){
		Log.i("wwwqq", "getGroupImage");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("code", id);
		
		NetworkUtils.sendPostRequest("http://api.sales.example/Api/Communication/Getportrait", map,new NetworkUtils.JsonCallBack() {
			
			@Override
			public void getDataFail() {
				
			}
			
			@Override
			public void getData(byte[] result) {
				// The reply bytes are decoded with the platform default charset.
				String jsonStr = new String(result);
				Log.i("wwwqq", jsonStr);
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					int code = jsonObject.getInt("code");
					if (code == 0) {
						JSONObject jsonObject2 = jsonObject.getJSONObject("data");
						String imgurl = jsonObject2.getString("portrait");
						bitmapUtils.display(iv, imgurl);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Holds the two child views found at inflation so that rebinding a row skips findViewById.
	 */
	static class viewholder{
		ImageView wodequnzu_img_1;
		TextView wodequnzu_quzunname;
	}
}
