/*
 * Wraps a base JSON object and a caller's parameter string into one envelope of the form {"base":
 * ..., "param": ...}, through a lazily created shared instance.
 */
package com.evdarex.firstlite.utils.common;

import com.evdarex.firstlite.utils.log.Logger;

import org.json.JSONObject;

public class RequestBuilder {

    private RequestBuilder() {

    }

    private static RequestBuilder instance = null;

    public static RequestBuilder getInstance() {
        if (instance == null) {
            instance = new RequestBuilder();
        }
        return instance;
    }

    /**
     * Param text that contains "param" is treated as a wrapper, and only its "param" object is
     * kept: '{"param":{"a":1}}' yields "param":{"a":1}. Other text is parsed whole, and blank text
     * gives an empty object. Any JSON error returns null.
     */
    public String buildRequestJson(JSONObject baseJson, String param) {
        String rs = null;
        try {
            JSONObject json = new JSONObject();
            json.put("base", baseJson);
            if (!StringUtils.isBlank(param)) {
                if (param.contains("param")) {
                    JSONObject pa = new JSONObject(param).getJSONObject("param");
                    json.put("param", pa);
                } else {
                    json.put("param", new JSONObject(param));
                }
            } else {
                json.put("param", new JSONObject());
            }
            rs = json.toString();
        } catch (Exception e) {
            Logger.debug("Error", e.getMessage());
        }
        return rs;
    }
}
