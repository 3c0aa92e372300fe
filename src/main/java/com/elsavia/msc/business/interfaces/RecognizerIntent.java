/*
 * Holds the key names, and one int value, used to pass recognizer settings, recording-segment
 * details and credentials as key/value parameters. The class has only constants and no behaviour.
 */
package com.elsavia.msc.business.interfaces;

public class RecognizerIntent {

    public static final String
            EXT_SAMPLE_RATE = "sample_rate";
    /** 目标语言 */
    public static final String EXT_TRANS_LANGUAGE = "ext_trans_language";
    public static final String  EXT_RECORD_ID = "record_id";

    public static final String RECORD_TYPE = "record_type";
    public static final int RECORDER_ING = 0x3;

    /**
     * 分段相关参数
     */
    public static final String RECORDSEGSEQ = "recordsegseq";//分段序列
    public static final String RECORDSEGBG = "rec.segbg";//分段开始时间
    public static final String RECORDSEGEND = "rec.seged";//分段结束时间
    public static final String RECORDSEGCOUNT = "rec.count";
    public static final String RECORDSEGSPEAKER = "recordsegspeaker";
    public static final String RECTEL = "rec.tel";

    /**
     * Key names for an app id and an access key pair; only the names live here, never the values.
     */
    public static final String ACCESS_KEY_ID = "access_key_id";
    public static final String ACCESS_KEY_SECRET = "access_key_secret";
    public static final String APP_ID = "app_id";
}
