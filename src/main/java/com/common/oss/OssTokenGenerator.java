/*
 * Supplies OSS request signatures by sending the string to sign to the app's server through
 * OssManager.requestSync and reading the token from the reply.
 */
package com.common.oss;

import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.common.util.Logger;
import com.common.cache.UrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

class OssTokenGenerator extends TokenGenerator{
    final OssManager ossManager;
    OssTokenGenerator(OssManager ossManager){
        this.ossManager=ossManager;
    }

    @Override
    public String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource)
    {
        // The fields are separated by newlines except ossHeaders and resource, which are joined
        // directly. For example, GET with an empty md5 and type, date D, no headers and resource
        // /b/k gives "GET\n\n\nD\n/b/k".
        String content = httpMethod + "\n" + md5 + "\n" + type + "\n" + date + "\n" +ossHeaders + resource;
        String jo = ossManager.requestSync(UrlBuilder.build("/boss/appbase/") + "A0007",content);
        String token="";
        try {
            // Expects {"body":{"token":...}}, and a missing token gives "". An empty or non-JSON
            // reply, such as the "" requestSync returns on failure, throws JSONException, which is
            // caught so "" is returned.
            token=new JSONObject(jo).getJSONObject("body").optString("token", "");
            // Logs only whether a token is present, never its value.
            Logger.log(OssManager.TAG, "token is " + (token.isEmpty() ? "empty" : "present"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }
}
