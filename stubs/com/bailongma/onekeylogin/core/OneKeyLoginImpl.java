package com.bailongma.onekeylogin.core;

import unnamed.LoginCallback;
import unnamed.OneKeyLoginService;

/**
 * Stand-in for the carrier's one-tap sign-in service, which is not rebuilt here. It answers as a
 * phone without carrier support does: not supported, and no mask or token.
 */
public class OneKeyLoginImpl implements OneKeyLoginService {

    public static final int CODE_NOT_SUPPORTED = -1;
    public static final String MESSAGE_NOT_SUPPORTED = "one-key login is not supported on this phone";

    @Override
    public void getUMLoginMask(LoginCallback callback) {
        callback.onFail(CODE_NOT_SUPPORTED, MESSAGE_NOT_SUPPORTED);
    }

    @Override
    public void getUMLoginToken(LoginCallback callback) {
        callback.onFail(CODE_NOT_SUPPORTED, MESSAGE_NOT_SUPPORTED);
    }

    @Override
    public void isSupportUMLogin(LoginCallback callback) {
        callback.onSuccess("false");
    }
}
