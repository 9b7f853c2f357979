/*
 * Builds the JSON request strings for the mall API. Each public builder makes an object with a
 * "header" from the inherited builderHeader, called with an operation code and the fixed system
 * code "ESS", and a "body" holding the method's arguments, then returns it as text. If a
 * JSONException occurs, it prints the stack trace and returns whatever was built so far. A single
 * shared instance is used: getInstance stores the Context in a static field that getContext
 * returns to the base class, and getUserId reads CUser.getCurrentUser() each time it is called.
 */
package com.norvero.schoolmall.entity;

import android.content.Context;
import android.text.TextUtils;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;
import com.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MallParamsBuilder extends BaseParamsBuilder {
    private static final String SYS_CODE = "ESS";
    private static final String TAG = MallParamsBuilder.class.getSimpleName();
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static MallParamsBuilder ourInstance = new MallParamsBuilder();
    /**
     * Static and overwritten on every getInstance call, so the Context from the most recent caller
     * is the one getContext returns for all later builds.
     */
    private static Context context;

    private MallParamsBuilder() {
    }

    /**
     * getContext returns whatever was stored here last, and null if getInstance has never been
     * called.
     */
    public static MallParamsBuilder getInstance(Context context) {
        MallParamsBuilder.context = context;
        return ourInstance;
    }

    public String QueryAddress(String parentAreaCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The header goes in first, so if builderHeader or a put throws, the returned string
            // can lack a body.
            jsonObject.put("header", builderHeader("A0012", SYS_CODE));
            JSONObject body = new JSONObject();
            body.put("parentAreaCode", parentAreaCode);
            jsonObject.put("body", body);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * In org.json, put with a null value removes the key instead of storing null, so a null
     * argument leaves that field out of the body.
     */
    public String addAddress(String province, String city, String area, String addr, String receiverName, String phoneId, String postCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3006", SYS_CODE));
            JSONObject body = new JSONObject();
            body.put("province", province);
            body.put("city", city);
            body.put("area", area);
            body.put("addr", addr);
            body.put("receiverName", receiverName);
            body.put("phoneId", phoneId);
            body.put("postCode", postCode);
            jsonObject.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d(TAG, jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Sends the same fields as addAddress plus shipAddressId, which names the address to change.
     */
    public String alterAddress(String shipAddressId, String province, String city, String area, String addr, String receiverName, String phoneId, String postCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3008", SYS_CODE));
            JSONObject body = new JSONObject();
            body.put("shipAddressId", shipAddressId);
            body.put("province", province);
            body.put("city", city);
            body.put("area", area);
            body.put("addr", addr);
            body.put("receiverName", receiverName);
            body.put("phoneId", phoneId);
            body.put("postCode", postCode);
            jsonObject.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d(TAG, jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * num and amount are stored as JSON numbers, not strings; for example, createOrder("p1", 2,
     * 12.5, "s1", "n1", "c1", null) sends "num":2 and "amount":12.5 and leaves out msg.
     */
    public String createOrder(String productId, int num, double amount, String shipAddressId, String snapshotId, String category, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3011", SYS_CODE));
            JSONObject body = new JSONObject();
            body.put("productId", productId);
            body.put("num", num);
            body.put("amount", amount);
            body.put("shipAddressId", shipAddressId);
            body.put("snapshotId", snapshotId);
            body.put("category", category);
            body.put("msg", msg);
            jsonObject.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d(TAG, jsonObject.toString());
        return jsonObject.toString();
    }

    public String defAddress(String shipAddressId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3010", SYS_CODE));
            JSONObject body = new JSONObject();
            body.put("shipAddressId", shipAddressId);
            jsonObject.put("body", body);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return jsonObject.toString();
    }

    public String delAddress(String shipAddressId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3007", SYS_CODE));
            JSONObject body = new JSONObject();
            body.put("shipAddressId", shipAddressId);
            jsonObject.put("body", body);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * page is sent as a JSON number.
     */
    public String getAddress(int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3009", SYS_CODE));
            JSONObject body = new JSONObject();
            body.put("page", page);
            jsonObject.put("body", body);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Logger.d(TAG, jsonObject.toString());
        return jsonObject.toString();
    }

    @Override
    protected Context getContext() {
        return context;
    }

    /**
     * Reads the current user at call time, so every builder sends whichever user is logged in when
     * it runs.
     */
    @Override
    protected String getUserId() {
        return CUser.getCurrentUser().userId;
    }

    /**
     * Sends an empty body object instead of leaving it out, so the request still has both "header"
     * and "body".
     */
    public String loadActivityList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3003", SYS_CODE));
            JSONObject body = new JSONObject();
            jsonObject.put("body", body);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Logger.d(TAG, jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * "type" is added only when position is not 3. For example, loadBanner(3, 1, 10, 2) sends
     * {"position":3,"page":1,"showCount":10}, while loadBanner(1, 1, 10, 2) also adds "type":2.
     */
    public String loadBanner(int position, int page, int showCount, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3001", SYS_CODE));
            JSONObject body = new JSONObject();
            body.put("position", position);
            body.put("page", page);
            body.put("showCount", showCount);
            if (position != 3) {
                body.put("type", type);
            }
            jsonObject.put("body", body);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Logger.d(TAG, jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Like loadActivityList, this sends an empty body.
     */
    public String loadCategory() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3018", SYS_CODE));
            JSONObject body = new JSONObject();
            jsonObject.put("body", body);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Logger.d(TAG, jsonObject.toString());
        return jsonObject.toString();
    }

    public String loadOrder(String orderStatus, int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3013", SYS_CODE));
            JSONObject body = new JSONObject();
            body.put("orderStatus", orderStatus);
            body.put("page", page);
            jsonObject.put("body", body);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Logger.d(TAG, jsonObject.toString());
        return jsonObject.toString();
    }

    public String loadOrderDetail(String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3012", SYS_CODE));
            JSONObject body = new JSONObject();
            body.put("orderId", orderId);
            jsonObject.put("body", body);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Logger.d(TAG, jsonObject.toString());
        return jsonObject.toString();
    }

    public String loadPayParams(String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3020", SYS_CODE));
            JSONObject body = new JSONObject();
            body.put("orderId", orderId);
            jsonObject.put("body", body);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Logger.d(TAG, jsonObject.toString());
        return jsonObject.toString();
    }

    public String loadProductDetail(String productId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3004", SYS_CODE));
            JSONObject body = new JSONObject();
            body.put("productId", productId);
            jsonObject.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d(TAG, jsonObject.toString());
        return jsonObject.toString();
    }

    public String loadSaleList(int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3017", SYS_CODE));
            JSONObject body = new JSONObject();
            body.put("page", page);
            jsonObject.put("body", body);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Logger.d(TAG, jsonObject.toString());
        return jsonObject.toString();
    }

    public String orderReason(String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3015", SYS_CODE));
            JSONObject body = new JSONObject();
            body.put("type", type);
            jsonObject.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.d(TAG, jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so each text filter is added only when it has
     * characters, while page is always sent. For example, productFilter("", "100", null, "c1", "",
     * 2) sends maxPrice "100", category "c1" and page 2. Prices are sent as the strings given, not
     * as numbers.
     */
    public String productFilter(String keywords, String maxPrice, String minPrice, String category, String promotionType, int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3002", SYS_CODE));
            JSONObject body = new JSONObject();
            if (!TextUtils.isEmpty(keywords)) {
                body.put("keywords", keywords);
            }
            if (!TextUtils.isEmpty(maxPrice)) {
                body.put("maxPrice", maxPrice);
            }
            if (!TextUtils.isEmpty(minPrice)) {
                body.put("minPrice", minPrice);
            }
            if (!TextUtils.isEmpty(category)) {
                body.put("category", category);
            }
            if (!TextUtils.isEmpty(promotionType)) {
                body.put("promotionType", promotionType);
            }
            body.put("page", page);
            jsonObject.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d(TAG, jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * As in the other builders, a null remark is left out of the body rather than sent as null.
     */
    public String resetOrderStatus(String orderId, String orderStatus, String remark) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", builderHeader("A3014", SYS_CODE));
            JSONObject body = new JSONObject();
            body.put("orderId", orderId);
            body.put("orderStatus", orderStatus);
            body.put("remark", remark);
            jsonObject.put("body", body);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Logger.d(TAG, jsonObject.toString());
        return jsonObject.toString();
    }


}
