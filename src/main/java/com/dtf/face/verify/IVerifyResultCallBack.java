package com.dtf.face.verify;

/**
 * Receives the verify flow's result code and message, and ends the flow.
 */
public interface IVerifyResultCallBack {

    void sendResAndExit(String code, String msg);
}
