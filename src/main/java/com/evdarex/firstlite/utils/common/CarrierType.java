package com.evdarex.firstlite.utils.common;

public enum CarrierType {
	/**
	 * Null means the MNC was blank. It does not mean a null reference.
	 */
	Null, China_Mobile /*中国移动*/, China_Unicom /*中国联通*/, China_Telecom/*中国电信*/, Unknown
}
