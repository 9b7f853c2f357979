/*
 * Builds the JSON request strings the homework helper sends, each an object with a header and a
 * body. Every public method calls buildHeader with its own fixed transaction code, fills a body
 * from its arguments and returns the serialized text. The app version and device id are cached in
 * static fields after their first non-empty lookup. The version lookup reads the Context stored by
 * getInstance, so getInstance must get a usable Context before the first request is built.
 */
package com.norvero.homeworkhelper.request;

import android.content.Context;
import android.text.TextUtils;

import com.common.entity.CUser;
import com.common.util.CommonUtils;
import com.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {
	/**
	 * Created eagerly at class load, so getInstance never returns null and every caller shares the
	 * same static caches.
	 */
	private static RequestBuilder instance = new RequestBuilder();
	/**
	 * Replaced on each getInstance call, but only read while the app version is not yet cached.
	 */
	private static Context context;
	private static final String TAG = RequestBuilder.class.getSimpleName();
	private static String appVersion, imei;

	private RequestBuilder() {
	}

	public static RequestBuilder getInstance(Context contextTemp) {
		context = contextTemp;
		return instance;
	}

	private String getAppVersion() {
		// A cached non-empty value skips the package lookup; an empty version name leaves the
		// cache unset, so later calls look it up again.
		if (!TextUtils.isEmpty(appVersion)) {
			return appVersion;
		}
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// Any lookup failure falls back to this fixed string, which is then cached like a real
			// version.
			appVersion = "1.0.0";
		}
		return appVersion;
	}

	private String getImei() {
		if (!TextUtils.isEmpty(imei)) {
			return imei;
		}
		// An empty device id is not treated as cached, so the next header asks for it again.
		imei = CommonUtils.getDeviceId();
		return imei;
	}

	/**
	 * Shared by every request; the current user is read on each call, so a request built after the
	 * user changes carries the new userId.
	 */
	private JSONObject buildHeader(String tranId) throws JSONException {
		JSONObject header;
		header = new JSONObject();
		header.put("appVersion", getAppVersion());
		header.put("appType", "android");
		header.put("imei", getImei());
		// tranId is the only header value that differs between the request methods.
		header.put("tranId", tranId);
		header.put("userId", CUser.getCurrentUser().userId);
		// The header sysCode is always this literal, whatever sysCode a caller puts in a body, as
		// checkVersion does.
		header.put("sysCode", "FSCS_School");
		return header;
	}

	/**
	 * 获取请求Json字符串
	 */
	public String buildEmptyRequest() {
		JSONObject request = new JSONObject();
		try {
			request.put("header", buildHeader("A6024"));
			JSONObject body = new JSONObject();
			request.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Every request except resetPassword and teacherCertified is written to the log in full, so
		// any value placed in the header or body shows up there.
		Logger.log(TAG,request.toString());
		return request.toString();
	}

	/**
	 * 版本检测
	 */
	public String checkVersion(int localVersion, String sysCode) {
		JSONObject request = new JSONObject();
		try {
			request.put("header", buildHeader("A6022"));
			JSONObject body = new JSONObject();
			// Put as an int, so it goes out as a JSON number, not a quoted string.
			body.put("localVersion", localVersion);
			body.put("sysCode", sysCode);
			request.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log(TAG,request.toString());
		return request.toString();
	}

	/**
	 * 查看问题详情
	 */
	public String getProblem(String problemId) {
		JSONObject request = new JSONObject();
		try {
			request.put("header", buildHeader("A6015"));
			JSONObject body = new JSONObject();
			body.put("problemId", problemId);
			request.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log(TAG,request.toString());
		return request.toString();
	}

	/**
	 * 获取问题列表
	 */
	public String getProblemList(String type, int pageIndex) {
		JSONObject request = new JSONObject();
		try {
			request.put("header", buildHeader("A6017"));
			JSONObject body = new JSONObject();
			body.put("type", type);
			// Sent exactly as given; no range check is made here, so the page numbering is the
			// caller's and the server's.
			body.put("pageIndex", pageIndex);
			request.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log(TAG,request.toString());
		return request.toString();
	}

	/**
	 * 查看回答详情
	 */
	public String getAnswer(String problemId, String answerId) {
		JSONObject request = new JSONObject();
		try {
			request.put("header", buildHeader("A6014"));
			JSONObject body = new JSONObject();
			body.put("problemId", problemId);
			body.put("answerId", answerId);
			request.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log(TAG,request.toString());
		return request.toString();
	}

	/**
	 * 查看问题列表(按年级和科目过滤)
	 */

	public String listProblems(String type, String gradeCode, String subjectCode, int pageIndex) {
		JSONObject request = new JSONObject();
		try {
			request.put("header", buildHeader("A6009"));
			JSONObject body = new JSONObject();
			// Same shape as getProblemList, plus grade and subject filters and a different
			// transaction code.
			body.put("type", type);
			body.put("gradeCode", gradeCode); // 年级过滤条件
			body.put("subjectCode", subjectCode); // 科目过滤条件
			body.put("pageIndex", pageIndex);
			request.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log(TAG,request.toString());
		return request.toString();
	}

	/**
	 * 
	 * 查询豆子购买记录
	 * 
	 */
	public String queryDousBuy(String dousbuyId) {
		JSONObject request = new JSONObject();
		try {
			request.put("header", buildHeader("A6025"));
			JSONObject body = new JSONObject();
			body.put("dousbuyId", dousbuyId);
			request.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log(TAG,request.toString());
		return request.toString();
	}

	/**
	 * 
	 * 查看问题回答列表
	 * 
	 */
	public String getProblemDetail(String problemId, int pageIndex) {
		JSONObject request = new JSONObject();
		try {
			request.put("header", buildHeader("A6010"));
			JSONObject body = new JSONObject();
			body.put("problemId", problemId);
			body.put("pageIndex", pageIndex);
			request.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log(TAG,request.toString());
		return request.toString();
	}

	/**
	 * 
	 * 点击问题回答列表
	 * 
	 */
	public String getAnswerDetail(String problemId, String answerId) {
		JSONObject request = new JSONObject();
		try {
			request.put("header", buildHeader("A6012"));
			JSONObject body = new JSONObject();
			body.put("problemId", problemId);
			body.put("answerId", answerId);
			request.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log(TAG,request.toString());
		return request.toString();
	}

	/**
	 * 
	 * 老师结贴
	 * 
	 */
	public String rewardProblem(String problemId, int dous) {
		JSONObject request = new JSONObject();
		try {
			request.put("header", buildHeader("A6016"));
			JSONObject body = new JSONObject();
			body.put("problemId", problemId);
			// The dous amount is sent as a JSON number; no sign or range check is made here.
			body.put("dous", dous);
			request.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log(TAG,request.toString());
		return request.toString();
	}

	/**
	 * 
	 * 获取历史记录
	 * 
	 */
	public String getHistoryPage(String type, int pageIndex) {
		JSONObject request = new JSONObject();
		try {
			request.put("header", buildHeader("A6018"));
			JSONObject body = new JSONObject();
			body.put("type", type);
			body.put("pageIndex", pageIndex);
			request.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log(TAG,request.toString());
		return request.toString();
	}

	/**
	 * 
	 * 老师提问
	 * 
	 */
	public String postProblem(String imgUrl, String content, String gradeCode, String subjectCode, int dous) {
		JSONObject request = new JSONObject();
		try {
			request.put("header", buildHeader("A6008"));
			JSONObject body = new JSONObject();
			// JSONObject.put with a null value removes the key, so a null imgUrl or content leaves
			// that field out of the body instead of sending null.
			body.put("imgUrl", imgUrl);
			body.put("content", content);
			body.put("gradeCode", gradeCode);
			body.put("subjectCode", subjectCode);
			body.put("dous", dous);
			request.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log(TAG,request.toString());
		return request.toString();
	}

	/**
	 * 
	 * 学生回答
	 * 
	 */
	public String reply(String problemId, String answerId, String imgUrl, String audioUrl, String content, int audioLen) {
		JSONObject request = new JSONObject();
		try {
			request.put("header", buildHeader("A6013"));
			JSONObject body = new JSONObject();
			body.put("problemId", problemId);
			body.put("answerId", answerId);
			body.put("imgUrl", imgUrl);
			// As in postProblem, any null string argument here drops its key from the body, while
			// audioLen, an int, is always present.
			body.put("audioUrl", audioUrl);
			body.put("content", content);
			body.put("audioLen", audioLen);
			request.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log(TAG,request.toString());
		return request.toString();
	}

	/**
	 * 
	 * 找回密码
	 * 
	 */
	public String resetPassword(String phoneId, String password, String verCode) {
		JSONObject request = new JSONObject();
		try {
			request.put("header", buildHeader("A6007"));
			JSONObject body = new JSONObject();
			body.put("phoneId", phoneId);
			// The password goes into the body exactly as passed; no hashing or encoding happens in
			// this method.
			body.put("password", password);
			body.put("verCode", verCode);
			request.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	/**
	 * 
	 * 老师认证
	 * 
	 */
	public String teacherCertified(String name, String idCard, String authDataUrl) {
		JSONObject request = new JSONObject();
		try {
			request.put("header", buildHeader("A6004"));
			JSONObject body = new JSONObject();
			body.put("name", name); // 用户名
			body.put("idCard", idCard); // 身份证号
			body.put("authDataUrl", authDataUrl); // 图片
			request.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// String.valueOf turns a missing header into the text null instead of throwing, so logging
		// cannot fail here.
		Logger.log(TAG,String.valueOf(request.opt("header")));
		return request.toString();
	}
}
