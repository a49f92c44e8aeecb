/*
 * Carries the inputs for one face verification call: an Android context, identifiers, tokens and a
 * signature, image, video and frame bytes, OCR info, a face rectangle, a protocol and several
 * string lists. Each setter assigns one field, and all but setExtras and setFaceRect return this
 * so calls can be chained; each getter reads the same field back. Every field is also public, so
 * other code can read or overwrite it directly without the setters, and no method validates or
 * combines fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import com.dtf.face.config.ProtocolContent;
import com.dtf.face.network.model.OCRInfo;

import java.util.List;

public class FaceVerifyRequest
{

    /**
     * Held as a strong reference for as long as this request object lives; setContext keeps
     * whatever Context it is given.
     */
    public Context context;
    public String deviceId;
    public String token;
    public OCRInfo ocrInfo;

    /**
     * The byte-array setters store the caller's array itself, not a copy, so later writes to that
     * array change what this request holds.
     */
    public byte[] imageBytes;
    public byte[] videoBytes;
    public byte[] frameBytes;

    public String requestId;
    /**
     * Independent of imageBytes: setting a path does not load or replace the stored bytes, and the
     * reverse holds too.
     */
    public String imagePath;

    public String signature;
    public String bizToken;

    public String lang;
    public String channel;

    public String appVersion;
    public String nonce;
    public String action;
    /**
     * Defaults to 0.0f until setThreshold runs; setThreshold accepts any float without a range
     * check.
     */
    public float threshold;

    /**
     * Also starts at 0.0f and is stored exactly as given to setScaleRatio.
     */
    public float scaleRatio;

    public Rect faceRect;
    /**
     * The list setters keep the caller's list reference, so adding to that list afterward changes
     * this request's list too; a list never set stays null.
     */
    public List<String> hintList;
    public List<String> sampleList;
    public List<String> photoList;
    public ProtocolContent protocol;
    /**
     * Pairs of strings, null until setExtras is called or the field is assigned directly.
     */
    public List<Pair<String, String>> extras;

    /**
     * Starts at 0; setMode stores any int unchanged.
     */
    public int mode = 0;


    public FaceVerifyRequest setChannel(String channel)
    {
        this.channel = channel;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public FaceVerifyRequest withBytes(byte[] bytes)
    {
        return this;
    }

    public FaceVerifyRequest setOcrInfo(OCRInfo ocrInfo)
    {
        this.ocrInfo = ocrInfo;
        return this;
    }

    public String getImagePath() {
        return imagePath;
    }

    public FaceVerifyRequest setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
        return this;
    }

    public OCRInfo getOcrInfo()
    {
        return ocrInfo;
    }

    public FaceVerifyRequest setHintList(List<String> hintList)
    {
        this.hintList = hintList;
        return this;
    }

    public List<String> getHintList() {
        return hintList;
    }

    public FaceVerifyRequest setSampleList(List<String> sampleList)
    {
        this.sampleList = sampleList;
        return this;
    }

    public List<String> getSampleList() {
        return sampleList;
    }

    public FaceVerifyRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public FaceVerifyRequest setAction(String action) {
        this.action = action;
        return this;
    }

    public String getAction() {
        return action;
    }

    public String getToken() {
        return token;
    }

    public FaceVerifyRequest setBizToken(String bizToken)
    {
        this.bizToken = bizToken;
        return this;
    }

    public String getBizToken() {
        return bizToken;
    }

    public FaceVerifyRequest setSignature(String signature)
    {
        this.signature = signature;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public FaceVerifyRequest setNonce(String nonce)
    {
        this.nonce = nonce;
        return this;
    }

    public String getNonce() {
        return nonce;
    }

    public FaceVerifyRequest setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public FaceVerifyRequest setRequestId(String requestId)
    {
        this.requestId = requestId;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public FaceVerifyRequest setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public FaceVerifyRequest setPhotoList(List<String> photoList)
    {
        this.photoList = photoList;
        return this;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    /**
     * Returns the stored list itself, not a copy, or null if no extras were set.
     */
    public List<Pair<String, String>> getExtras()
    {
        return extras;
    }

    public FaceVerifyRequest setThreshold(float threshold)
    {
        this.threshold = threshold;
        return this;
    }

    public float getThreshold() {
        return threshold;
    }

    public FaceVerifyRequest withText(String text)
    {
        return this;
    }

    public FaceVerifyRequest setProtocol(ProtocolContent protocol)
    {
        this.protocol = protocol;
        return this;
    }

    public ProtocolContent getProtocol() {
        return protocol;
    }

    public FaceVerifyRequest setLang(String lang)
    {
        this.lang = lang;
        return this;
    }

    public String getLang() {
        return lang;
    }

    public FaceVerifyRequest setContext(Context context)
    {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public Rect getFaceRect() {
        return faceRect;
    }

    public FaceVerifyRequest setFrameBytes(byte[] frameBytes) {
        this.frameBytes = frameBytes;
        return this;
    }

    public byte[] getFrameBytes() {
        return frameBytes;
    }

    public FaceVerifyRequest setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
        return this;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    /**
     * Returns void, so in a setter chain it can only be the last call.
     */
    public void setExtras(List<Pair<String, String>> extras) {
        this.extras = extras;
    }

    public float getScaleRatio() {
        return scaleRatio;
    }

    public FaceVerifyRequest setScaleRatio(float scaleRatio)
    {
        this.scaleRatio = scaleRatio;
        return this;
    }

    public FaceVerifyRequest setMode(int mode)
    {
        this.mode = mode;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public FaceVerifyRequest setVideoBytes(byte[] videoBytes) {
        this.videoBytes = videoBytes;
        return this;
    }

    public byte[] getVideoBytes() {
        return videoBytes;
    }

    public FaceVerifyRequest withFlag(boolean flag) {
        return this;
    }

    public FaceVerifyRequest withRectF(RectF rect) {
        return this;
    }
    /**
     * Returns void like setExtras, so it also ends a chain; the Rect reference is stored as given.
     */
    public void setFaceRect(Rect faceRect) {
        this.faceRect = faceRect;
    }

}
