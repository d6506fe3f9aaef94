/*
 * Side menu that shows the saved user name and avatar and turns menu taps into either a new
 * activity or a URL handed to MainActivity. Menu URLs come from LoadUrl rows that are read once
 * from the xUtils database in onViewCreated and matched by salesmantype in getUrl. The host must
 * be MainActivity, because onCreateView casts to it and the clicks call its setUrl and packUpSide.
 */
package cn.melvelix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvelix.R;
import cn.melvelix.activity.Activity_MsgCenter;
import cn.melvelix.activity.Activity_Set;
import cn.melvelix.activity.MainActivity;
import cn.melvelix.model.LoadUrl;
import cn.melvelix.tool.XUtils_Db;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class SideFragment extends Fragment implements View.OnClickListener{

	private LinearLayout ll_bfjl,ll_msgCenter,ll_bbCenter,ll_dsp,ll_set,ll_phb,ll_sign;
	private MainActivity activity;
	private ArrayList<String> url;
	/**
	 * Snapshot taken in onViewCreated and not reloaded, so rows saved later are seen only after
	 * the view is recreated.
	 */
	private List<LoadUrl> loadUrls;
	private DbUtils db;
	private BitmapUtils bitmapUtils;
	private ImageView iv_avatar;
	private TextView tv_userName;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.side_fragment, null);
		// Throws ClassCastException if the fragment is hosted by any other activity.
		activity =(MainActivity) getActivity();
		return view;
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ll_bfjl=view.findViewById(R.id.ll_bfjl);
		ll_msgCenter=view.findViewById(R.id.ll_msgCenter);
		ll_bbCenter=view.findViewById(R.id.ll_bbCenter);
		ll_dsp=view.findViewById(R.id.ll_dsp);
		ll_set=view.findViewById(R.id.ll_set);
		ll_phb=view.findViewById(R.id.ll_phb);
		ll_sign=view.findViewById(R.id.ll_sign);
		
		iv_avatar=view.findViewById(R.id.iv_avatar);
		tv_userName=view.findViewById(R.id.tv_userName);
		
		ll_bfjl.setOnClickListener(this);
		ll_msgCenter.setOnClickListener(this);
		ll_bbCenter.setOnClickListener(this);
		ll_dsp.setOnClickListener(this);
		ll_set.setOnClickListener(this);
		ll_phb.setOnClickListener(this);
		ll_sign.setOnClickListener(this);
		
		bitmapUtils=new BitmapUtils(getActivity());
		// Shown whenever the avatar cannot be loaded.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_touxiang2x);
		
		db=XUtils_Db.getDb(getActivity());
		loadUrls=new ArrayList<LoadUrl>();
		// A DbException is only printed, which leaves loadUrls empty, so getUrl then returns an
		// empty string for every type.
		try {
			List<LoadUrl> localUrls=db.findAll(LoadUrl.class);
			loadUrls.addAll(localUrls);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Read on each resume, so the latest name and avatar saved in "userdata" appear; a missing
		// key yields an empty string.
		SharedPreferences sp=getActivity().getSharedPreferences("userdata", Context.MODE_PRIVATE);
		String username=sp.getString("username", "");
		String avatar=sp.getString("avatar", "");
		tv_userName.setText(username);
		bitmapUtils.display(iv_avatar, avatar);
	}
	@Override
	public void onClick(View v) {
		// URL entries pass their type code to getUrl and then collapse the side panel. The message
		// center and settings entries open activities instead and leave the panel open.
		switch (v.getId()) {
		case R.id.ll_bfjl:
			activity.setUrl(getUrl(2));
			activity.packUpSide();
			break;
		case R.id.ll_msgCenter:
			startActivity(new Intent(getActivity(), Activity_MsgCenter.class));
			break;
		case R.id.ll_dsp:
			activity.setUrl(getUrl(5));
			activity.packUpSide();
			break;
		case R.id.ll_bbCenter:
			activity.setUrl(getUrl(4));
			activity.packUpSide();
			break;
		case R.id.ll_sign:
			activity.setUrl(getUrl(8));
			activity.packUpSide();
			break;
		case R.id.ll_phb:
			activity.setUrl(getUrl(7));
			activity.packUpSide();
			break;
		case R.id.ll_set:
			startActivity(new Intent(getActivity(), Activity_Set.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Linear scan that returns the salesmanurl of the first row whose salesmantype equals type.
	 * For example, with rows of types 2, 5, 2, asking for 2 returns the first row's URL. With no
	 * match or no rows, the result is an empty string.
	 */
	private String getUrl(int type){
		String salesmanurl="";
		for (int i = 0; i < loadUrls.size(); i++) {
			LoadUrl loadUrl=loadUrls.get(i);
			int salesmantype=loadUrl.getSalesmantype();
			if (salesmantype==type) {
				salesmanurl=loadUrl.getSalesmanurl();
				break;
			}
		}
		return salesmanurl;
	}
}
