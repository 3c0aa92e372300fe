/*
 * Turns the text of a server response into a typed TaskResult, picking the parser from the numeric
 * request type the caller passes. Each parser builds its own result object and sets the top-level
 * "code" and "desc" on it. It then reads the payload under "biz", which is a nested object or an
 * array depending on the response type, and copies its fields onto that result. There is no shared
 * state: every call starts from a new result object. Parse failures are caught inside each parser,
 * which then returns whatever it had filled in before the failure. Some parsers catch only
 * JSONException and others catch any Exception, so a runtime error escapes only from the former.
 */
package com.evdarex.firstlite.api;

import android.text.TextUtils;

import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.bl.card.model.CardInfo;
import com.evdarex.firstlite.bl.card.model.CardInfo2;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceHeader;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceListResponse;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceItem;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceTransferOrder;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceTransferOrder.OrderItem;
import com.evdarex.firstlite.data.bean.AppConfig;
import com.evdarex.firstlite.data.bean.AudioDetail;
import com.evdarex.firstlite.data.bean.AudioQuote;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.CardItem;
import com.evdarex.firstlite.data.bean.CompletionEstimate;
import com.evdarex.firstlite.data.bean.ContentResult;
import com.evdarex.firstlite.data.bean.CouponEntity;
import com.evdarex.firstlite.data.bean.CouponList;
import com.evdarex.firstlite.data.bean.CreateOrderResult;
import com.evdarex.firstlite.data.bean.DrainageInfo;
import com.evdarex.firstlite.data.bean.FeatureStatus;
import com.evdarex.firstlite.data.bean.FileSizeResponse;
import com.evdarex.firstlite.data.bean.InvoiceInfo;
import com.evdarex.firstlite.data.bean.InvoiceInfo2;
import com.evdarex.firstlite.data.bean.ListResponse;
import com.evdarex.firstlite.data.bean.LoginResponse;
import com.evdarex.firstlite.data.bean.LoginResult;
import com.evdarex.firstlite.data.bean.MessageList;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.data.bean.OrderInfo;
import com.evdarex.firstlite.data.bean.OrderInfo3;
import com.evdarex.firstlite.data.bean.OrderListResult;
import com.evdarex.firstlite.data.bean.OrderPriceInfo;
import com.evdarex.firstlite.data.bean.PayInfo;
import com.evdarex.firstlite.data.bean.PayOrderInfo;
import com.evdarex.firstlite.data.bean.QuotaEntity;
import com.evdarex.firstlite.data.bean.ResultPageResponse;
import com.evdarex.firstlite.data.bean.SendFlag;
import com.evdarex.firstlite.data.bean.SentenceResponse;
import com.evdarex.firstlite.data.bean.TextPair;
import com.evdarex.firstlite.data.bean.TokenResponse;
import com.evdarex.firstlite.data.bean.TranscriptResult;
import com.evdarex.firstlite.data.bean.TranslateDocument;
import com.evdarex.firstlite.data.bean.UploadProgress;
import com.evdarex.firstlite.data.bean.UserInfo;
import com.evdarex.firstlite.data.bean.ValueWrapper;
import com.evdarex.firstlite.data.bean.VersionResponse;
import com.evdarex.firstlite.utils.JsonUtil;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields, and every method is static. Results never leak between calls, because each
 * parser creates a new result object before it reads anything.
 */
public class ResultParseHelper {
	/**
	 * Maps a request type number to the parser for that response shape and returns the parser's
	 * result as TaskResult. The concrete class behind it depends on the number: 2002 yields an
	 * OrderDetail, 9001 a VersionResponse and 111 a ValueWrapper. A caller that needs more than
	 * code and desc must know which class its type produces.
	 */
	public static TaskResult parseResult(int requestType, String content) { 
	    TaskResult result;
		// A type with no case of its own, such as 1005 or 2011, falls to the default branch. It is
		// then read by parseBasic, so only code and desc are filled in.
		switch (requestType) { 
		// Type 111 skips JSON parsing entirely. It is the only route here that keeps a body that
		// is not a JSON object; that body comes back unchanged inside a ValueWrapper.
		case 111: 
		    result = parseRaw(content);
		    break;
		case 1001: 
		    result = parseLoginRegInfo(content);
		    break;
		case 1002: 
		    result = parseBasicLogged(content);
		    break;
		case 1003: 
		    result = parseNeedSend(content);
		    break;
		case 1004: 
		    result = parseLoginInfo(content);
		    break;
		case 1006: 
		    result = parseToken(content);
		    break;
		case 1008: 
		    result = parseSessionInfo(content); 
		    break;	
		case 2001: 
		    result = parseOrderList(content); 
		    break;
		case 2002: 
		    result = parseOrderDetail(content); 
		    break;
		case 2003: 
		    result = parseTypeResult(content); 
		    break;
		case 2004: 
		    result = parseEmptyQuotaList(content);
		    break;
		case 2005: 
		    result = parseEmptyQuotas(content);
		    break;
		case 2006: 
		    result = parseProgress(content);
		    break;
		case 2007: 
		    result = parseOrderId(content); 
		    break;
		// Types 2008 and 2009 share one parser. Both keep only code and desc and log failures
		// through Logger rather than printing a stack trace.
		case 2008: 
		    result = parseBasicEmpty(content); 
		    break;
		case 2009: 
		    result = parseBasicEmpty(content); 
		    break;
		case 2010: 
		    result = parseBasicSimple(content); 
		    break;
		case 2012: 
		    result = parseFileSize(content); 
		    break;
		case 3001: 
		    result = parseBasicMessage(content); 
		    break;
		case 3002: 
		    result = parseCardQuotas(content);
		    break;
		case 3003: 
		    result = parsePriceQuota(content);
		    break;
		case 3005: 
		    result = parseInvoiceInfo(content); 
		    break;
		case 3006: 
		    result = parsePayInfo(content); 
		    break;
		case 3007: 
		    result = parseExpectTime(content); 
		    break;
		case 3008: 
		    result = parseQuotaList(content);
		    break;
		case 3009: 
		    result = parseCouponPage(content);
		    break;
		case 3010: 
		    result = parseCouponList(content);
		    break;
		case 4008: 
		    result = parseMList(content);
		    break;
		case 4009: 
		    result = parseGiftPackStatus(content);
		    break;
		case 4010: 
		    result = parseOpenUserGiftPack(content); 
		    break;
		case 9001: 
		    result = parseVersionInfo(content); 
		    break;
		case 9002: 
		    result = parseBasicSilent(content); 
		    break;
		case 9003: 
		    result = parseCaptchaConfig(content); 
		    break;
		case 9004: 
		    result = parseResultPageUrl(content); 
		    break;
		case 44003: 
		    result = parseOrderResult(content);
		    break;
		case 44004: 
		    result = parseTradeInfo(content);
		    break;
		case 44006: 
		    result = parseGiftPackList(content);
		    break;
		case 55003: 
		    result = parseTranslateStatus(content);
		    break;
		case 990000: 
		    result = parseInvoiceList(content);
		    break;
		case 990001: 
		    result = parseInvoiceHead(content);
		    break;
		case 990002: 
		    result = parseInvoiceOrdersAck(content);
		    break;
		case 990003: 
		    result = parseRecipient(content);
		    break;
		case 990004: 
		    result = parseInvoiceOrderList(content);
		    break;
		case 990005: 
		    result = parseInvoiceDetail(content);
		    break;
		case 990006: 
		    result = parseSentence(content);
		    break;
		case 990007: 
		    result = parseContent(content);
		    break;
		case 990008: 
		    result = parseDrainage(content);
		    break;
		// parseBasic reports failures with printStackTrace and not with Logger. Unknown types
		// therefore leave nothing in the application log when the body is malformed.
		default: 
		    result = parseBasic(content); 
		    break; 
		} 
		return result;
	}
	
