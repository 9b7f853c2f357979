// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.openapi;

import com.videogo.openapi.annotation.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public class ReflectionUtils {
    /** Writes each @Serializable field under its name; fields whose class is @Serializable nest. */
    public static JSONObject convObjectToJSON(Object object) throws JSONException {
        JSONObject json = new JSONObject();
        for (Field field : object.getClass().getFields()) {
            Serializable s = field.getAnnotation(Serializable.class);
            if (s == null) {
                continue;
            }
            String name = s.name().length() > 0 ? s.name() : field.getName();
            Object value;
            try {
                value = field.get(object);
            } catch (IllegalAccessException e) {
                throw new JSONException(e.getMessage());
            }
            if (value != null && value.getClass().isAnnotationPresent(Serializable.class)) {
                json.put(name, convObjectToJSON(value));
            } else {
                json.put(name, value);
            }
        }
        return json;
    }
}
