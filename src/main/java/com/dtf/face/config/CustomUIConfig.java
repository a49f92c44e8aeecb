/*
 * Wraps one error message, which isValid reports as usable only when it is neither null nor empty.
 */
package com.dtf.face.config;

import android.text.TextUtils;

/**
 * A custom UI text.
 */
public class CustomUIConfig {

    public String errMsg;

    public CustomUIConfig(String errMsg) {
        this.errMsg = errMsg;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(errMsg);
    }

    public String getErrMsg() {
        return errMsg;
    }
}