    /**
     * Reads the translation state of one document. The two integers under "biz" are stored as
     * strings: biz {"documentId":42,"translateStatus":1} becomes documentId "42" and
     * translateStatus "1".
     */
    private static TaskResult parseTranslateStatus(String content) {
        TranslateDocument tr = new TranslateDocument();
        try {
            JSONObject json = new JSONObject(content);    
            // isNull is true both when the key is missing and when it holds JSON null. Either way
            // the setter is skipped and the field keeps its default.
            if (!json.isNull("code")) {
                tr.setRetCode(json.getString("code"));
            }
            if(!json.isNull("desc")){
            	tr.setDesc(json.getString("desc"));
            }
            if(!json.isNull("biz")){
            	// getInt throws JSONException when a key is absent or not numeric. documentId is
            	// set before translateStatus, so a missing status still leaves the id filled in.
            	JSONObject biz = json.getJSONObject("biz");
            	tr.setDocumentId(biz.getInt("documentId")+"");
            	tr.setTranslateStatus(biz.getInt("translateStatus")+"");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tr;
    }	
   
	/**
	 * Fallback parser for types without a case of their own. It reads only the two envelope fields
	 * and ignores "biz" entirely.
	 */
	private static TaskResult parseBasic(String content) {
        BaseResponse2 ret = new BaseResponse2();
        try {
            JSONObject json = new JSONObject(content);
            if (!json.isNull("code")) {
                // getString turns a numeric code into text, so a code sent as 0 is stored as "0".
                ret.setRetCode(json.getString("code"));
            }
            if(!json.isNull("desc")){
            	ret.setDesc(json.getString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
	}

	/**
	 * Never throws: the whole body is stored as the value, even when it is empty or not JSON.
	 */
	private static TaskResult parseRaw(String content) {
        ValueWrapper ret = new ValueWrapper();
        ret.setValue(content);
        return ret;
	}
	
    /**
     * Reads the same envelope fields as parseBasic but catches any Exception and logs it through
     * Logger. Type 9002 therefore never raises out of the parser.
     */
    private static TaskResult parseBasicSilent(String content) {
        BaseResponse2 ret = new BaseResponse2();
        try {
            JSONObject json = new JSONObject(content);
            if (!json.isNull("code")) {
                ret.setRetCode(json.getString("code"));
            }
            if(!json.isNull("desc")){
                ret.setDesc(json.getString("desc"));
            }
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        return ret;
    }
    
	/**
	 * Reads whether a send is needed from biz.isNeedSend. The flag is set only when biz and that
	 * key are both present and non-null.
	 */
	private static TaskResult parseNeedSend(String content) {
	    SendFlag result = new SendFlag();
        try {
            JSONObject json = new JSONObject(content);
            if (!json.isNull("code")) {
                result.setRetCode(json.getString("code"));
            }
            if(!json.isNull("desc")){
                result.setDesc(json.getString("desc"));
            }
            if(!json.isNull("biz")){
                JSONObject biz = json.getJSONObject("biz");
                if (biz != null) {
                    if(!biz.isNull("isNeedSend")){
                        // getBoolean throws JSONException for a value it cannot read as a boolean.
                        // The catch below swallows it, so the flag stays unset while code and desc
                        // remain filled.
                        result.setNeedSend(biz.getBoolean("isNeedSend"));
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
    
        return result;
    }
	
	/**
	 * Type 1002 parser; it fills code and desc only and logs any failure.
	 */
	private static TaskResult parseBasicLogged(String content) {
	    BaseResponse2 basegresult = new BaseResponse2();
	    try {
	        JSONObject json = new JSONObject(content);
	        if (!json.isNull("code")) {
	            basegresult.setRetCode(json.getString("code"));
	        }
	        if(!json.isNull("desc")){
	            basegresult.setDesc(json.getString("desc"));
	        }
	    } catch (Exception e) {
	        Logger.log("ResultParseHelper", "", e);
	    }
	    
	    return basegresult;
    }
	
	/**
	 * Envelope-only parser shared by types 2008 and 2009.
	 */
	private static TaskResult parseBasicEmpty(String content) {
        BaseResponse2 basegresult = new BaseResponse2();
        try {
            JSONObject json = new JSONObject(content);
            if (!json.isNull("code")) {
                basegresult.setRetCode(json.getString("code"));
            }
            if(!json.isNull("desc")){
                basegresult.setDesc(json.getString("desc"));
            }
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        
        return basegresult;
    }
	
	/**
	 * Reads update details from "biz" through the JsonUtil helpers instead of isNull checks. The
	 * update flag, the latest version, its notes and its URL are all kept as strings.
	 */
	private static TaskResult parseVersionInfo(String content) {
	    VersionResponse versionInfo = new VersionResponse();
        try{
            JSONObject userJson = new JSONObject(content);
            versionInfo.setRetCode(JsonUtil.getJsonString(userJson,"code"));	   
            versionInfo.setDesc(JsonUtil.getJsonString(userJson, "desc"));
            
            // The result of getJsonObject is passed straight to the field reads below without a
            // null check. How a missing "biz" behaves therefore depends on JsonUtil; any exception
            // it throws is caught and logged.
            JSONObject userBizJson = JsonUtil.getJsonObject(userJson,"biz");		
            versionInfo.setUpdate(JsonUtil.getJsonString(userBizJson,"update"));		
            versionInfo.setLatestversion(JsonUtil.getJsonString(userBizJson,"latestVersion"));
            versionInfo.setLatestversioninfo(JsonUtil.getJsonString(userBizJson, "latestVersionInfo"));  
            versionInfo.setLatestversionurl(JsonUtil.getJsonString(userBizJson,"latestVersionUrl"));
        } catch(Exception e){      
            Logger.log("ResultParseHelper", "", e);	
        }
        return versionInfo;	
	} 
	
	/**
	 * Type 3001 parser; code and desc only.
	 */
	private static TaskResult parseBasicMessage(String content) {
        BaseResponse2 basegresult = new BaseResponse2();
        try {
            JSONObject json = new JSONObject(content);
            if (!json.isNull("code")) {
                basegresult.setRetCode(json.getString("code"));
            }
            if(!json.isNull("desc")){
                basegresult.setDesc(json.getString("desc"));
            }
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        
        return basegresult;
    }
	
	/**
	 * Reads a session after login: the session id, the login error count and a user object. When
	 * "biz" is present, the result always gets a UserInfo, even if "userInfo" is absent, so
	 * callers find a non-null user with default fields.
	 */
	private static TaskResult parseSessionInfo(String content) {
	    LoginResponse result = new LoginResponse();
        try {
            JSONObject json = new JSONObject(content);
            if (!json.isNull("code")) {
                result.setRetCode(json.getString("code"));
            }
            if(!json.isNull("desc")){
                result.setDesc(json.getString("desc"));
            }
            
            if (!json.isNull("biz")) {
                JSONObject biz = json.getJSONObject("biz");
                if (biz != null) {                    
                    if (!biz.isNull("sessionId")) {
                        result.setSessionid(biz.getString("sessionId"));
                    }
                    if (!biz.isNull("loginErrorCount")) {
                        // getInt throws for a non-numeric count. Because sessionId was already
                        // set, a bad count leaves the session id filled while the user object is
                        // never attached.
                        result.setLoginerrorcount(biz.getInt("loginErrorCount"));
                    }
                    
                    // The user is built before the "userInfo" check so that an empty UserInfo is
                    // attached when the server omits it.
                    UserInfo user = new UserInfo();
                    if (!biz.isNull("userInfo")) {
                        JSONObject userInfo = biz.getJSONObject("userInfo");
                        if (!userInfo.isNull("userId")) {
                            // userId is read as a long. The JSON userName lands in the nickname
                            // field.
                            user.setUserId(userInfo.getLong("userId"));
                        }
                        if (!userInfo.isNull("userName")) {
                            user.setNickname(userInfo.getString("userName"));
                        }
                    }
                    
                    result.setUserInfoEntity(user);                    
                }
            }
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        
        return result;
    }
	
    /**
     * Same flow as parseSessionInfo, plus the "isReg" flag. That flag is kept as a string, so a
     * JSON true becomes "true".
     */
    private static TaskResult parseLoginRegInfo(String content) {
        LoginResult result = new LoginResult();
        try {
            JSONObject json = new JSONObject(content);
            if (!json.isNull("code")) {
                result.setRetCode(json.getString("code"));
            }
            if(!json.isNull("desc")){
                result.setDesc(json.getString("desc"));
            }
            
            if (!json.isNull("biz")) {
                JSONObject biz = json.getJSONObject("biz");
                if (biz != null) {                    
                    if (!biz.isNull("sessionId")) {
                        result.setSessionid(biz.getString("sessionId"));
                    }
                    if (!biz.isNull("loginErrorCount")) {
                        result.setLoginerrorcount(biz.getInt("loginErrorCount"));
                    }
                    // The registration flag is read before the user object is built. A failure
                    // while reading userInfo therefore still leaves sessionId, the error count and
                    // isReg set.
                    if(!biz.isNull("isReg"))
                    {
                        result.setIsReg(biz.getString("isReg"));
                    }
                    UserInfo user = new UserInfo();
                    if (!biz.isNull("userInfo")) {
                        JSONObject userInfo = biz.getJSONObject("userInfo");
                        if (!userInfo.isNull("userId")) {
                            user.setUserId(userInfo.getLong("userId"));
                        }
                        if (!userInfo.isNull("userName")) {
                            user.setNickname(userInfo.getString("userName"));
                        }
                    }
                    result.setUserInfoEntity(user);
                }
            }
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        
        return result;
    }
    
    /**
     * Builds the app configuration from "biz": captcha and login-error limits, translation step
     * and length limits, unit prices and timing values.
     */
    private static TaskResult parseCaptchaConfig(String content) {
	    AppConfig config = new AppConfig();
        try {
            JSONObject json = new JSONObject(content);
            if (!json.isNull("code")) {
                config.setRetCode(json.getString("code"));
            }
            if(!json.isNull("desc")){
                config.setDesc(json.getString("desc"));
            }
            
            if (!json.isNull("biz")) {
                JSONObject biz = json.getJSONObject("biz");              
                // captchaCount and maxLoginerrCount are set only when present and non-null, so
                // missing limits keep the AppConfig defaults.
                if (!biz.isNull("captchaCount")) {
                    if(biz.has("captchaCount")){
                        config.setCaptchacount(biz.getInt("captchaCount"));
                    }
                }
                if (!biz.isNull("maxLoginerrCount")) {
                    if(biz.has("maxLoginerrCount")){
                        config.setMaxloginerrcount(biz.getInt("maxLoginerrCount"));
                    } 
                }
                
                // The remaining values go through JsonUtil, which takes the key itself. Integers,
                // longs and strings are read with the matching getter, and prices stay as strings.
                config.setProgressiveTranslateStart(JsonUtil.getJsonInt(biz,"progressiveTranslateStart"));
                config.setProgressiveTranslateStep(JsonUtil.getJsonInt(biz, "progressiveTranslateStep"));
                config.setShareStartTime(JsonUtil.getJsonLong(biz, "shareStartTime"));
                config.setMachineUnitPrice(JsonUtil.getJsonString(biz, "machineUnitPrice"));
                config.setArtificialUnitPrice(JsonUtil.getJsonString(biz, "artificialUnitPrice"));    
                config.setRealTimeTransferTime(JsonUtil.getJsonLong(biz, "realTimeTransferTime"));    
                config.setQuickTranslateLengthLimit(JsonUtil.getJsonInt(biz, "quickTranslateLengthLimit"));    
                config.setRealtimeTranslationTimeLimit(JsonUtil.getJsonInt(biz, "realtimeTranslationTimeLimit"));    
                config.setCnenTranslationMaxChar(JsonUtil.getJsonInt(biz, "cnenTranslationMaxChar"));    
                config.setEncnTranslationMaxChar(JsonUtil.getJsonInt(biz, "encnTranslationMaxChar"));  
            }
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        
        return config;
    }
	
	/**
	 * Reads a single token string from biz.token. If "biz" or "token" is missing or null, the
	 * token stays unset while code and desc are kept.
	 */
	private static TaskResult parseToken(String content) {
        TokenResponse result = new TokenResponse();
        try {
            JSONObject json = new JSONObject(content);
            if (!json.isNull("code")) {
                result.setRetCode(json.getString("code"));
            }
            if(!json.isNull("desc")){
                result.setDesc(json.getString("desc"));
            }
            
            if (!json.isNull("biz")) {
                JSONObject biz = json.getJSONObject("biz");              
                if (!biz.isNull("token")) {
                    if(biz.has("token")){
                        result.setToken(biz.getString("token"));
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        
        return result;
    }
	
	/**
	 * Builds a CouponList from biz.coupons, one CouponEntity per array element in array order.
	 */
	private static TaskResult parseCouponList(String content) {
	    CouponList result = new CouponList();
	    List<CouponEntity> coupons = new ArrayList<CouponEntity>(); 
        try{
            JSONObject userJson = new JSONObject(content);
            result.setRetCode(JsonUtil.getJsonString(userJson,"code"));	   
            result.setDesc(JsonUtil.getJsonString(userJson, "desc"));
            
            JSONObject userBizJson = JsonUtil.getJsonObject(userJson,"biz");		
            JSONArray coupjson = JsonUtil.getJsonArray(userBizJson,"coupons");
           
            // The array's length is read on every pass. An exception from any element ends the
            // loop, and the catch below leaves the coupons list unset, because setCoupons comes
            // after the loop.
            for (int index = 0; index<coupjson.length();index++){
                JSONObject item =  coupjson.getJSONObject(index);
                CouponEntity coupon = new CouponEntity();
                coupon.setCouponCode(JsonUtil.getJsonString(item, "couponCode"));
                coupon.setCouponDesc(JsonUtil.getJsonString(item,"couponDesc"));
                coupon.setCouponType(JsonUtil.getJsonInt(item, "couponType"));
                
                // creatorType is stored on every coupon. It also decides below whether the name is
                // read.
                int creatType = JsonUtil.getJsonInt(item,"creatorType");
                coupon.setCreatorType(creatType);
                // creator type 2 carries the name in "parentPa"
                if (creatType==2) {
                    JSONObject parent = JsonUtil.getJsonObject(item, "parentPa");
                    coupon.setName(JsonUtil.getJsonString(parent,"name"));
                } 
                // id and expireTime are read as longs. For creator types other than 2 the name
                // field is never assigned.
                coupon.setId(JsonUtil.getJsonLong(item, "id"));
                coupon.setExpireTime(JsonUtil.getJsonLong(item, "expireTime"));
                coupons.add(coupon);
            }
            result.setCoupons(coupons);
        } catch(Exception e){      
            Logger.log("ResultParseHelper", "", e);
        }
        
        return result;
	}	
	
	/**
	 * Same per-coupon mapping as parseCouponList, but the result is a generic ListResponse. The
	 * array is checked for null and emptiness first.
	 */
	private static TaskResult parseCouponPage(String content) {
        ListResponse result = new ListResponse();
        List<CouponEntity> coupons = new ArrayList<CouponEntity>(); 
        try{
            JSONObject userJson = new JSONObject(content);
            result.setRetCode(JsonUtil.getJsonString(userJson,"code"));    
            result.setDesc(JsonUtil.getJsonString(userJson, "desc"));
            
            JSONObject userBizJson = JsonUtil.getJsonObject(userJson,"biz");        
            JSONArray coupjson = JsonUtil.getJsonArray(userBizJson,"coupons");
           
            // With a missing or empty array the loop is skipped and an empty list is still set.
            // Callers get an empty list rather than an unset one whenever parsing succeeds.
            if (coupjson!=null && coupjson.length()>0) {
                for (int index = 0; index<coupjson.length();index++){
                    JSONObject item =  coupjson.getJSONObject(index);
                    CouponEntity coupon = new CouponEntity();
                    coupon.setCouponCode(JsonUtil.getJsonString(item, "couponCode"));
                    coupon.setCouponDesc(JsonUtil.getJsonString(item,"couponDesc"));
                    coupon.setCouponType(JsonUtil.getJsonInt(item, "couponType"));
                    coupon.setId(JsonUtil.getJsonLong(item, "id"));
                    coupon.setExpireTime(JsonUtil.getJsonLong(item, "expireTime"));
                    int creatType = JsonUtil.getJsonInt(item,"creatorType");
                    coupon.setCreatorType(creatType);
                    if (creatType==2) {
                        JSONObject parent = JsonUtil.getJsonObject(item, "parentPa");
                        coupon.setName(JsonUtil.getJsonString(parent,"name"));
                    } 
                    coupons.add(coupon);
                }
            }
            result.setList(coupons);
        } catch(Exception e){      
            Logger.log("ResultParseHelper", "", e);
        }
        
        return result;
    }	
	
	/**
	 * Fills a CardInfo2 with the top-level card number, the count from "biz" and one CardInfo per
	 * element of biz.quotas.
	 */
	private static TaskResult parseCardQuotas(String content) {
	    CardInfo2 result = new CardInfo2();
        List<CardInfo> quota = new ArrayList<CardInfo>(); 
        try{
            JSONObject userJson = new JSONObject(content);
            result.setRetCode(JsonUtil.getJsonString(userJson,"code"));    
            result.setDesc(JsonUtil.getJsonString(userJson, "desc"));
            // cardNo is read from the top level of the response, not from "biz".
            result.setCardNo( JsonUtil.getJsonString(userJson, "cardNo"));
            JSONObject userBizJson = JsonUtil.getJsonObject(userJson,"biz");        
            JSONArray coupjson = JsonUtil.getJsonArray(userBizJson,"coupons");
            // The JSON "count" is stored through setCounter.
            result.setCounter(JsonUtil.getJsonInt(userBizJson, "count"));
            JSONArray quotajson = JsonUtil.getJsonArray(userBizJson,"quotas");
           
            // Each quota element maps to a CardInfo in array order. If any element fails,
            // setQuotas is never reached and the result carries no quota list.
            for (int index = 0; index<quotajson.length(); index++){
                JSONObject item =  quotajson.getJSONObject(index);
                CardInfo card = new CardInfo();
                
                card.setQuotaId(JsonUtil.getJsonLong(item, "quotaId"));
                card.setUserId(JsonUtil.getJsonLong(item, "userId"));
                card.setName(JsonUtil.getJsonString(item, "name"));
                card.setDescription(JsonUtil.getJsonString(item, "description"));
                card.setCardNo(JsonUtil.getJsonString(item, "cardNo"));
                card.setExpireTime(JsonUtil.getJsonString(item, "expireTime"));
                card.setScore(JsonUtil.getJsonString(item, "score"));
                card.setType(JsonUtil.getJsonString(item, "type"));
                card.setBeginTime(JsonUtil.getJsonString(item, "beginTime"));
                // The used, remaining and currently needed quantities are doubles. Times, score,
                // type, discount and the giving schedule stay as strings.
                card.setAccumulateUsedQuantity(JsonUtil.getJsonDouble(item, "accumulateUsedQuantity"));
                card.setRemainQuantity(JsonUtil.getJsonDouble(item, "remainQuantity"));
                card.setCurrentNeedQuantity(JsonUtil.getJsonDouble(item, "currentNeedQuantity"));
                card.setDiscount(JsonUtil.getJsonString(item, "discount"));
                card.setQuotaGivingSchedule(JsonUtil.getJsonString(item,"quotaGivingSchedule"));
                quota.add(card);
            }
            result.setQuotas(quota);
        } catch(Exception e){      
            Logger.log("ResultParseHelper", "", e);
        }
        
        return result;
    }	
	
	/**
	 * Login parser for type 1004. It reads the same session id, error count and user fields as
	 * parseSessionInfo, but returns a LoginResult.
	 */
	private static TaskResult parseLoginInfo(String content) {
        LoginResult result = new LoginResult();
        try {
            JSONObject json = new JSONObject(content);
            if (!json.isNull("code")) {
                result.setRetCode(json.getString("code"));
            }
            if(!json.isNull("desc")){
                result.setDesc(json.getString("desc"));
            }
            
            if (!json.isNull("biz")) {
                JSONObject biz = json.getJSONObject("biz");
                if (biz != null) {                    
                    if (!biz.isNull("sessionId")) {
                        result.setSessionid(biz.getString("sessionId"));
                    }
                    if (!biz.isNull("loginErrorCount")) {
                        result.setLoginerrorcount(biz.getInt("loginErrorCount"));
                    } 
                    UserInfo user = new UserInfo();
                    if (!biz.isNull("userInfo")) {
                        JSONObject userInfo = biz.getJSONObject("userInfo");
                        if (!userInfo.isNull("userId")) {
                            user.setUserId(userInfo.getLong("userId"));
                        }
                        if (!userInfo.isNull("userName")) {
                            user.setNickname(userInfo.getString("userName"));
                        }
                    }
                    result.setUserInfoEntity(user);
                }
            }
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        
        return result;
    }
	
    /**
     * Reads a paged order list. The total "count" and the "orderList" entries under "biz" become
     * an OrderListResult.
     */
    private static TaskResult parseOrderList(String content) {
        OrderListResult result = new OrderListResult();
        try{
            JSONObject userJson = new JSONObject(content);
            result.setRetCode(JsonUtil.getJsonString(userJson,"code"));     
            result.setDesc(JsonUtil.getJsonString(userJson, "desc"));
            
            JSONObject userBizJson = JsonUtil.getJsonObject(userJson,"biz");        
            if (userBizJson!=null) {
                // count is set even when orderList is missing or empty, so a page with no orders
                // still reports the total.
                result.setCount(JsonUtil.getJsonInt(userBizJson, "count"));
                JSONArray orderlistjson = JsonUtil.getJsonArray(userBizJson,"orderList");
                if ((orderlistjson!=null)&&(orderlistjson.length()>0)) {
                    // The list is created on the first pass of the loop. Since the loop runs only
                    // for a non-empty array, the list is non-null whenever setOrderlist is
                    // reached.
                    ArrayList<OrderInfo3> orderlist = null; 
                    int len = orderlistjson.length();
                    for (int index = 0; index<len; index++){
                        if (orderlist==null) {                    
                            orderlist = new ArrayList<OrderInfo3>(); 
                        }
                            
                        JSONObject itemjson =  orderlistjson.getJSONObject(index);
                        // Null elements are skipped rather than added, so the list can be shorter
                        // than the array.
                        if (itemjson!=null) {
                            OrderInfo3 item = new OrderInfo3();
                                                    
                            // Every order field is copied as a string, including prices, times and
                            // status codes. Callers must convert them to other types themselves.
                            item.setAccuracy(JsonUtil.getJsonString(itemjson,"accuracy"));
                            item.setCompletetime(JsonUtil.getJsonString(itemjson,"completeTime"));
                            item.setEstablishtime(JsonUtil.getJsonString(itemjson,"establishTime"));

                            item.setFrom(JsonUtil.getJsonString(itemjson,"from"));
                            item.setIspaylock(JsonUtil.getJsonString(itemjson,"isPayLock"));
                            item.setMarkrole(JsonUtil.getJsonString(itemjson,"markRole"));
                        
                            item.setMetadata(JsonUtil.getJsonString(itemjson,"metaData"));
                            item.setNeedinvoice(JsonUtil.getJsonString(itemjson,"needInvoice"));
                            item.setNeedtimeline(JsonUtil.getJsonString(itemjson,"needTimeLine"));
                                
                            item.setOrderdesc(JsonUtil.getJsonString(itemjson,"orderDesc"));
                            item.setOrderid(JsonUtil.getJsonString(itemjson,"orderId"));
                            item.setOrdername(JsonUtil.getJsonString(itemjson,"orderName"));
                            
                            item.setOrderstatus(JsonUtil.getJsonString(itemjson,"orderStatus"));
                            item.setOrdertime(JsonUtil.getJsonString(itemjson,"orderTime"));
                            item.setOriginalprice(JsonUtil.getJsonString(itemjson,"originalPrice"));
                            
                            item.setPaidtime(JsonUtil.getJsonString(itemjson,"paidTime"));
                            item.setPaymoney(JsonUtil.getJsonString(itemjson,"payMoney"));
                            item.setType(JsonUtil.getJsonString(itemjson,"type"));
                            orderlist.add(item);
                        }
                        
                    }
                    
                    result.setOrderlist(orderlist);
                }

            }
        } catch(Exception e){      
            // Failures here go to Logger.debug, not Logger.log as in the other parsers, so they
            // may not show in the same log output.
            Logger.debug("ResultParseHelper", "", e);
        }
        
        return result;
    }	

    /**
     * Returns code and desc with an empty quota list; the body is not read beyond the envelope. If
     * the body is not JSON, setQuotas is skipped and the list stays unset.
     */
    private static TaskResult parseEmptyQuotas(String content) {
        CardInfo2 result = new CardInfo2();
        List<CardInfo> quota = new ArrayList<CardInfo>(); 
        try{
            JSONObject userJson = new JSONObject(content);
            result.setRetCode(JsonUtil.getJsonString(userJson,"code"));    
            result.setDesc(JsonUtil.getJsonString(userJson, "desc"));
   
            result.setQuotas(quota);
        } catch(Exception e){      
            Logger.log("ResultParseHelper", "", e);
        }
        
        return result;
    }	
    
    /**
     * Identical in effect to parseEmptyQuotas but serves type 2004. It also sets an empty quota
     * list only after the body has parsed as JSON.
     */
    private static TaskResult parseEmptyQuotaList(String content) {
        CardInfo2 result = new CardInfo2();
        List<CardInfo> quota = new ArrayList<CardInfo>(); 
        try{
            JSONObject userJson = new JSONObject(content);
            result.setRetCode(JsonUtil.getJsonString(userJson,"code"));    
            result.setDesc(JsonUtil.getJsonString(userJson, "desc"));
   
            result.setQuotas(quota);
        } catch(Exception e){      
            Logger.log("ResultParseHelper", "", e);
        }
        
        return result;
    }   
    
	/**
	 * Reads one long, biz.fileSize. Without "biz" only code and desc are filled.
	 */
	private static TaskResult parseFileSize(String content) {
        FileSizeResponse ret = new FileSizeResponse();
        try {
            JSONObject json = new JSONObject(content);
            ret.setRetCode(JsonUtil.getJsonString(json, "code"));
            ret.setDesc(JsonUtil.getJsonString(json, "desc"));
            JSONObject bizobj = JsonUtil.getJsonObject(json, "biz");
            if(bizobj != null){
                ret.setFileSize(JsonUtil.getJsonLong(bizobj, "fileSize"));
            }
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        return ret;
    }
	
    /**
     * Reads invoice details kept under biz.invoiceInfo. The text of that value is parsed again as
     * its own JSON object before its fields are read.
     */
    private static TaskResult parseInvoiceInfo(String content) {
        InvoiceInfo ret = new InvoiceInfo();
        try {
            JSONObject json = new JSONObject(content);
            ret.setRetCode(JsonUtil.getJsonString(json, "code"));
            ret.setDesc(JsonUtil.getJsonString(json, "desc"));
            JSONObject bizobj = JsonUtil.getJsonObject(json, "biz");
            // getString returns the value's text whether the server sends a nested object or a
            // JSON-encoded string. Either form then parses here. If "biz" or "invoiceInfo" is
            // missing, the exception is caught and only code and desc are set.
            JSONObject bizInvoice = new JSONObject(bizobj.getString("invoiceInfo"));
            if(bizInvoice != null){
                ret.setInvoiceContent(JsonUtil.getJsonString(bizInvoice, "invoiceContent"));
                ret.setInvoiceTitle(JsonUtil.getJsonString(bizInvoice, "invoiceTitle"));
                // invoiceType is the one numeric field; the taker's details and the tax
                // registration number stay as strings.
                ret.setInvoiceType(JsonUtil.getJsonInt(bizInvoice, "invoiceType"));
                ret.setTakerAddr(JsonUtil.getJsonString(bizInvoice, "takerAddr"));
                ret.setTakerName(JsonUtil.getJsonString(bizInvoice, "takerName"));
                ret.setTakerTel(JsonUtil.getJsonString(bizInvoice, "takerTel"));
                ret.setTaxpayerRegNum(JsonUtil.getJsonString(bizInvoice, "taxpayerRegNum"));
            }
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        return ret;
    }	
	
	
    /**
     * Builds a full order view: service time from "biz", order fields from biz.order, an optional
     * invoice and a list of audio files. Each audio file may carry an estimate parsed from its own
     * JSON string.
     */
    private static TaskResult parseOrderDetail(String content) {
        OrderDetail order = new OrderDetail();
        try {
            JSONObject json = new JSONObject(content);
            order.setRetCode(JsonUtil.getJsonString(json, "code"));
            order.setDesc(JsonUtil.getJsonString(json, "desc"));
            JSONObject obn = JsonUtil.getJsonObject(json, "biz");
            // serviceTime is read from "biz" before the null check, and "biz" is then replaced by
            // its nested "order" object.
            order.setServicetime(JsonUtil.getJsonString(obn, "serviceTime"));
            if(obn != null){
                obn = JsonUtil.getJsonObject(obn,"order");
            }
            if(obn != null){
                // ret is only another name for order, so everything set through ret lands on the
                // object returned at the end.
                OrderDetail ret = order; 
                ret.setAccuracy(JsonUtil
                        .getJsonString(obn, "accuracy"));
                ret.setCompletetime(JsonUtil
                        .getJsonString(obn, "completeTime"));
                ret.setEstablishtime(JsonUtil
                        .getJsonString(obn, "establishTime"));
                ret.setEstimatetime(JsonUtil
                        .getJsonString(obn, "estimateTime"));
                ret.setFrom(JsonUtil.getJsonString(obn, "from"));
                ret.setIspaylock(JsonUtil.getJsonString(obn, "isPayLock"));
                ret.setMarkrole(JsonUtil.getJsonString(obn, "markRole"));
                ret.setMetadata(JsonUtil.getJsonString(obn, "metaData"));
                ret.setNeedinvoice(JsonUtil.getJsonString(obn, "needInvoice"));
                ret.setNeedtimeline(JsonUtil.getJsonString(obn, "needTimeLine"));
                ret.setOrderdesc(JsonUtil.getJsonString(obn, "orderDesc"));
                ret.setOrderid(JsonUtil.getJsonString(obn, "orderId"));
                ret.setOrdername(JsonUtil.getJsonString(obn, "orderName"));
                ret.setOrderstatus(JsonUtil.getJsonString(obn, "orderStatus"));
                ret.setOrdertime(JsonUtil.getJsonString(obn, "orderTime"));
                ret.setOriginalprice(JsonUtil.getJsonString(obn,
                        "originalPrice"));
                ret.setPaidtime(JsonUtil.getJsonString(obn, "paidTime"));
                ret.setPaymoney(JsonUtil.getJsonString(obn, "payMoney"));
                ret.setTradeType(JsonUtil.getJsonInt(obn, "tradeType"));
                ret.setType(JsonUtil.getJsonString(obn, "type"));
                ret.setPaymentCountdown(JsonUtil.getJsonLong(obn, "paymentCountdown"));
                
                // invoiceInfo arrives as a JSON string inside the order. It is parsed again only
                // when it is not blank, so an empty string leaves the invoice unset.
                String invoiceStr = JsonUtil.getJsonString(obn, "invoiceInfo");
                if(!StringUtils.isBlank(invoiceStr)){
                    JSONObject objInvoice = new JSONObject(invoiceStr);
                    if(objInvoice != null){
                        InvoiceInfo2 info2 = new InvoiceInfo2();
                        info2.setInvoiceContent(JsonUtil.getJsonString(objInvoice,"invoiceContent"));
                        info2.setInvoiceTitle(JsonUtil.getJsonString(objInvoice,"invoiceTitle"));
                        // Unlike parseInvoiceInfo, the invoice type here is kept as a string on
                        // InvoiceInfo2.
                        info2.setInvoiceType(JsonUtil.getJsonString(objInvoice,"invoiceType"));
                        info2.setTakerAddr(JsonUtil.getJsonString(objInvoice,"takerAddr"));
                        info2.setTakerName(JsonUtil.getJsonString(objInvoice,"takerName"));
                        info2.setTakerTel(JsonUtil.getJsonString(objInvoice,"takerTel"));
                        info2.setTaxpayerRegNum(JsonUtil.getJsonString(objInvoice,"taxpayerRegNum"));
                        
                        ret.setInvoiceInfo(info2);
                    }   
                }
                
                JSONArray audios = JsonUtil.getJsonArray(obn, "audioList");
                // The audio list is set only when audioList has at least one element. An order
                // without audio keeps its default audio list.
                if((audios != null) && (audios.length()>0)){
                    ArrayList<AudioDetail> audiolist = new ArrayList<AudioDetail>();
                    int len = audios.length();
                    for(int i = 0;i<len;i++){
                        JSONObject item =audios.getJSONObject(i);
                        if(item != null){
                            AudioDetail detail = new AudioDetail();
                            detail.setAudiodesc(JsonUtil.getJsonString(item, "audioDesc"));
                            detail.setAudioid(JsonUtil.getJsonString(item, "audioId"));
                            detail.setAudioname(JsonUtil.getJsonString(item, "audioName"));
                            detail.setAudioprice(JsonUtil.getJsonString(item, "audioPrice"));
                            detail.setAudiotime(JsonUtil.getJsonString(item, "audioTime"));
                            detail.setAudiotitle(JsonUtil.getJsonString(item, "audioTitle"));
                            detail.setConvertstatus(JsonUtil.getJsonString(item, "convertStatus"));
                            detail.setEstimatestatus(JsonUtil.getJsonString(item, "estimateStatus"));
                            detail.setTranscriptstatus(JsonUtil.getJsonString(item, "transcriptStatus"));
                            detail.setEstimateresult(JsonUtil.getJsonString(item, "estimateResult"));
                            // The estimate result is stored raw and then re-read from the detail.
                            // When it is not blank it is parsed into an AudioQuote, with every
                            // estimate field kept as a string.
                            String tmp = detail.getEstimateresult();
                            if(!StringUtils.isBlank(tmp)){
                                // If the estimate text is not valid JSON, this throws and ends all
                                // parsing. The audio list is then never attached, though the order
                                // fields above stay set.
                                JSONObject objEstimate = new JSONObject(tmp);
                                if(objEstimate != null){
                                    AudioQuote u = new AudioQuote();
                                    u.setBaseUnitPrice(JsonUtil.getJsonString(objEstimate, "baseUnitPrice"));
                                    u.setClarity(JsonUtil.getJsonString(objEstimate, "clarity"));
                                    u.setContentType(JsonUtil.getJsonString(objEstimate, "contentType"));
                                    u.setDialect(JsonUtil.getJsonString(objEstimate, "dialect"));
                                    u.setDomain(JsonUtil.getJsonString(objEstimate, "domain"));
                                    u.setEstimatedUnitPrice(JsonUtil.getJsonString(objEstimate, "estimatedUnitPrice"));
                                    u.setNoise(JsonUtil.getJsonString(objEstimate, "noise"));
                                    u.setPrice(JsonUtil.getJsonString(objEstimate, "price"));
                                    u.setQualityType(JsonUtil.getJsonString(objEstimate, "qualityType"));
                                    u.setReject(JsonUtil.getJsonString(objEstimate, "reject"));
                                    u.setSenceDesc(JsonUtil.getJsonString(objEstimate, "senceDesc"));
                                    u.setSpeakerQuantity(JsonUtil.getJsonString(objEstimate, "speakerQuantity"));
                                    u.setTransTime(JsonUtil.getJsonString(objEstimate, "transTime"));
                                    u.setVolume(JsonUtil.getJsonString(objEstimate, "volume"));
                                    
                                    detail.setResult(u);
                                }
                            }
                            audiolist.add(detail);
                        }
                    }
                    ret.setAudioInfos(audiolist);
                }
            }
        } catch(Exception e){
            Logger.log("ResultParseHelper","",e);
        }
        return order;
    }	
   
    /**
     * Reads biz.expectCompleteTime as a string. A missing "biz" leaves only code and desc.
     */
    private static TaskResult parseExpectTime(String content) {
        CompletionEstimate result = new CompletionEstimate();
        try{
            JSONObject userJson = new JSONObject(content);
            result.setRetCode(JsonUtil.getJsonString(userJson,"code"));     
            result.setDesc(JsonUtil.getJsonString(userJson, "desc"));
            
            JSONObject userBizJson = JsonUtil.getJsonObject(userJson,"biz");        
            if (userBizJson!=null) {
                result.setExpectcompletetime(JsonUtil.getJsonString(userBizJson, "expectCompleteTime"));
            }
        } catch(Exception e){      
            Logger.log("ResultParseHelper", "", e);
        }
        
        return result;
    }	
    
	/**
	 * Reads payCode and payInfo from "biz" as strings for the payment step.
	 */
	private static TaskResult parsePayInfo(String content) {
        PayInfo ret = new PayInfo();
        try {
            JSONObject json = new JSONObject(content);
            ret.setRetCode(JsonUtil.getJsonString(json, "code"));
            ret.setDesc(JsonUtil.getJsonString(json, "desc"));
            JSONObject bizobj = JsonUtil.getJsonObject(json, "biz");
            if(bizobj != null){
                ret.setPaycode(JsonUtil.getJsonString(bizobj, "payCode"));
                ret.setPayinfo(JsonUtil.getJsonString(bizobj, "payInfo"));
            }
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        return ret;
    }
	
	/**
	 * Builds a ListResponse of QuotaEntity items from biz.quotas. Each item holds the id, card
	 * number, expiry, name, type, quantities and discount.
	 */
	private static TaskResult parseQuotaList(String content) {
	    ListResponse ret = new ListResponse();
        try {
            JSONObject json = new JSONObject(content);
            ret.setRetCode(JsonUtil.getJsonString(json, "code"));
            ret.setDesc(JsonUtil.getJsonString(json, "desc"));

            JSONObject obn = JsonUtil.getJsonObject(json, "biz");
            if(obn != null){
                JSONArray quotas = JsonUtil.getJsonArray(obn, "quotas");
                // The list is set only for a non-empty array, so a missing or empty quotas array
                // leaves the result list at its default.
                if((quotas != null) &&(quotas.length()>0)){
                    List<QuotaEntity> qList = new ArrayList<QuotaEntity>();
                    int len = quotas.length();
                    for(int i = 0;i<len;i++){
                        JSONObject item = quotas.getJSONObject(i);
                        QuotaEntity q = new QuotaEntity();
                        q.setExpireTime(JsonUtil.getJsonString(item, "expireTime"));
                        q.setCardNo(JsonUtil.getJsonString(item, "cardNo"));
                        q.setQuotaId(JsonUtil.getJsonLong(item, "quotaId"));
                        q.setDescription(JsonUtil.getJsonString(item, "description"));
                        q.setName(JsonUtil.getJsonString(item, "name"));
                        q.setQuotaType(JsonUtil.getJsonString(item, "quotaType"));
                        q.setAccumulateUsedQuantity(JsonUtil.getJsonDouble(item, "accumulateUsedQuantity"));
                        q.setRemainQuantity(JsonUtil.getJsonDouble(item, "remainQuantity"));
                        q.setDiscount(JsonUtil.getJsonString(item, "discount"));
                        qList.add(q);
                    }
                    ret.setList(qList);
                }
            }           
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        
        return ret;
    }    

    
	/**
	 * Reads an order price quote: price and couponPrice strings, then the quota and coupon arrays
	 * under "biz", each copied only when non-empty.
	 */
	private static TaskResult parsePriceQuota(String content) {
	    OrderPriceInfo ret = new OrderPriceInfo();
        try {
            JSONObject json = new JSONObject(content);
            ret.setRetCode(JsonUtil.getJsonString(json, "code"));
            ret.setDesc(JsonUtil.getJsonString(json, "desc"));

            JSONObject obn = JsonUtil.getJsonObject(json, "biz");
            if(obn != null){
                ret.setPrice(JsonUtil.getJsonString(obn, "price"));
                ret.setCouponprice(JsonUtil.getJsonString(obn, "couponPrice"));
                JSONArray quotas = JsonUtil.getJsonArray(obn, "quotas");
                if((quotas != null) &&(quotas.length()>0)){
                    ArrayList<QuotaEntity> qList = new ArrayList<QuotaEntity>();
                    int len = quotas.length();
                    for(int i = 0;i<len;i++){
                        JSONObject item = quotas.getJSONObject(i);
                        QuotaEntity q = new QuotaEntity();
                        // This quota mapping reads fewer fields than parseQuotaList: no card
                        // number, expiry or discount.
                        q.setQuotaId(JsonUtil.getJsonLong(item, "quotaId"));
                        q.setDescription(JsonUtil.getJsonString(item, "description"));
                        q.setName(JsonUtil.getJsonString(item, "name"));
                        q.setQuotaType(JsonUtil.getJsonString(item, "quotaType"));
                        q.setAccumulateUsedQuantity(JsonUtil.getJsonDouble(item, "accumulateUsedQuantity"));
                        q.setRemainQuantity(JsonUtil.getJsonDouble(item, "remainQuantity"));
                        qList.add(q);
                    }
                    ret.setQuotaEntities(qList);
                }
                JSONArray coupons = JsonUtil.getJsonArray(obn, "coupons");
                if((coupons != null) &&(coupons.length()>0)){
                    ArrayList<CouponEntity> cList = new ArrayList<CouponEntity>();
                    int len = coupons.length();
                    for(int i = 0;i<len;i++){
                        JSONObject item = coupons.getJSONObject(i);
                        CouponEntity q = new CouponEntity();
                        // Only the coupon's id is read, and it comes from "couponId" rather than
                        // "id".
                        q.setId(JsonUtil.getJsonLong(item, "couponId"));
                        cList.add(q);
                    }
                    ret.setCouponEntities(cList);
                }
            }           
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        
        return ret;
    }	
	
    /**
     * Reads upload state from "biz" as integers, with only the file id as a string.
     */
    private static TaskResult parseProgress(String content) {
        UploadProgress result = new UploadProgress();
        try{
            JSONObject userJson = new JSONObject(content);
            result.setRetCode(JsonUtil.getJsonString(userJson,"code"));     
            result.setDesc(JsonUtil.getJsonString(userJson, "desc"));
            
            JSONObject userBizJson = JsonUtil.getJsonObject(userJson,"biz");        
            if (userBizJson!=null) {
                result.setMaxupSize(JsonUtil.getJsonInt(userBizJson, "maxUpSize"));
                result.setBlockSize(JsonUtil.getJsonInt(userBizJson, "blockSize"));
                result.setLastIndex(JsonUtil.getJsonInt(userBizJson, "lastIndex"));
                result.setUploadedSize(JsonUtil.getJsonInt(userBizJson, "uploadedSize"));
                result.setFileId(JsonUtil.getJsonString(userBizJson, "fileId"));
                result.setFileDuration(JsonUtil.getJsonInt(userBizJson, "fileDuration"));
            }
        } catch(Exception e){      
            Logger.log("ResultParseHelper", "", e);
        }
        return result;
    } 	
	

    /**
     * Public, unlike the other parsers, so it can be called directly as well as through type 2003.
     * It reads type and result as strings.
     */
    public static TaskResult parseTypeResult(String content) {
        TranscriptResult result = new TranscriptResult();
        try{
            JSONObject userJson = new JSONObject(content);
            result.setRetCode(JsonUtil.getJsonString(userJson,"code"));     
            result.setDesc(JsonUtil.getJsonString(userJson, "desc"));
            
            JSONObject userBizJson = JsonUtil.getJsonObject(userJson,"biz");        
            if (userBizJson!=null) {
                result.setType(JsonUtil.getJsonString(userBizJson, "type"));
                // The JSON "saveTime" is read as a long and stored through setServicetime.
                result.setServicetime(JsonUtil.getJsonLong(userBizJson, "saveTime"));
                result.setResult(JsonUtil.getJsonString(userBizJson, "result"));
            }
        } catch(Exception e){      
            Logger.log("ResultParseHelper", "", e);
        }
        return result;
    } 

	/**
	 * Reads biz.resultPageUrl as a string.
	 */
	private static TaskResult parseResultPageUrl(String content) {
	    ResultPageResponse ret = new ResultPageResponse();
        try {
            JSONObject json = new JSONObject(content);
            ret.setRetCode(JsonUtil.getJsonString(json, "code"));
            ret.setDesc(JsonUtil.getJsonString(json, "desc"));
            JSONObject bizobj = JsonUtil.getJsonObject(json, "biz");
            if(bizobj != null){
                ret.setResultpageurl(JsonUtil.getJsonString(bizobj,"resultPageUrl"));
            }
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        return ret;
    }

	/**
	 * Reuses OrderDetail but fills only the order id from "biz", next to code and desc.
	 */
	private static TaskResult parseOrderId(String content) {
	    OrderDetail result = new OrderDetail();
        try{
            JSONObject userJson = new JSONObject(content);
            result.setRetCode(JsonUtil.getJsonString(userJson,"code"));     
            result.setDesc(JsonUtil.getJsonString(userJson, "desc"));
            
            JSONObject userBizJson = JsonUtil.getJsonObject(userJson,"biz");        
            if (userBizJson!=null) {
                result.setOrderid(JsonUtil.getJsonString(userBizJson, "orderId"));
            }
        } catch(Exception e){      
            Logger.log("ResultParseHelper", "", e);
        }
        
        return result;
    }	
	
	/**
	 * Type 2010 parser; only code and desc are kept.
	 */
	private static TaskResult parseBasicSimple(String content) {
        BaseResponse2 basegresult = new BaseResponse2();
        try {
            JSONObject json = new JSONObject(content);
            basegresult.setRetCode(JsonUtil.getJsonString(json,"code"));
            basegresult.setDesc(JsonUtil.getJsonString(json,"desc"));
            JsonUtil.getJsonObject(json,"biz");
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        
        return basegresult;
    }	
    
	/**
	 * Reads a product list where "biz" is an array, mapping each element to a CardItem.
	 */
	private static TaskResult parseMList(String content) {
        MessageList ret = new MessageList();
        try {
            JSONObject json = new JSONObject(content);
            ret.setRetCode(JsonUtil.getJsonString(json, "code"));
            ret.setDesc(JsonUtil.getJsonString(json, "desc"));
            JSONArray arr =  JsonUtil.getJsonArray(json,"biz");
            if (arr!=null) {
                // The list is attached before the loop. Items added before a failing element stay
                // in the result, because the catch only ends the loop.
                ret.setMlist(new ArrayList<CardItem>());
                for(int i =0;i<arr.length();i++){
                    Object tmp = arr.get(i);
                    if(tmp != null){
                        CardItem item = new CardItem();
                        // getJSONObject throws for an element that is not an object. That ends the
                        // loop, and the items collected so far remain.
                        JSONObject next = arr.getJSONObject(i);
                        item.setCardExpireLimit(JsonUtil.getJsonString(next, "cardExpireLimit"));
                        // couponId is read as an int. expireTime and validBeginTime are longs; the
                        // other fields are strings.
                        item.setCouponId(JsonUtil.getJsonInt(next, "couponId"));
                        item.setName(JsonUtil.getJsonString(next,"name"));
                        item.setOriginalPrice(JsonUtil.getJsonString(next, "originalPrice"));
                        item.setPrice(JsonUtil.getJsonString(next,"price"));
                        item.setProductId(JsonUtil.getJsonString(next,"productId"));
                        item.setPurchaseExpireLimit(JsonUtil.getJsonString(next, "purchaseExpireLimit"));
                        item.setExpireTime(JsonUtil.getJsonLong(next, "expireTime"));
                        item.setValidBeginTime(JsonUtil.getJsonLong(next, "validBeginTime"));
                        ret.getMlist().add(item);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        return ret;
    }
    
	/**
	 * Reads payment trade data from "biz": coupon id, price, store order id, trade info and trade
	 * type, all as strings.
	 */
	private static TaskResult parseTradeInfo(String content) {
	    PayOrderInfo result = new PayOrderInfo();
        try {
            JSONObject json = new JSONObject(content);
            result.setRetCode(JsonUtil.getJsonString(json, "code"));
            result.setDesc(JsonUtil.getJsonString(json, "desc"));
            JSONObject obnj = JsonUtil.getJsonObject(json, "biz");
            if(obnj != null){
                result.setCouponId(JsonUtil.getJsonString(obnj, "couponId"));
                result.setPrice(JsonUtil.getJsonString(obnj, "price"));
                result.setStoreOrderId(JsonUtil.getJsonString(obnj,"storeOrderId"));
                result.setTradeInfo(JsonUtil.getJsonString(obnj,"tradeInfo"));
                result.setTradeType(JsonUtil.getJsonString(obnj, "tradeType"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Logs the raw body at debug level before parsing, then reads the new order's id and price
     * from "biz".
     */
    private static TaskResult parseOrderResult(String content) {
        Logger.debug("orderresult", content);
        CreateOrderResult result = new CreateOrderResult();
        try {
            JSONObject json = new JSONObject(content);
            result.setRetCode(JsonUtil.getJsonString(json, "code"));
            result.setDesc(JsonUtil.getJsonString(json, "desc"));
            JSONObject obnj = JsonUtil.getJsonObject(json, "biz");
            if(obnj != null){
                result.setId(JsonUtil.getJsonString(obnj, "id"));
                result.setPrice(JsonUtil.getJsonString(obnj, "price"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a list of invoices, where "biz" is an array. Each element becomes an
     * InvoiceTransferOrder with its own list of order items.
     */
    private static TaskResult parseInvoiceList(String content) {
        InvoiceListResponse result = new InvoiceListResponse();
        try {
            JSONObject json = new JSONObject(content);
            result.setRetCode(JsonUtil.getJsonString(json, "code"));
            result.setDesc(JsonUtil.getJsonString(json, "desc"));
            JSONArray array = JsonUtil.getJsonArray(json, "biz");
            if(array != null && array.length() > 0){
                List<InvoiceTransferOrder> obj = new ArrayList<InvoiceTransferOrder>();
                int len = array.length();
                for(int i=0; i < len; i++){
                    JSONObject item = array.getJSONObject(i);
                    InvoiceTransferOrder transferOrder = new InvoiceTransferOrder();
                    transferOrder.setInvoiceId(JsonUtil.getJsonString(item, "invoiceId")); 
                    transferOrder.setInvoiceType(JsonUtil.getJsonString(item, "invoiceType")); 
                    transferOrder.setPrice(JsonUtil.getJsonString(item, "price"));
                    // invoiceType is assigned twice from the same key; the second call stores the
                    // same value.
                    transferOrder.setInvoiceType(JsonUtil.getJsonString(item, "invoiceType"));
                    transferOrder.setInvoiceTitle(JsonUtil.getJsonString(item, "invoiceTitle"));
                    transferOrder.setIsElectronicInvoice(JsonUtil.getJsonString(item, "isElectronicInvoice"));
                    transferOrder.setOrderType(JsonUtil.getJsonString(item, "orderType"));
                    transferOrder.setTaxpayerRegNum(JsonUtil.getJsonString(item, "taxpayerRegNum"));
                    transferOrder.setTrackStatus(JsonUtil.getJsonString(item, "trackStatus"));
                    transferOrder.setTrackNum(JsonUtil.getJsonString(item, "trackNum"));
                    transferOrder.setTrackTime(JsonUtil.getJsonString(item, "trackTime"));
                    transferOrder.setRecipientName(JsonUtil.getJsonString(item, "recipientName"));
                    transferOrder.setRecipientAddr(JsonUtil.getJsonString(item, "recipientAddr"));
                    transferOrder.setRecipientTel(JsonUtil.getJsonString(item, "recipientTel"));
                    transferOrder.setOrderCount(JsonUtil.getJsonString(item, "orderCount"));
                    transferOrder.setCreateTime(JsonUtil.getJsonString(item, "createTime"));
                    // orderContent is parsed through parseOrderItems only when present. Any
                    // JSONException it throws aborts the whole invoice list, because
                    // setGetInvoices comes after the loop.
                    JSONArray contentArr = JsonUtil.getJsonArray(item, "orderContent");
                    if(contentArr != null){
                        transferOrder.setOrderContent(parseOrderItems(contentArr));
                    }
                    obj.add(transferOrder);   
                }
                result.setGetInvoices(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Reads only the first element of the "biz" array: title, type and tax registration number.
     * Later elements are ignored.
     */
    private static TaskResult parseInvoiceHead(String content) {
        InvoiceHeader result = new InvoiceHeader();
        try {
            JSONObject json = new JSONObject(content);
            result.setRetCode(JsonUtil.getJsonString(json, "code"));
            result.setDesc(JsonUtil.getJsonString(json, "desc"));
            JSONArray array = JsonUtil.getJsonArray(json, "biz");
            if(array != null && array.length() > 0){
                JSONObject item = array.getJSONObject(0);
                result.setInvoiceTitle(JsonUtil.getJsonString(item, "invoiceTitle")); 
                result.setInvoiceType(JsonUtil.getJsonString(item, "invoiceType")); 
                result.setTaxpayerRegNum(JsonUtil.getJsonString(item, "taxpayerRegNum")); 

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Reads the recipient's name, address and phone from the first element of "biz" into an
     * InvoiceHeader. Later elements are ignored.
     */
    private static TaskResult parseRecipient(String content) {
        InvoiceHeader result = new InvoiceHeader();
        try {
            JSONObject json = new JSONObject(content);
            result.setRetCode(JsonUtil.getJsonString(json, "code"));
            result.setDesc(JsonUtil.getJsonString(json, "desc"));
            JSONArray array = JsonUtil.getJsonArray(json, "biz");
            if(array != null && array.length() > 0){
                JSONObject item = array.getJSONObject(0);
                result.setRecipientAddr(JsonUtil.getJsonString(item, "recipientAddr")); 
                result.setRecipientName(JsonUtil.getJsonString(item, "recipientName")); 
                result.setRecipientTel(JsonUtil.getJsonString(item, "recipientTel")); 
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Logs the raw body and keeps only code and desc. Any Exception is caught, not just
     * JSONException.
     */
    private static TaskResult parseInvoiceOrdersAck(String content) {
	    Logger.log("------getInvoiceOrders-----", content);
	    BaseResponse2 result = new BaseResponse2();
	    try {
	        JSONObject json = new JSONObject(content);
	        result.setRetCode(JsonUtil.getJsonString(json,"code"));
	        result.setDesc(JsonUtil.getJsonString(json,"desc"));
	        
	        JsonUtil.getJsonObject(json,"biz");
	    } catch (Exception e) {
	        Logger.log("ResultParseHelper", "", e);
	    }
	    
	    return result;
    }
    
    /**
     * Builds the list of orders that can go on an invoice, one InvoiceItem per element of "biz".
     * The list is set only when the array is non-empty.
     */
    private static TaskResult parseInvoiceOrderList(String content) {
        InvoiceListResponse result = new InvoiceListResponse();
        try {
            JSONObject json = new JSONObject(content);
            result.setRetCode(JsonUtil.getJsonString(json, "code"));
            result.setDesc(JsonUtil.getJsonString(json, "desc"));
            JSONArray array = JsonUtil.getJsonArray(json, "biz");
            if(array != null && array != null && array.length() > 0){
                List<InvoiceItem> obj = new ArrayList<InvoiceItem>();
                int len = array.length();
                for(int i=0; i < len; i++){
                    JSONObject item = array.getJSONObject(i);
                    InvoiceItem ordersInfo = new InvoiceItem();
                    ordersInfo.setOrderId(JsonUtil.getJsonString(item, "orderId")); 
                    ordersInfo.setOrderName(JsonUtil.getJsonString(item, "orderName")); 
                    ordersInfo.setPrice(JsonUtil.getJsonString(item, "price"));
                    ordersInfo.setOrderDuration(JsonUtil.getJsonString(item, "orderDuration"));
                    ordersInfo.setOrderCategory(JsonUtil.getJsonString(item, "orderCategory"));
                    ordersInfo.setOrderType(JsonUtil.getJsonString(item, "orderType"));
                    ordersInfo.setOrderFrom(JsonUtil.getJsonString(item, "orderFrom"));
                    ordersInfo.setCreateTime(JsonUtil.getJsonString(item, "createTime"));
                    ordersInfo.setPayTime(JsonUtil.getJsonString(item, "payTime"));
                    obj.add(ordersInfo);   
                }
                result.setGetInvoiceList(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Reads one invoice from the "biz" object. It maps the same fields as an entry in
     * parseInvoiceList plus the expected tracking time limit and the tracking company name.
     */
    private static TaskResult parseInvoiceDetail(String content) {
        Logger.log("------getInvoicesDetail-----", content);
        InvoiceTransferOrder transferOrder = new InvoiceTransferOrder();
        try {
            JSONObject json = new JSONObject(content);
            transferOrder.setRetCode(JsonUtil.getJsonString(json,"code"));
            transferOrder.setDesc(JsonUtil.getJsonString(json,"desc"));
            
            JSONObject order = JsonUtil.getJsonObject(json,"biz");
            if(order != null){
                // The invoice id here is taken from the "orderId" key.
                transferOrder.setInvoiceId((JsonUtil.getJsonString(order, "orderId")));
                transferOrder.setInvoiceType(JsonUtil.getJsonString(order, "invoiceType")); 
                transferOrder.setPrice(JsonUtil.getJsonString(order, "price"));
                transferOrder.setInvoiceTitle(JsonUtil.getJsonString(order, "invoiceTitle"));
                transferOrder.setIsElectronicInvoice(JsonUtil.getJsonString(order, "isElectronicInvoice"));
                transferOrder.setOrderType(JsonUtil.getJsonString(order, "orderType"));
                transferOrder.setTaxpayerRegNum(JsonUtil.getJsonString(order, "taxpayerRegNum"));
                transferOrder.setTrackStatus(JsonUtil.getJsonString(order, "trackStatus"));
                transferOrder.setTrackNum(JsonUtil.getJsonString(order, "trackNum"));
                transferOrder.setTrackTime(JsonUtil.getJsonString(order, "trackTime"));
                transferOrder.setRecipientName(JsonUtil.getJsonString(order, "recipientName"));
                transferOrder.setRecipientAddr(JsonUtil.getJsonString(order, "recipientAddr"));
                transferOrder.setRecipientTel(JsonUtil.getJsonString(order, "recipientTel"));
                transferOrder.setOrderCount(JsonUtil.getJsonString(order, "orderCount"));
                transferOrder.setCreateTime(JsonUtil.getJsonString(order, "createTime"));
                transferOrder.setExpectTrackTimeLimit(JsonUtil.getJsonString(order, "expectTrackTimeLimit"));
                transferOrder.setTrackCompanyName(JsonUtil.getJsonString(order, "trackCompanyName"));
                
                // Item parsing is shared with parseInvoiceList. A malformed item aborts here as
                // well, after the invoice's own fields are already set.
                JSONArray orderContent = JsonUtil.getJsonArray(order,"orderContent");
                if(orderContent != null){
                    transferOrder.setOrderContent(parseOrderItems(orderContent));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return transferOrder;
    }

    /** The items of an invoice's orderContent array. */
    private static List<OrderItem> parseOrderItems(JSONArray orderContent) throws JSONException {
        // Throws JSONException for any element that is not an object, leaving error handling to
        // the caller. Every field is copied as a string.
        List<OrderItem> obj = new ArrayList<OrderItem>();
        int len = orderContent.length();
        for(int i=0; i < len; i++){
            OrderItem info = null;
            JSONObject item = orderContent.getJSONObject(i);
            info = new OrderItem();
            info.setOrderId(JsonUtil.getJsonString(item,"orderId")); 
            info.setOrderType(JsonUtil.getJsonString(item,"orderType")); 
            info.setOrderName(JsonUtil.getJsonString(item, "orderName")); 
            info.setOrderCategory(JsonUtil.getJsonString(item,"orderCategory"));
            info.setOrderDuration(JsonUtil.getJsonString(item, "orderDuration"));
            info.setOrderFrom(JsonUtil.getJsonString(item,"orderFrom"));
            info.setCreateTime(JsonUtil.getJsonString(item, "createTime"));
            info.setPrice(JsonUtil.getJsonString(item, "price"));
            obj.add(info);
        }
        return obj;
    }
    
	/**
	 * Reads whether the gift pack exists and whether it is open, both as strings from "biz".
	 */
	private static TaskResult parseGiftPackStatus(String content) {
	    FeatureStatus giftPackStatus = new FeatureStatus();
	    try {
	        JSONObject json = new JSONObject(content);
	        giftPackStatus.setRetCode(JsonUtil.getJsonString(json,"code"));
	        giftPackStatus.setDesc(JsonUtil.getJsonString(json,"desc"));
	        JSONObject obj = JsonUtil.getJsonObject(json,"biz");
	        if(obj != null){
	            giftPackStatus.setIsExist(JsonUtil.getJsonString(obj,"isExist"));
	            giftPackStatus.setIsOpen(JsonUtil.getJsonString(obj,"isOpen"));
	        }
	    } catch (JSONException e) {
	        // The exception itself is not logged, only a fixed message.
	        Logger.log("ResultParseHelper", " getOpenUserGiftPack error");
	    }
	    return giftPackStatus;
	}
	
    /**
     * Reads gift packs where "biz" is an array. Each element is converted through JsonEntityParser
     * into an OrderInfo, whose product is then mapped onto a CardItem.
     */
    private static TaskResult parseGiftPackList(String content) {
        MessageList ret = new MessageList();
        try {
            JSONObject json = new JSONObject(content);
            ret.setRetCode(JsonUtil.getJsonString(json, "code"));
            ret.setDesc(JsonUtil.getJsonString(json, "desc"));
            JSONArray arr =  JsonUtil.getJsonArray(json,"biz");
            if (arr!=null) {
                @SuppressWarnings({ "unchecked", "rawtypes" })
                JsonEntityParser genericParser = new JsonEntityParser();
                // As in parseMList, the list is attached before the loop, so items parsed before a
                // failure are kept.
                ret.setMlist(new ArrayList<CardItem>());
                for(int i =0;i<arr.length();i++){
                    Object tmp = arr.get(i);
                    if(tmp != null){
                        CardItem item = new CardItem();
                        // The element is turned back into text and handed to the generic parser
                        // together with the target class. The cast assumes it returns an
                        // OrderInfo.
                        OrderInfo u = (OrderInfo) genericParser.parse(OrderInfo.class, arr.getJSONObject(i).toString());
                        item.setCardExpireLimit(u.getProduct().getCardExpireLimit());
                        item.setExpireType(u.getProduct().getExpireType());
                        // The product id serves as the coupon id and, converted to text, as the
                        // product id. The price comes from the order's final price, not the
                        // product's.
                        item.setCouponId(u.getProduct().getId());
                        item.setProductId("" + u.getProduct().getId());
                        item.setName(u.getProduct().getName());
                        item.setOriginalPrice(u.getProduct().getOriginalPrice());
                        item.setPrice(u.getFinalPrice());
                        item.setType(u.getProduct().getType());
                        ret.getMlist().add(item);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        return ret;
    }
	
 	/**
 	 * Keeps only code and desc. Failures log a fixed message without the exception.
 	 */
 	private static TaskResult parseOpenUserGiftPack(String content) {
	    BaseResponse2 basegresult = new BaseResponse2();
        try {
            JSONObject json = new JSONObject(content);
            basegresult.setRetCode(JsonUtil.getJsonString(json,"code"));
            basegresult.setDesc(JsonUtil.getJsonString(json,"desc"));
        } catch (Exception e) {
            Logger.log("ResultParseHelper", " openUserGiftPack error");
        }
        
        return basegresult;
    }
 	
 	/**
 	 * Fills a new sentenceCache with "sentence_type" as first and biz.dst as second, then
 	 * attaches it to the response; each response has its own pair.
 	 */
 	private static TaskResult parseSentence(String content) {
 	    // A new pair per call, so responses never share a sentence object.
 	    TextPair sentenceCache = new TextPair();

        SentenceResponse response = new SentenceResponse();
        try {
            JSONObject json = new JSONObject(content);       
            response.setRetCode(JsonUtil.getJsonString(json,"code"));
            response.setDesc(JsonUtil.getJsonString(json, "desc"));  
            JSONObject data = JsonUtil.getJsonObject(json, "biz");
            String dst = ""; 
            if (data!=null) {
                dst = JsonUtil.getJsonString(data,"dst");                  
            }
            if (json!=null) {               
                // dst stays "" when "biz" is absent.
                sentenceCache.setSecond(dst);                
                // sentence_type is read from the top level of the response, not from "biz".
                sentenceCache.setFirst(JsonUtil.getJsonString(json,"sentence_type"));
            } 

            // Not reached if parsing throws first; the response then carries no sentence.
            response.setSentence(sentenceCache);             
        } catch(Exception e) {        
            Logger.log("ResultParseHelper", "", e);
        }  
          
        return response;
    }
    
 	/**
 	 * Joins the translated text of every element in biz.result into one string. For example,
 	 * [{"dst":"Hello "},{"dst":"world"}] gives "Hello world".
 	 */
 	private static TaskResult parseContent(String content) {
 	    ContentResult result = new ContentResult();
        try {
            JSONObject json = new JSONObject(content);      
            JSONObject data = JsonUtil.getJsonObject(json,"biz");
            // Both lookups come before code and desc are set. An exception thrown by either of
            // them skips the envelope fields as well.
            JSONArray array = JsonUtil.getJsonArray(data, "result");
            result.setRetCode(JsonUtil.getJsonString(json,"code"));
            result.setDesc(JsonUtil.getJsonString(json, "desc"));

            String outStr;
            // With a missing or empty result array, content is never set, so callers see its
            // default rather than an empty string.
            if ((array!=null) && (array.length()!=0)) {
                StringBuilder out = new StringBuilder();
                JSONObject obj;
                int len = array.length();
                for( int i =0;i<len;i++){
                    obj = array.getJSONObject(i);
                    if(obj!= null){
                        outStr =  JsonUtil.getJsonString(obj, "dst");
                        // TextUtils.isEmpty is true for both null and "". Elements without text
                        // add nothing, and no separator is inserted between pieces.
                        if(!TextUtils.isEmpty(outStr)){
                           out.append(outStr); 
                        }                         
                    }                   
                }
                result.setContent(out.toString());
            }
        } catch (Exception e) {
            Logger.log("ResultParseHelper", "", e);
        }
        return result;
 	}
 	
    /**
     * Reads the drainage value as an int from "biz", after code and desc.
     */
    private static TaskResult parseDrainage(String content) {
        DrainageInfo result = new DrainageInfo();
        try {
            JSONObject json = new JSONObject(content);       
            result.setRetCode(JsonUtil.getJsonString(json,"code"));
            result.setDesc(JsonUtil.getJsonString(json, "desc"));  
            JSONObject data = JsonUtil.getJsonObject(json, "biz");
            result.setDrainage(JsonUtil.getJsonInt(data, "drainage"));
        } catch (Exception e) {         
            Logger.log("ResultParseHelper", "", e);
        }         
        return result;
    }
}
