/*
 * Captures the generic type List<EduInfo> in a TypeToken subclass so that Gson can deserialize a
 * JSON array into that parameterized list type.
 */
package com.norvero.activity;

import com.google.gson.reflect.TypeToken;
import com.norvero.entity.EduInfo;

import java.util.List;

class EduInfoListTypeToken extends TypeToken<List<EduInfo>> {
	final EduListCallback eduListCallback;
	EduInfoListTypeToken(EduListCallback eduListCallback){
		this.eduListCallback = eduListCallback;
	}
}
