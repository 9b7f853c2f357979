/*
 * Shows a borderless dialog whose title comes from the fragment's tag and whose grid lists the
 * rewards from Reward.initRewards, then reports the tapped reward. onCreateView finds the grid and
 * title views, and onViewCreated fills them and wires the click handler. onItemClick stores the
 * tapped position in the adapter and reads the reward back by that index. It passes the reward to
 * the host activity when that activity implements OnRewardSelectedListener, then dismisses.
 */
package com.norvero.homeworkhelper.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.norvero.homeworkhelper.AppResources;
import com.norvero.homeworkhelper.entity.Reward;

import java.util.List;

public class RewardDialogFragment extends android.support.v4.app.DialogFragment implements AdapterView.OnItemClickListener{
	private static final String TAG = RewardDialogFragment.class.getSimpleName();
	
	private OnRewardSelectedListener listener;

	private RewardAdapter adapter;
	
	private GridView gridView;
	private TextView titleView;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host activity leaves listener null, so taps only dismiss the dialog.
		if(activity != null && activity instanceof OnRewardSelectedListener) {
			listener = (OnRewardSelectedListener) activity;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A window feature has to be requested before the content is set. With the transparent
		// window background, only the inflated layout's own background shows.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		ColorDrawable dialog_record  = new  ColorDrawable(Color.TRANSPARENT);
		dialog.getWindow().setBackgroundDrawable(dialog_record);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.Layout.dialog_grid_view_text, container,false);
		gridView = (GridView) view.findViewById(AppResources.Id.grid_view);
		titleView = (TextView) view.findViewById(AppResources.Id.dialog_title);
		return view;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position must be set before getSelectedReward, which indexes rewards by it: tapping
		// position 1 returns rewards.get(1).
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
		Reward reward = adapter.getSelectedReward();
		if(listener != null) {
			listener.onRewardSelected(reward);
		}
		dismiss();
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getTag returns the tag the dialog was shown with, so callers choose the title through
		// show(manager, tag); with no tag, setText receives null.
		titleView.setText(this.getTag());
		List<Reward> list = Reward.initRewards();
		adapter = new RewardAdapter(getActivity(), list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	public interface OnRewardSelectedListener {
		public void onRewardSelected(Reward reward);
	}
	
	class RewardAdapter extends BaseAdapter {
		private Context context;
		private List<Reward> rewards;
		/**
		 * Stays 0, the first reward, until onItemClick stores a tapped position.
		 */
		private int selectedPosition = 0;

		public RewardAdapter(Context context, List<Reward> rewards) {
			this.context = context;
			this.rewards = rewards;
		}
		
		public Reward getSelectedReward() {
			return rewards.get(selectedPosition);
		}
		
		public void setSelectedPosition(int position)  {
			this.selectedPosition = position;
		}
		
		@Override
		public int getCount() {
			return rewards.size();
		}

		@Override
		public Object getItem(int position) {
			return rewards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			// Only newly created cells get the fixed opaque ARGB text colour, the 16sp size and
			// centring; recycled cells keep that styling and only get new text.
			if(convertView == null) {
				tv = new TextView(context);
				tv.setTextColor(0xFF7E7E7E);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setGravity(Gravity.CENTER);
			} else {
				tv = (TextView) convertView;
			}

			tv.setText(rewards.get(position).name);
			return tv;
		}
		
	}
}
