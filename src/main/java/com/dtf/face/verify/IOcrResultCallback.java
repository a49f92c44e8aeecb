package com.dtf.face.verify;

/**
 * Receives the result of the OCR step.
 */
public interface IOcrResultCallback {
}
