/*
 * Settings page with links to lists of liked, forwarded and collected articles, an about screen
 * and an expandable font-size picker. Tapping a size only broadcasts the requested size. The check
 * mark moves when a success broadcast arrives, and at that point the stored size is read again
 * from the fontSize preferences. The receiver for that success action is registered on the host
 * activity from initViews until onDestroyView.
 */
package com.melmera.baike.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmera.baike.R;
import com.melmera.baike.model.ActionType;
import com.melmera.baike.model.FontSzie;
import com.melmera.baike.view.ModifyFontTextView;

public class Fragment_Me extends Fragment_Base implements View.OnClickListener{

	/****zan transmit collect****/
	private RelativeLayout my_zan,my_transmit,my_collect,font_size,app_about;

	/****font_size******/
	private ImageView small_selected,normal_selected,middle_selected,larger_selected;
	private TextView small,normal,middle,larger;
	private LinearLayout mExpandView;

	/**
	 * The fontSize preferences, read for a float under the key value.
	 */
	private SharedPreferences sPreferences;

	private IntentFilter mFilter;
	private FontReceive mReceive;
	/**
	 * Action that FontReceive listens for. The check marks refresh only when a broadcast with this
	 * exact action arrives.
	 */
	public static String MODIFYFONT_ACTION_SUCCESS = "com.baike.modify.font.size.success";


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_me_layout;
	}

	@Override
	protected void initViews(View view){
		my_zan = (RelativeLayout) view.findViewById(R.id.my_zan);
		my_transmit = (RelativeLayout) view.findViewById(R.id.my_transmit);
		my_collect = (RelativeLayout) view.findViewById(R.id.my_collect);
		font_size = (RelativeLayout) view.findViewById(R.id.font_size);
		app_about = (RelativeLayout) view.findViewById(R.id.app_about);
		mExpandView = (LinearLayout) view.findViewById(R.id.expandView);

		// The size picker starts collapsed each time the view is created.
		mExpandView.setVisibility(View.GONE);
		sPreferences = getContext().getSharedPreferences("fontSize", Context.MODE_PRIVATE);

		small_selected = (ImageView) view.findViewById(R.id.small_selected);
		normal_selected = (ImageView) view.findViewById(R.id.normal_selected);
		middle_selected = (ImageView) view.findViewById(R.id.middle_selected);
		larger_selected = (ImageView) view.findViewById(R.id.larger_selected);	
		small = (TextView) view.findViewById(R.id.small);
		normal = (TextView) view.findViewById(R.id.normal);
		middle = (TextView) view.findViewById(R.id.middle);
		larger = (TextView) view.findViewById(R.id.larger);
		
		//register font size receiver
		mReceive = new FontReceive();
		mFilter = new IntentFilter();
		mFilter.addAction(MODIFYFONT_ACTION_SUCCESS);
		// The receiver is registered on the host activity while this view exists; onDestroyView
		// unregisters it.
		getActivity().registerReceiver(mReceive, mFilter );
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in initViews. Unregistering a receiver that was never
		// registered throws, so initViews must have run first.
		getActivity().unregisterReceiver(mReceive);
		super.onDestroyView();
	}

	@Override
	protected void bindEvents() {
		my_zan.setOnClickListener(this);
		my_transmit.setOnClickListener(this);
		my_collect.setOnClickListener(this);
		font_size.setOnClickListener(this);
		app_about.setOnClickListener(this);
		
		small.setOnClickListener(this);
		normal.setOnClickListener(this);
		middle.setOnClickListener(this);
		larger.setOnClickListener(this);
		
	}
	@Override
	protected void initDatas(){
		// Marks the stored size when the page's data is initialised.
		setFontSelect();
	}

	@Override
	public void onClick(View v) {
		Intent fontSizeIntent = new Intent(ModifyFontTextView.MODIFYFONT_ACTION);
		switch (v.getId()) {
		case R.id.small:
				fontSizeIntent.putExtra("fontsize",FontSzie.SMALL.getFloatValue());
				getActivity().sendBroadcast(fontSizeIntent);
			break;
		case R.id.normal:
				fontSizeIntent.putExtra("fontsize",FontSzie.NOMAL.getFloatValue());
				getActivity().sendBroadcast(fontSizeIntent);
			break;
		case R.id.middle:
				fontSizeIntent.putExtra("fontsize",FontSzie.MIDDLE.getFloatValue());
				getActivity().sendBroadcast(fontSizeIntent);
			break;
		case R.id.larger:
				fontSizeIntent.putExtra("fontsize",FontSzie.LARGE.getFloatValue());
				getActivity().sendBroadcast(fontSizeIntent);
			break;
		// The three list screens are one activity, told apart by the type extra taken from
		// ActionType.
		case R.id.my_zan:
			Intent zanIntent = new Intent(getActivity(), ACT_MyActionArticles.class);
			zanIntent.putExtra("type", ActionType.ZAN.getStringValue());
			getActivity().startActivity(zanIntent);
			break;
		case R.id.my_transmit:
			Intent transmitIntent = new Intent(getActivity(), ACT_MyActionArticles.class);
			transmitIntent.putExtra("type", ActionType.TRANSMIT.getStringValue());
			getActivity().startActivity(transmitIntent);
			break;
		case R.id.my_collect:
			Intent collectIntent = new Intent(getActivity(), ACT_MyActionArticles.class);
			collectIntent.putExtra("type", ActionType.COLLECT.getStringValue());
			getActivity().startActivity(collectIntent);
			break;
		case R.id.font_size:
			// Toggles the size picker between shown and gone.
			if(mExpandView.getVisibility() == View.GONE){
				mExpandView.setVisibility(View.VISIBLE);
			}else{
				mExpandView.setVisibility(View.GONE);
			}
			break;
		case R.id.app_about:
			Intent aboutIntent = new Intent(getActivity(), ACT_About.class);
			getActivity().startActivity(aboutIntent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 设置字体默认选择
	 */
	private void setFontSelect(){
		// A missing preference defaults to normal. Matching uses exact float equality against each
		// FontSzie value, and a stored value that matches none also marks normal.
		float size = sPreferences.getFloat("value", FontSzie.NOMAL.getFloatValue());

		if(size == FontSzie.SMALL.getFloatValue()){
			normal_selected.setVisibility(View.GONE);
			small_selected.setVisibility(View.VISIBLE);
			middle_selected.setVisibility(View.GONE);
			larger_selected.setVisibility(View.GONE);		
		}else if(size == FontSzie.MIDDLE.getFloatValue()){
			normal_selected.setVisibility(View.GONE);
			small_selected.setVisibility(View.GONE);
			middle_selected.setVisibility(View.VISIBLE);
			larger_selected.setVisibility(View.GONE);	
		}else if(size == FontSzie.LARGE.getFloatValue()){
			normal_selected.setVisibility(View.GONE);
			small_selected.setVisibility(View.GONE);
			middle_selected.setVisibility(View.GONE);
			larger_selected.setVisibility(View.VISIBLE);		
		}else{
			normal_selected.setVisibility(View.VISIBLE);
			small_selected.setVisibility(View.GONE);
			middle_selected.setVisibility(View.GONE);
			larger_selected.setVisibility(View.GONE);	
		}
	}
	
	public class FontReceive extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores a broadcast that lacks a context, an intent or the success action. Otherwise
			// it reads the stored size again.
			if(context != null && intent != null && intent.getAction() != null
					&& TextUtils.equals(intent.getAction(), MODIFYFONT_ACTION_SUCCESS)){
				setFontSelect();
			}
		}
		
	}

}
