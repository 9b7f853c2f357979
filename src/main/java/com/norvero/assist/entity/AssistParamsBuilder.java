/*
 * Builds JSON request strings for the assist features. Each public method puts the inherited
 * builderHeader result for its own distinct header code, plus a method-specific body, into
 * {"header":..., "body":...}, then logs the text and returns it. One shared instance serves all
 * callers, and getContext returns whatever context the latest getInstance call stored. So
 * getInstance must be called with a Context before a request is built.
 */
package com.norvero.assist.entity;

import android.content.Context;
import android.text.TextUtils;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;
import com.common.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssistParamsBuilder extends BaseParamsBuilder {

    private static final String TAG = AssistParamsBuilder.class.getSimpleName();
    /**
     * This field is static and replaced on every getInstance call, so all callers share the most
     * recently passed context.
     */
    private static Context context;

    /**
     * The instance is created eagerly when the class loads, and the private constructor keeps it
     * the only one.
     */
    private static AssistParamsBuilder ourInstance = new AssistParamsBuilder();

    public static AssistParamsBuilder getInstance(Context context) {
        AssistParamsBuilder.context = context;
        return ourInstance;
    }

    private AssistParamsBuilder() {
    }

    @Override
    protected String getUserId() {
        // The user id is read from CUser.getCurrentUser() on each call rather than cached here.
        return CUser.getCurrentUser().userId;
    }

    @Override
    protected Context getContext() {
        return context;
    }

    /**
     * 播豆兑换
     */
    public String loadPointExchange() {
        // An empty body object is still sent, so the request always carries both the header and
        // body keys.
        JSONObject j = new JSONObject();
        try {
            j.put("header", builderHeader("A1068"));
            j.put("body", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, j.toString());
        return j.toString();
    }

    /**
     * 现金兑换
     */
    public String pointExchange(String alipayAccount, String alipayAccountName, String dousCashId) {
        JSONObject j = new JSONObject();
        try {
            j.put("header", builderHeader("A1069"));
            JSONObject body = new JSONObject();
            // All three values go in as given; with org.json, putting a null value removes the
            // key, so it is then absent from the body.
            body.put("alipayAccount", alipayAccount);
            body.put("alipayAccountName", alipayAccountName);
            body.put("dousCashId", dousCashId);
            j.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, j.toString());
        return j.toString();
    }

    /**
     * 兑换日志
     */
    public String exchangeLog(int page) {
        JSONObject j = new JSONObject();
        try {
            j.put("header", builderHeader("A1070"));
            JSONObject body = new JSONObject();
            // page is passed straight through, with no range check here.
            body.put("page", page);
            j.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, j.toString());
        return j.toString();
    }

    /**
     * 查看现金兑换报价
     */
    public String loadDouExchange() {
        JSONObject j = new JSONObject();
        try {
            // This body is empty like loadPointExchange's, so only the header code tells the two
            // requests apart.
            j.put("header", builderHeader("A1071"));
            j.put("body", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, j.toString());
        return j.toString();
    }

    /**
     * 查询我的引荐人列表
     */
    public String loadReferrer(String userId, int page) {
        JSONObject j = new JSONObject();
        try {
            j.put("header", builderHeader("A1066"));
            JSONObject body = new JSONObject();
            // With a null or empty userId the key is left out entirely; for example,
            // loadReferrer("", 1) gives the body {"page":1}.
            if (!TextUtils.isEmpty(userId)) {
                body.put("userId", userId);
            }
            body.put("page", page);
            j.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, j.toString());
        return j.toString();
    }

    /**
     * 加载任务列表
     */
    public String loadTasks(int page) {
        JSONObject j = new JSONObject();
        try {
            j.put("header", builderHeader("A1061"));
            JSONObject body = new JSONObject();
            body.put("page", page);
            j.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, j.toString());
        return j.toString();
    }

    /**
     * 取消任务
     */
    public String cancelTask(String taskId) {
        JSONObject j = new JSONObject();
        try {
            j.put("header", builderHeader("A1064"));
            JSONObject body = new JSONObject();
            body.put("taskId", taskId);
            j.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, j.toString());
        return j.toString();
    }

    /**
     * 领取任务
     */
    public String getTask(String taskId) {
        JSONObject j = new JSONObject();
        try {
            // The body has the same shape as cancelTask's, so only the header code tells the
            // server which action is meant.
            j.put("header", builderHeader("A1063"));
            JSONObject body = new JSONObject();
            body.put("taskId", taskId);
            j.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, j.toString());
        return j.toString();
    }

    /**
     * 任务信息
     */
    public String loadTaskDetail(String taskId) {
        JSONObject j = new JSONObject();
        try {
            j.put("header", builderHeader("A1067"));
            JSONObject body = new JSONObject();
            body.put("taskId", taskId);
            j.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, j.toString());
        return j.toString();
    }

    /**
     * 我的任务 已被领取
     */
    public String loadMyTasks(int page) {
        JSONObject j = new JSONObject();
        try {
            j.put("header", builderHeader("A1062"));
            JSONObject body = new JSONObject();
            body.put("page", page);
            j.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, j.toString());
        return j.toString();
    }

    /**
     * 播豆明细
     */
    public String loadPointLog(int page) {
        JSONObject j = new JSONObject();
        try {
            j.put("header", builderHeader("A0016"));
            JSONObject body = new JSONObject();
            body.put("page", page);
            j.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, j.toString());
        return j.toString();
    }

    /**
     * 查询缴费账单列表
     */
    public String loadPayList(String type, int page) {
        JSONObject j = new JSONObject();
        try {
            j.put("header", builderHeader("A1076"));
            JSONObject body = new JSONObject();
            // type is sent as a string next to the numeric page.
            body.put("type", type);
            body.put("page", page);
            j.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, j.toString());
        return j.toString();
    }

    /**
     * 查询缴费账单详情
     */
    public String loadPayDetail(String feeId) {
        JSONObject j = new JSONObject();
        try {
            j.put("header", builderHeader("A1077"));
            JSONObject body = new JSONObject();
            body.put("feeId", feeId);
            j.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, j.toString());
        return j.toString();
    }

    /**
     * 立即支付
     */
    public String payNow(JSONArray feeIds) {
        JSONObject j = new JSONObject();
        try {
            j.put("header", builderHeader("A1078"));
            JSONObject body = new JSONObject();
            // The JSONArray is nested as an array value rather than a string, for example
            // {"feeIds":["a","b"]}.
            body.put("feeIds", feeIds);
            j.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, j.toString());
        return j.toString();
    }
}
