/*
 * Fills the recharge screen's list of bean packages from the server. On a success code, every
 * element of body.list becomes a BeanRecharge with dousbuyId, money, dous and remark, and the
 * result replaces the current list. Other codes show the server description, and a network failure
 * shows a fixed connection-failed message.
 */
package com.norvero.activity;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.entity.BeanRecharge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RechargeListCallback extends RequestCallBack<String> {

	final BeanRechargeActivity activity;

	RechargeListCallback(BeanRechargeActivity beanRechargeActivity) {
		this.activity = beanRechargeActivity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.toaster.show("网络连接失败");
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			String res = responseInfo.result;
			JSONObject jo = new JSONObject(res);
			JSONObject jb = jo.getJSONObject("header");
			final int code = jb.getInt("code");
			if (code == BaseParamsBuilder.CODE_SUCCESS) {
				JSONObject jbody = jo.getJSONObject("body");
				JSONArray ja = jbody.getJSONArray("list");

				// Items are built into a local list first, so a missing field in any element
				// throws before clear() and the shown list stays as it was.
				List<BeanRecharge> list = new ArrayList<BeanRecharge>();
				// All four fields are required. For example, in a list of three where the second
				// element lacks remark, none of the three is added.
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jit = ja.getJSONObject(i);
					BeanRecharge br = new BeanRecharge();
					br.setDousbuyId(jit.getString("dousbuyId"));
					br.setMoney(jit.getDouble("money"));
					br.setDous(jit.getInt("dous"));
					br.setRemark(jit.getString("remark"));
					list.add(br);
				}
				activity.rechargeList.clear();
				activity.rechargeList.addAll(list);
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.toaster.show(jb.getString("desc"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.toaster.show("");
		}
	}

}
