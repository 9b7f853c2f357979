/*
 * Builds request packets as JSON strings shaped {"header": ..., "body": {...}}. The header comes
 * from the inherited builderHeader for a command code, and the body holds that call's arguments.
 * One shared instance is handed out, and getInstance also stores the given Context in a static
 * field that getContext returns, so the latest caller's Context is the one used. Every builder
 * catches JSONException by printing it and still returns the partly built object as text. Some
 * builders also log the payload.
 */
package com.norvero.entity;

import android.content.Context;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;
import com.common.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构造请求参数
 */

public class EntryParamsBuilder extends BaseParamsBuilder {

	private static final String TAG = EntryParamsBuilder.class.getSimpleName();
	/**
	 * Overwritten by each getInstance call and read by getContext.
	 */
	private static Context context;
	/**
	 * Created once when the class loads; every getInstance call returns this same object.
	 */
	private static EntryParamsBuilder ourInstance = new EntryParamsBuilder();

	/**
	 * Replaces the stored Context before returning. A caller therefore needs to go through
	 * getInstance, not a kept reference, for its own Context to be stored.
	 */
	public static EntryParamsBuilder getInstance(Context c) {
		context = c;
		return ourInstance;
	}

	private EntryParamsBuilder() {
		super();
	}

    /**
     * 教育资讯
     *
     * @param page 页码
     * @return 构造数据包
     */
    public String EduInfo(int page) {
        // Command A1051, with only the page number in the body.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1051"));

            JSONObject body = new JSONObject();
            body.put("page", page);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * 榜单
     *
     * @param page 页码
     * @return 构造数据包
     */
    public String RecommendInfo(int page) {
        // Same shape as EduInfo but with A1023. loadMenu and schoolNews use A1023 too and also add
        // a type.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1023"));

            JSONObject body = new JSONObject();
            body.put("page", page);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

	/**
	 * 修改用户信息
	 *
	 * @param key 要修改的字段名
	 * @param value 更改后的值
	 * @return 构造数据包
	 */
	public String alterInfo(String key, String value) {
		// The body's single key is the caller's field name, so alterInfo("sex", "1") yields body
		// {"sex":"1"}. A null key makes put throw JSONException, and the result then has a header
		// but no body.
		JSONObject params = new JSONObject();
		try {
			params.put("header", builderHeader("A0011"));

			JSONObject body = new JSONObject();
			body.put(key, value);
			params.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}

        Logger.log(TAG, params.toString());
		return params.toString();
	}


    //绑定或解绑推送token
	public String bindOrUnbindPushToken(String token, String type) {
		// token goes under deviceToken and type under type; the packet is logged.
		JSONObject params = new JSONObject();
		try {
			params.put("header", builderHeader("A0009"));

			JSONObject body = new JSONObject();
			body.put("deviceToken", token);
			body.put("type", type);
			params.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}

        Logger.log(TAG, params.toString());
		return params.toString();
	}
    //学豆充值选项
    public String rechargeList() {
        // Sends an empty body object rather than leaving body out, so the packet keeps its header
        // and body shape.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1045"));
            params.put("body", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
    //创建支付斗订单
    public String createDouOrder(String dousId) {
        // dousId goes under the key dousbuyId, the same name as BeanRecharge's id field.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1046"));

            JSONObject body = new JSONObject();
            body.put("dousbuyId", dousId);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.log(TAG, params.toString());
        return params.toString();
    }
    //修改用户学校，班级，年级
    public String editStudent(String classId, String gradeId, String schoolId) {
        // Body keys follow the argument order: class, grade, school.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1059"));

            JSONObject body = new JSONObject();

            body.put("classId", classId);
            body.put("gradeId", gradeId);
            body.put("schoolId", schoolId);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.log(TAG, params.toString());
        return params.toString();
    }
    //修改用户课程，学校
    public String editTeacher(String schoolId, JSONArray  teacherCourseArray) {
        // The course list is nested as a JSON array, not as a string.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1060"));

            JSONObject body = new JSONObject();
            body.put("schoolId", schoolId);
            body.put("teacherCourseArray", teacherCourseArray);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.log(TAG, params.toString());
        return params.toString();
    }
    /**
     * 意见反馈
     *
     * @param content 意见反馈的内容
     * @return 构造数据包
     */
    public String feedBack(String content,String sysCode) {
        // sysCode is sent beside the free-text content.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A0005"));

            JSONObject body = new JSONObject();
            body.put("content", content);
            body.put("sysCode", sysCode );
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
    /**
     * 获取验证码
     *
     * @param sysCode 系统编号
     * @param phoneId 手机或tel
     * @param type 类型
     * @return 构造数据包
     */
    public String getCode(String sysCode,String phoneId, int type) {
        // type is an int, so it serializes as a number, unlike the string type in phoneBinding.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A0001"));

            JSONObject body = new JSONObject();
            body.put("sysCode", sysCode);
            body.put("phoneId", phoneId);
            body.put("type", type);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.log(TAG, params.toString());
        return params.toString();
    }

    /**
     * Returns the Context stored by the most recent getInstance call.
     */
    @Override
    protected Context getContext() {
        return context;
    }

    /**
     * Read anew on each call rather than cached, so it reflects the CUser that is current at that
     * moment.
     */
    @Override
    protected String getUserId() {
        return CUser.getCurrentUser().userId;
    }
    //首页幻灯片
    public String loadHomeBanner() {
        // The body is an empty object and the packet is logged.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1046"));

            JSONObject body = new JSONObject();
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.log(TAG, params.toString());
        return params.toString();
    }
    //校园菜单加载
    /**
     * @param type 类型
     * @param page 页码
     * @return 构造数据包
     */
    public String loadMenu(String type, int page) {
        // Body keys are page and then type. Shape and command match schoolNews, so the two give
        // equal strings for equal arguments.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1023"));

            JSONObject body = new JSONObject();
            body.put("page", page);
            body.put("type", type);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
    //登录
    public String login(String user, String pwd) {
        // Credentials go into the body as userCode and password, and the result is not logged.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1001"));

            JSONObject body = new JSONObject();
            body.put("userCode", user);
            body.put("password", pwd);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params.toString();
    }
    //登陆密码重置
    public String loginPwdReset(String oldPwd, String newPwd) {
        // Produces the same packet as pwdReset for the same arguments.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A0004"));

            JSONObject body = new JSONObject();
            body.put("password", oldPwd);
            body.put("newPassword", newPwd);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
     //手机或TEl绑定或重置
    public String phoneBinding(String tel ,String type , String verCod) {
        // Parameter tel is sent as phoneId and verCod as verCode.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A0010"));

            JSONObject body = new JSONObject();
            body.put("phoneId", tel);
            body.put("type", type);
            body.put("verCode", verCod);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
     //通过手机或Tel重置密码
    public String pwdBack(String sysCode ,String phone  , String pwd ,String verCod) {
        // Carries sysCode, phoneId, the new password and verCode; no old password is included.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1001"));

            JSONObject body = new JSONObject();
            body.put("sysCode", sysCode);
            body.put("phoneId", phone);
            body.put("password", pwd);
            body.put("verCode", verCod);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
    //密码重置
    public String pwdReset(String oldPwd, String newPwd) {
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A0004"));

            JSONObject body = new JSONObject();
            body.put("password", oldPwd);
            body.put("newPassword", newPwd);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    //查询个人中心基本信息
    public String queryPersonalInfo(String userId, String simple) {
        // userId comes from the caller here, not from getUserId, and simple is passed through as a
        // string.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1002"));

            JSONObject body = new JSONObject();
            body.put("userId", userId);
            body.put("simple", simple);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params.toString();
    }
    /**
     * Filters by areaCode only; the packet is logged.
     */
    public String querySchool(String areaCode) {
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1053"));

            JSONObject body = new JSONObject();
            body.put("areaCode", areaCode);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.log(TAG, params.toString());
        return params.toString();
    }
    /**
     * Takes no arguments and sends an empty body.
     */
    public String querySubject() {
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1054"));

            JSONObject body = new JSONObject();
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.log(TAG, params.toString());
        return params.toString();
    }
    //学生注册
    public String registerByStudent( String name, String sex, String phoneId, String pwd,
                                    String verCode) {
        // Copies the five fields one to one into the body, with no school or course data, unlike
        // registerByTeacher.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1056"));

            JSONObject body = new JSONObject();
            body.put("name", name);
            body.put("sex", sex);
            body.put("phoneId", phoneId);
            body.put("password", pwd);
            body.put("verCode", verCode);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params.toString();
    }
    //教师注册
    public String registerByTeacher( String name, String sex, String phoneId, String pwd,
                                    String verCode,   String schoolId,   JSONArray teacherCourseArray,String recommendUserId) {
        // Adds schoolId, the course array and recommendUserId to the student fields. A null
        // recommendUserId drops that key, because a null put removes the mapping.
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1057"));

            JSONObject body = new JSONObject();
            body.put("name", name);
            body.put("sex", sex);
            body.put("phoneId", phoneId);
            body.put("password", pwd);
            body.put("verCode", verCode);
            body.put("schoolId", schoolId);
            body.put("teacherCourseArray",teacherCourseArray);
            body.put("recommendUserId", recommendUserId);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params.toString();
    }
    public String schoolNews(String type, int page) {
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1023"));

            JSONObject body = new JSONObject();
            body.put("page", page);
            body.put("type", type);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * Sends phoneId and identity only; the packet is logged.
     */
    public String verifyInviteCode(String phoneId, String identity) {
        JSONObject params = new JSONObject();
        try {
            params.put("header", builderHeader("A1055"));

            JSONObject body = new JSONObject();
            body.put("phoneId", phoneId);
            body.put("identity", identity);
            params.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.log(TAG, params.toString());
        return params.toString();
    }
}
