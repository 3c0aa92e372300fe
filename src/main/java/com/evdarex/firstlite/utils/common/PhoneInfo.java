/*
 * Reads the SIM's operator code from the Android TelephonyManager, splits it into a 3-digit
 * country code (MCC) and a 2-digit network code (MNC), and maps the MNC to a CarrierType. Only the
 * Context constructor obtains the manager, and only when PermissionUtils reports the phone-state
 * permission. The other methods read the manager directly or through getSimOperator.
 */
package com.evdarex.firstlite.utils.common;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.evdarex.firstlite.utils.PermissionUtils;

public class PhoneInfo {
	protected TelephonyManager telephonyManager;

	/**
	 * Throws a bare Exception with no message when the permission check fails, so callers must
	 * catch it instead of receiving an object with no manager.
	 */
	public PhoneInfo(Context context) throws Exception {
		if (PermissionUtils.checkPermission(Manifest.permission.READ_PHONE_STATE)) {
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		} else {
			throw new Exception();
		}
	}

	/**
	 * Assigns nothing: telephonyManager stays null unless it is set through the protected field.
	 */
	public PhoneInfo() {
	}

	/**
	 * 获取SIM卡的运营商代码
	 * 由MCC和MNC组成：MCC为移动国家号码，由3位数字组成，我国为460；MNC为网络id，由2位数字组成，
	 * 中国移动为00，中国联通为01，中国电信为03
	 */
	public String getSimOperator() {
		return telephonyManager.getSimOperator();
	}
	
	public String getMcc() {
		String simOperator = getSimOperator();
		// A null value or one shorter than five characters gives null. E.g. "46001" gives MCC
		// "460"; getMnc takes characters 3 and 4 of the same string, giving "01".
		if (simOperator!=null&&simOperator.length() >= 5) {
			return simOperator.substring(0, 3);
		}
		return null;
	}

	public String getMnc() {
		String simOperator = getSimOperator();
		if (simOperator!=null&&simOperator.length() >= 5) {
			return simOperator.substring(3, 5);
		}
		return null;
	}

	public CarrierType getCarrierType() {
		String mnc = getMnc();
		CarrierType carrierType = null;
		// Only the MNC is compared; the MCC is never checked. A null or blank MNC yields
		// CarrierType.Null rather than a Java null, so this method never returns null. E.g.
		// "46001" gives "01", which gives China_Unicom.
		if (StringUtils.isBlank(mnc)) {
			carrierType = CarrierType.Null;
		} else if (mnc.equals("00") || mnc.equals("02") || mnc.equals("07")) {// 中国移动
			carrierType = CarrierType.China_Mobile;
		} else if (mnc.equals("01")) {// 中国联通
			carrierType = CarrierType.China_Unicom;
		} else if (mnc.equals("03") || mnc.equals("05")) {// 中国电信(CDMA)
			carrierType = CarrierType.China_Telecom;
		} else {
			carrierType = CarrierType.Unknown;
		}
		return carrierType;
	}

	public String getDeviceId(){
		return telephonyManager.getDeviceId();
	}
}
