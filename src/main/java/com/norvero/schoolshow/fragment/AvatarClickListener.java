/*
 * Opens the signed-in user's personal show list when the header avatar is tapped, passing that
 * user's id, name and portrait URL.
 */
package com.norvero.schoolshow.fragment;

import android.view.View;

import com.common.entity.CUser;
import com.norvero.schoolshow.PersonalShowListActivity;

class AvatarClickListener implements View.OnClickListener {
	final ShowListFragment fragment;

	AvatarClickListener(ShowListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		CUser user = CUser.getCurrentUser();
		PersonalShowListActivity.start(fragment.getActivity(), user.userId, user.name, user.portraitUrl);
	}
}
