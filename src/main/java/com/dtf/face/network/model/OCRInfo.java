package com.dtf.face.network.model;

/**
 * The result of reading an identity document by OCR.
 */
public class OCRInfo {
}
