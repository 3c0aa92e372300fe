/*
 * Null-tolerant readers for an Android Bundle. A null bundle yields null, 0, false or, for
 * getString with a default, that default instead of throwing.
 */
package com.elsavia.msc.business.utils;

import android.os.Bundle;

public class BundleUtil {
	public static String getString(Bundle bundle,String key){
		if(bundle!=null){
			return bundle.getString(key);
		}
		return null;
	}
	public static String getString(Bundle bundle,String key, String defaultValue){
		if(bundle!=null){
			String value = bundle.getString(key);
			// Also returns the default when the key is present but maps to null.
			return value==null ? defaultValue:value;
		}
		return defaultValue;
	}

	public static int getInt(Bundle bundle,String key){
		if(bundle!=null){
			return bundle.getInt(key);
		}
		return 0;
	}
	/**
	 * When bundle is null this overload returns 0, not defaultValue.
	 */
	public static int getInt(Bundle bundle,String key,int defaultValue){
		if(bundle!=null){
			return bundle.getInt(key,defaultValue);
		}
		return 0;
	}

	public static boolean getBoolean(Bundle bundle,String key){
		if(bundle!=null){
			return bundle.getBoolean(key);
		}
		return false;
	}
}
