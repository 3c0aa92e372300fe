/*
 * Turns an HTTP response body into typed callbacks. onStringResult checks the HTTP code,
 * parseResponse reads the JSON envelope's code, desc and biz members, and the biz element is then
 * converted into one object, a list, or raw text. The envelope code and description live in fields
 * that parseResponse writes and onStringResult reads right after, so the two must run in that
 * order on the same instance.
 */
package com.evdarex.firstlite.net.callback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.elsavia.msc.business.utils.StringUtil;
import com.evdarex.firstlite.api.ConfigLookup;
import com.evdarex.firstlite.api.JsonEntityParser;
import com.evdarex.firstlite.utils.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 处理返回码为200的请求结果，其他返回码交给onError处理
 * 
 * @param <T>
 */
public abstract class JsonResultHandler<T> implements ResultListener {

    /**
     * Envelope code from the last parseResponse call; only "000000" counts as success, and the
     * field is not reset between responses.
     */
    private String resultCode = null;
    private String resultDesc = "";

    /**
     * Target type for biz; it also chooses the conversion branch in onStringResult.
     */
    private Class<T> dataClass;

    /**
     * When true, a 200 response skips envelope parsing and goes straight to onRawResult.
     */
    private boolean rawResult = false;

    public JsonResultHandler(Class<T> cls) {
        this.dataClass = cls;
    }

    @Override
    public void onStringResult(String resultCode, String result) {

        Logger.d("result is", result);
        if ("200".equals(resultCode)) {
            if (rawResult) {
                onRawResult(result);
            } else {
            JsonElement dataEle = parseResponse(result);
            if (!"000000".equals(this.resultCode)) {
                return; // parseResponse has already called onError
            }
            JsonEntityParser<T> jsonParser = new JsonEntityParser<>();
            Logger.d("", "" + dataClass.getName());
            // A primitive class such as int.class with a scalar biz goes through Gson, e.g. biz 5
            // reaches onObjectResult as the boxed value 5.
            if (dataClass.isPrimitive() && dataEle instanceof JsonPrimitive) {
                Logger.d("", "----");
                JsonPrimitive data = dataEle.getAsJsonPrimitive();
                onObjectResult(new Gson().fromJson(data, dataClass));
            } else if ("java.lang.String".equals(dataClass.getName()) && dataEle != null) {
                // 处理返回值为String的特殊结果
                onObjectResult((T) dataEle.toString());
            } else if (dataEle instanceof JsonPrimitive) {
                // Other scalar biz values are handed to the entity parser in their string form,
                // not as JSON text.
                Logger.d("result", dataEle.getAsString());
                T data = jsonParser.parse(dataClass, dataEle.getAsString());
                onObjectResult(data);
            } else if (dataEle instanceof JsonObject) {
                Logger.d("result", dataEle.toString());
                T data = jsonParser.parse(dataClass, dataEle.toString());
                onObjectResult(data);
            } else if (dataEle instanceof JsonArray) {
                // Each array element is parsed on its own into the list; an empty array yields an
                // empty list.
                ArrayList<T> datas = new ArrayList<T>();
                JsonArray arr = dataEle.getAsJsonArray();
                Iterator<JsonElement> it = arr.iterator();
                while (it.hasNext()) {
                    JsonElement itemEle = it.next();
                    T itemData = new JsonEntityParser<T>().parse(dataClass, itemEle.toString());
                    datas.add(itemData);
                }
                onListResult(datas);
            } else {
                // Reached when biz is absent or JSON null: the whole body, not the biz part, goes
                // to onRawResult.
                onRawResult(result);
            }
            }
         
        } else {
            // 网络请求状态码非200
            onError(resultCode, result);
        }

    }

    /**
     * 通用的服务器数据接口响应的确认，返回码不是000000时回调onError并返回null
     * 
     * @param result
     * @return
     */
    public JsonElement parseResponse(String result) {
        JsonElement dataEle = null;
        JsonElement jsonEle = null;
        try {
            jsonEle = new JsonParser().parse(result);
        } catch (JsonSyntaxException ex) {
            Logger.d("\u6709\u95ee\u9898\u7684\u8fd4\u56de", "---");
            onError("", "");
            return dataEle;
        }

        // A body that parses to JSON null returns null without calling onError and without
        // touching resultCode.
        if (jsonEle == null || jsonEle.isJsonNull()) {
            return dataEle;
        }
        // The top level must be a JSON object; Gson's getAsJsonObject throws IllegalStateException
        // for arrays or scalars.
        JsonObject jsonSrc = jsonEle.getAsJsonObject();

        // 获取服务器错误码
        if (jsonSrc.has("code")) {
            JsonElement codeEle = jsonSrc.get("code");
            Logger.d("", "" + (codeEle instanceof JsonPrimitive));
            resultCode = codeEle.getAsString();
        }

        if (jsonSrc.has("desc")) {
            JsonElement descEle = jsonSrc.get("desc");
            if (descEle.isJsonNull()) {
                resultDesc = "";
            } else {
                resultDesc = descEle.getAsString();
            }
        }

        // An envelope without a code is reported as an error with empty code and description.
        if (resultCode == null) {
            onError("", "");
            return dataEle;
        }

        if (!resultCode.equals("000000")) {
            // A non-empty text from ConfigLookup for this code replaces the server's desc before
            // onError is called.
            String codeString = ConfigLookup.get(resultCode);
            if (!StringUtil.isEmpty(codeString)) {
                resultDesc = codeString;
            }
            onError(resultCode, resultDesc);
            return dataEle;
        } else {
            // Success returns the biz member, which is null when the envelope has no biz.
            dataEle = jsonSrc.get("biz");
            return dataEle;
        }
    }

    /**
     * 服务器返回的Object数据
     * 
     * @param data
     */
    public abstract void onObjectResult(T data);

    /**
     * 服务器返回的数组数据
     * 
     * @param datas
     */
    public abstract void onListResult(ArrayList<T> datas);


    /**
     * 服务器返回的原始数据
     * 
     * @param data
     */
    public abstract void onRawResult(String data);

    /**
     * 服务器错误提醒
     * 
     * @param errorCode
     * @param errorDesc
     */
    public abstract void onError(String errorCode, String errorDesc);
}
