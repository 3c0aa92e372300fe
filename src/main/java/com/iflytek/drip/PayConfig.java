/*
 * Immutable payment settings: WeChat and QQ ids, a QQ callback scheme, a log switch and an
 * environment mode. Instances come only from Builder.build, because the constructor is private and
 * PayConfig has no setters of its own.
 */
package com.iflytek.drip;

/**
 * DripPay 的配置项
 *
 */
public class PayConfig
{
    private String wxAppId;
    private String wxPartnerId;
    private String qqAppId;
    private String qqBargainerId;
    private String qqCallbackScheme;
    private boolean logEnabled;
    private String envMode;

    private PayConfig() {		
	}

	public String getWxAppId() {
		return wxAppId;
	}

	public String getWxPartnerId() {
		return wxPartnerId;
	}

	public String getQqAppId() {
		return qqAppId;
	}

	public String getQqBargainerId() {
		return qqBargainerId;
	}

	public String getQqCallbackScheme() {
		return qqCallbackScheme;
	}

	public boolean getLogEnabled() {
		return logEnabled;
	}

	public String getEnvMode() {
		return envMode;
	}

	/**
	 * DripPay 配置项生成器。
	 *
	 */
	public static class Builder
	{
	    private String wxAppId;
	    private String wxPartnerId;
	    private String qqAppId;
	    private String qqBargainerId;
	    private String qqCallbackScheme;
	    /**
	     * These defaults apply when no setter is called: logging on and environment mode "00". The
	     * id fields stay null, which DripPay treats as not set.
	     */
	    private boolean logEnabled = true;
	    private String envMode = "00";

		public Builder() {
		}

		/**
		 * 设置微信 App ID。
		 *
		 * @param wxAppId 微信 App ID 值。
		 */
		public void setWxAppId(String wxAppId) {
			this.wxAppId = wxAppId;
		}

		/**
		 * 设置微信 Partner ID。
		 *
		 * @param wxPartnerId 微信 Partner ID 值。
		 */
		public void setWxPartnerId(String wxPartnerId) {
			this.wxPartnerId = wxPartnerId;
		}

		/**
		 * 设置支付环境模式，默认值是 "00"。
		 */
		public void setEnvMode(String envMode) {
			this.envMode = envMode;
		}

		/**
		 * 设置是否启用日志,默认值是启用
		 * @param logEnabled 是否启用日志。
		 */
		public void setLogEnabled(boolean logEnabled) {
			this.logEnabled = logEnabled;
		}

		/**
		 * 生成配置项。
		 *
		 * @return 配置项。
		 */
		public PayConfig build() {
			// Each build copies the builder's current values into a new PayConfig, so later setter
			// calls leave configs that were already built unchanged.
			PayConfig config = new PayConfig();
			config.wxAppId = wxAppId;
			config.wxPartnerId = wxPartnerId;
			config.qqAppId = qqAppId;
			config.qqBargainerId = qqBargainerId;
			config.qqCallbackScheme = qqCallbackScheme;
			config.logEnabled = logEnabled;
			config.envMode = envMode;
			return config;
		}
	}
}
