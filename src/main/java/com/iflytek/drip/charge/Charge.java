/*
 * Parses the server's charge JSON into a Charge and checks that it carries the order fields each
 * channel object later reads from getChannelResult. from2 fills the fields through setters,
 * flattens "channel_result" into a string map, then runs isValid; every failure surfaces as
 * PayException. The four channel names accepted here are the same ones that PayChannelFactory and
 * ResultDispatcher map.
 */
package com.iflytek.drip.charge;

import android.text.TextUtils;

import com.iflytek.drip.exception.PayException;
import com.iflytek.drip.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付对象
 *
 */
public class Charge {
    /**
     * 应用 id
     */
    private String appId;
    /**
     * 支付渠道
     */
    private String channel;
    /**
     * 随机数
     */
    private String nonceStr;
    /**
     * 签名
     */
    private String sign;
    /**
     * 各个渠道的下单参数
     */
    private Map<String, String> channelResult;
    /**
     * 透传参数
     */
    private Object extra;

    /**
     * from2 builds charges through this constructor and then fills them with setters.
     */
    @Deprecated
    public Charge() {
    }

    public static Charge from2(String chargeJsonStr) throws PayException {
        Logger.debug("Charge", "from() chargeJsonStr = " + chargeJsonStr);

        // Null or empty input fails here, before any JSON parsing.
        if (TextUtils.isEmpty(chargeJsonStr)) {
            Logger.debug("Charge", "from() chargeJsonStr is empty");
            throw new PayException("chargeJsonStr is empty");
        }

        Charge charge;
        try {
            charge = new Charge();
            JSONObject jsonObj = new JSONObject(chargeJsonStr);
            // optString yields an empty string for a missing "appid", "nonce_str" or "sign",
            // whereas getString on "channel" throws JSONException when the key is absent.
            charge.setAppId(jsonObj.optString("appid"));
            charge.setChannel(jsonObj.getString("channel"));
            charge.setNonceStr(jsonObj.optString("nonce_str"));
            charge.setSign(jsonObj.optString("sign"));

            // "channel_result" is read as a string and parsed again as its own object; a missing
            // key or an unparseable value becomes a PayException below.
            String channelResultStr = jsonObj.getString("channel_result");
            JSONObject channelResultObj = new JSONObject(channelResultStr);

            HashMap<String, String> channelResult = new HashMap<>();
            JSONArray names = channelResultObj.names();
            // names() is null for an empty object, which leaves an empty map; isValid then rejects
            // that map for every supported channel.
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    String key = names.getString(i);
                    channelResult.put(key, channelResultObj.getString(key));
                }
            }
            charge.setChannelResult(channelResult);
        } catch (JSONException e) {
            // Both syntax errors and missing required keys end here and surface with the same
            // PayException message.
            Logger.debugWithError("Charge", "from() chargeJsonStr is not a valid charge object", e);
            throw new PayException("chargeJsonStr is not a valid charge object");
        }

        // Parsing can succeed and still fail validation: for channel "wxpay" with a channel_result
        // holding prepay_id, nonce_str and pay_sign but no timestamp, isValid returns false, so
        // from2 throws.
        if (!charge.isValid()) {
            Logger.debug("Charge", "from() chargeJsonStr is not a valid charge object");
            throw new PayException("chargeJsonStr is not a valid charge object");
        }

        return charge;
    }

    /**
     * 检查服务器传来的 json 数据是否正确
     */
    public boolean isValid() {
        Logger.debug("Charge", "checkParams()");

        // The checks run as one else-if chain, so only the first problem found is logged, and the
        // result is false on any failure.
        boolean formatRight = true;

        // appId, nonceStr, sign and extra are never checked; only channel and channelResult decide
        // validity.
        if (TextUtils.isEmpty(channel)) {
            Logger.debug("Charge", "checkParams() channel is empty");
            formatRight = false;

        } else if (!"alipay".equals(channel)
                && !"qpay".equals(channel)
                && !"wxpay".equals(channel)
                && !"unionpay".equals(channel)) {
            Logger.debug("Charge", "checkParams() channel is not supported");
            formatRight = false;

        } else if (channelResult == null) {
            Logger.debug("Charge", "checkParams() channelResult is null");
            formatRight = false;

        } else if ("wxpay".equals(channel)) {
            // These four keys are exactly the ones WXPayChannel.init2 reads.
            if (TextUtils.isEmpty(channelResult.get("prepay_id"))) {
                Logger.debug("Charge", "checkParams() prepayId is empty");
                formatRight = false;

            } else if (TextUtils.isEmpty(channelResult.get("nonce_str"))) {
                Logger.debug("Charge", "checkParams() nonceStr is empty");
                formatRight = false;

            } else if (TextUtils.isEmpty(channelResult.get("timestamp"))) {
                Logger.debug("Charge", "checkParams() timestamp is empty");
                formatRight = false;

            } else if (TextUtils.isEmpty(channelResult.get("pay_sign"))) {
                Logger.debug("Charge", "checkParams() paySign is empty");
                formatRight = false;
            }

        } else if ("alipay".equals(channel)) {
            if (TextUtils.isEmpty(channelResult.get("pay_sign"))) {
                Logger.debug("Charge", "checkParams() paySign is empty");
                formatRight = false;
            }

        } else if ("qpay".equals(channel)) {
            // No timestamp is required here because QQPayChannel computes its own when it pays.
            if (TextUtils.isEmpty(channelResult.get("prepay_id"))) {
                Logger.debug("Charge", "checkParams() prepayId is empty");
                formatRight = false;

            } else if (TextUtils.isEmpty(channelResult.get("nonce_str"))) {
                Logger.debug("Charge", "checkParams() nonceStr is empty");
                formatRight = false;

            } else if (TextUtils.isEmpty(channelResult.get("pay_sign"))) {
                Logger.debug("Charge", "checkParams() paySign is empty");
                formatRight = false;
            }

        } else if ("unionpay".equals(channel)) {
            // Only "tn" is required, matching what UNPayChannel passes to its activity.
            if (TextUtils.isEmpty(channelResult.get("tn"))) {
                Logger.debug("Charge", "checkParams() tn is empty");
                formatRight = false;
            }
        }

        return formatRight;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Map<String, String> getChannelResult() {
        return channelResult;
    }

    public void setChannelResult(Map<String, String> channelResult) {
        this.channelResult = channelResult;
    }

    @Override
    public String toString() {
        return "Charge{" +
                "appId='" + appId + '\'' +
                ", channel='" + channel + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", sign='" + sign + '\'' +
                ", channelResult=" + channelResult +
                ", extra=" + extra +
                '}';
    }
}
