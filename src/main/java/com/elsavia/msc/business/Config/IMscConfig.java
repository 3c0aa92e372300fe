package com.elsavia.msc.business.Config;

import android.os.Bundle;

/**
 * Parameter strings ("key=value,key=value") the engine gets at init, login and session begin.
 */
public interface IMscConfig {
    String getInitParam();

    String getLoginParam();

    /**
     * Unlike the init and login strings, this one is built anew from each session's bundle.
     */
    String getSessionParam(Bundle bundle);

    String getUserId();

    String getUserPass();
}
