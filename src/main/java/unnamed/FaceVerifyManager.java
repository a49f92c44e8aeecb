/*
 * Holds the state of one face verification flow in a lazily created shared instance: the request,
 * biz and certify ids, the callbacks and fragment classes the caller supplies, network and OSS
 * settings, and the server Protocol. Most configuration getters read protocol.protocolContent,
 * chiefly its androidClientConfig, and return defaults when it is absent; a few cache their answer
 * in fields that setProtocol or reset put back to -1. setProtocol also pushes the client token
 * into FaceDataFrameInfo and the simple-flags switch into SgomInfoManager. Errors go through
 * reportErrorCode, which logs the code and hands it to the verify result callback on the main
 * thread, and reset clears per-flow callbacks and cached values before the next run.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.alipay.zoloz.toyger.blob.FaceDataFrameInfo;
import com.dtf.face.api.IDTFragment;
import com.dtf.face.api.IDTLoadingFragment;
import com.dtf.face.api.IDTUIListener;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.AndroidDocConfig;
import com.dtf.face.config.Coll;
import com.dtf.face.config.CustomUIConfig;
import com.dtf.face.config.NavigatePage;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.config.Protocol;
import com.dtf.face.config.ProtocolContent;
import com.dtf.face.config.SDKAction;
import com.dtf.face.config.SceneEnv;
import com.dtf.face.config.WishConfig;
import com.dtf.face.log.RecordService;
import com.dtf.face.network.model.NetworkEnv;
import com.dtf.face.utils.ClientConfigUtil;
import com.dtf.face.verify.IFlowCheck;
import com.dtf.face.verify.IOcrResultCallback;
import com.dtf.face.verify.IVerifyResultCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The singleton manager for face verification.
 */
public class FaceVerifyManager {

    /**
     * getInstance reads this without a lock; volatile makes an instance published inside the
     * synchronized block visible to other threads once it is non-null.
     */
    public static volatile FaceVerifyManager instance;
    public String requestId;
    public String bizNo;
    public String certifyId;
    public String certifyUrl;
    public String verifyType;
    public String deviceToken;
    public String sessionToken;
    public IFlowCheck flowCheck;
    public IVerifyResultCallBack verifyResultCallback;
    public IOcrResultCallback ocrResultCallback;
    public IDTUIListener uiListener;
    public Class ocrFragmentClass;
    public Class<? extends IDTFragment> idFragmentClass;
    public Class<? extends IDTFragment> faceFragmentClass;
    public boolean fastPathEnabled;
    public boolean nativeFlowEnabled;
    public Context appContext;
    public WeakReference<Context> contextRef;
    public boolean autoNavigate;
    public String bucketName; // OSS Bucket Name
    public OSSConfig ossConfig;
    public NetworkEnv networkEnv;
    public DefaultUIListener uiCallbackHolder;
    public Protocol protocol;
    public boolean skipVerify;
    /**
     * Default 20; setTimeoutSeconds only replaces it with a positive value.
     */
    public int timeoutSeconds = 20;
    public WishConfig wishConfig;
    /**
     * Caller-supplied strings; resolveErrorMessage looks error keys up here before the bundled
     * code table, and reset clears the map.
     */
    public Map<String, String> customParams = new HashMap<>();
    /**
     * Default 20; setCaptureFrameCount ignores values below 1.
     */
    public int captureFrameCount = 20;
    public boolean cloudEnabled;
    /**
     * Starts true; updateEncryptionFlag turns it off only when the upload config asks for
     * encryption degrade.
     */
    public boolean encryptionEnabled = true;
    public JSONObject extraParams;
    public Class<? extends IDTLoadingFragment> loadingFragmentClass;
    public Class<? extends IDTFragment> livenessFragmentClass;
    public String errorTip;
    public String configJson;
    /**
     * Set through setFlowCancelled and put back to false by reset.
     */
    public boolean flowCancelled = false;
    /**
     * Guards the Z1045 report in getAppContext; nothing in this class sets it back to false, so
     * that report fires at most once per instance.
     */
    public AtomicBoolean errorReported = new AtomicBoolean(false);
    /**
     * Cache for isNearFarLiveness: -1 means not yet decided, 0 means no, 1 means yes.
     */
    public int nearFarLivenessState = -1;
    public String lastErrorCode = "";
    /**
     * Cached OSS expiry in seconds; -1 means not computed yet, and setProtocol and reset both set
     * it back to -1.
     */
    public long ossExpiresAt = -1;
    public boolean initialized = false;

    /**
     * Every manager starts with a fresh request id and a DefaultUIListener as its
     * uiCallbackHolder.
     */
    public FaceVerifyManager() {
        uiCallbackHolder = new DefaultUIListener();
        requestId = IdGenerator.generateId();
    }

    /**
     * Double-checked locking: the outer check skips the lock once an instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static FaceVerifyManager getInstance() {
        if (instance == null) {
            synchronized (FaceVerifyManager.class) {
                if (instance == null) {
                    instance = new FaceVerifyManager();
                }
            }
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Gets the OCR fragment class
     *
     * @return
     */
    public Class getOcrFragmentClass() {
        return ocrFragmentClass;
    }

    /**
     * Gets the request id, generating a new one if absent
     *
     * @return requestId
     */
    public String getRequestId() {
        // Regenerates lazily if setRequestId(null) was called, so this getter does not return
        // null.
        if (requestId == null) {
            requestId = IdGenerator.generateId();
        }
        return requestId;
    }

    public FaceVerifyManager setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    /**
     * Gets the biz number
     *
     * @return bizNo
     */
    public String getBizNo() {
        return bizNo;
    }

    /**
     * 是否为 EKYC 认证类型
     *
     * @return true if the verify type is EKYC
     */
    public boolean isEkyc() {
        // Exact, case-sensitive match, so a null or lower-case verifyType is not EKYC.
        return "EKYC".equals(verifyType);
    }

    /**
     * Fetches a token chosen by verify type and, when configJson holds JSON, writes it back into
     * configJson: EKYC stores the apdid token under apdidToken, every other type stores the guard
     * token under guardToken. For example, configJson {"a":1} with guard token T becomes
     * {"a":1,"guardToken":"T"}. A parse failure is swallowed and leaves configJson as it was; the
     * token is returned either way.
     */
    public String generateToken() {
        String token;
        if (isEkyc()) {
            token = TokenHelper.getApdidToken(this.certifyId);
            if (!TextUtils.isEmpty(configJson)) {
                try {
                    JSONObject jo = JSON.parseObject(configJson);
                    jo.put("apdidToken", token);
                    configJson = jo.toJSONString();
                } catch (Throwable throwable) {
                }
            }
        } else {
            // refreshDeviceToken falls back to the last stored deviceToken when TokenHelper gives
            // nothing, so the token written here may be an earlier one or null.
            token = refreshDeviceToken();
            if (!TextUtils.isEmpty(configJson)) {
                try {
                    JSONObject jo = JSON.parseObject(configJson);
                    jo.put("guardToken", token);
                    configJson = jo.toJSONString();
                } catch (Throwable throwable) {
                }
            }
        }
        return token;
    }

    /**
     * Returns the cached value first; otherwise derives it from the scene's sysTime divided by
     * 1000, plus 15 minutes in seconds. Example: sysTime "5000000" gives 5000 + 900 = 5900.
     */
    public long getOssExpiresAt() {
        if (ossExpiresAt != -1) {
            return ossExpiresAt;
        }
        //ossExpire存在即优先返回，切换其他操作流程时，需要重置ossExpiresAt。重置ossExpiresAt时机，setProcotol
        AndroidClientConfig androidClientConfig = getAndroidClientConfig();
        if (androidClientConfig != null) {
            SceneEnv sceneEnv = androidClientConfig.getSceneEnv();
            if (sceneEnv != null) {
                try {
                    long sysTime = Long.parseLong(sceneEnv.sysTime);
                    // A zero or unparsable sysTime is only logged; ossExpiresAt stays -1, so -1 is
                    // returned and the next call tries again.
                    if (sysTime != 0) {
                        ossExpiresAt = sysTime / 1000 + 15 * 60; // 15min 后过期
                    } else {
                        RecordService.getInstance().recordEvent(3, "ossExpiresException", "errMsg", "sysTime is null");
                    }
                } catch (Throwable throwable) {
                    RecordService.getInstance().recordEvent(3, "ossExpiresException", "errMsg", RecordService.getStackTraceString(throwable));
                }
            }
        }
        return ossExpiresAt;
    }

    /**
     * Tells whether this is NFC mode
     *
     * @return true in NFC mode
     */
    public boolean isNfcMode() {
        // NFC mode depends only on the doc config's collection opType; any missing link in the
        // protocol chain gives false.
        if (protocol != null && protocol.protocolContent != null && protocol.protocolContent.docConfig != null) {
            Coll coll = protocol.protocolContent.docConfig.getColl();
            return coll != null && "NFC".equals(coll.opType);
        }
        return false;
    }

    /**
     * Refreshes the token inside configJson before returning, so each call may fetch a token again
     * and rewrite the stored JSON.
     */
    public String getConfigJson() {
        generateToken();
        return configJson;
    }

    public FaceVerifyManager setConfigJson(String configJson) {
        this.configJson = configJson;
        return this;
    }

    public FaceVerifyManager setFlowCheck(IFlowCheck flowCheck) {
        this.flowCheck = flowCheck;
        return this;
    }

    /**
     * 报错流程处理：记录错误码，并回调退出认证流程
     *
     * @param errorCode 报错的错误码
     * @param errorMsg  报错的异常信息
     */
    public void reportErrorCode(String errorCode, String errorMsg) {

        // Z1040 gets extra handling with the application context before the common logging and
        // exit path.
        if ("Z1040".equals(errorCode)) {
            ErrorCodeHandler.handleZ1040(FaceVerifyManager.getInstance().getAppContext());
        }

        RecordService.getInstance().recordEvent(
                2, "sendErrorCode",
                "errCode", errorCode
        );
        // flush log
        if (!RecordService.NEED_FILE_LOG) {
            // With file logging off, pending records are flushed here before the result callback
            // is invoked.
            RecordService.getInstance().flush(true);
        }
        // sendResAndExit always runs on the main thread: off the main thread it is posted there,
        // and the callback field is read only when the post runs, so a callback cleared by reset
        // in between is skipped.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (FaceVerifyManager.this.verifyResultCallback != null) {
                        FaceVerifyManager.this.verifyResultCallback.sendResAndExit(errorCode, errorMsg);
                    }
                }
            });
        } else {
            if (verifyResultCallback != null) {
                verifyResultCallback.sendResAndExit(errorCode, errorMsg);
            }
        }
    }

    /**
     * Gets the application context
     *
     * @return context
     */
    public Context getAppContext() {
        // When no context was stored, falls back to the ContextHolder context and reports Z1045
        // the first time; if that fallback is also null, initAppContext ignores it and null is
        // returned.
        if (appContext == null) {
            initAppContext(ContextHolder.getInstance().getContext());
            if (!errorReported.getAndSet(true)) {
                reportErrorCode("Z1045", null);
            }
        }
        return appContext;
    }

    public boolean isNearFarLiveness() {
        // Decided once per flow; stays -1 when there is no client config or no algorithm block, so
        // a later call can still decide once a config is present.
        if (nearFarLivenessState == -1) {
            AndroidClientConfig config = FaceVerifyManager.getInstance().getAndroidClientConfig();

            if (config != null) {
                JSONObject algorithm = config.getAlgorithm();

                if (algorithm != null) {
                    JSONArray livenessCombination = algorithm.getJSONArray("liveness_combination");

                    // True only when the liveness_combination array contains the exact string
                    // NearFarLiveness; a missing array counts as no.
                    if (livenessCombination != null && livenessCombination.contains("NearFarLiveness")) {
                        nearFarLivenessState = 1;
                    } else {
                        nearFarLivenessState = 0;
                    }
                }
            }
        }

        return nearFarLivenessState == 1;
    }

    /**
     * 检查生物认证是否已过期
     *
     * @param certifyId
     * @param actionName
     * @param costHours
     * @return
     */
    public boolean isCertificationExpired(String certifyId, String actionName, long costHours) {
        // Delegates with a null error message, which the expiry log records as NULL.
        return checkAndReportExpired(certifyId, actionName, costHours, null);
    }

    /**
     * Sets the capture frame count
     *
     * @param frame the frame count
     */
    public void setCaptureFrameCount(int frame) {
        // Non-positive counts are ignored, so the current count, 20 by default, is kept.
        if (frame > 0) {
            this.captureFrameCount = frame;
        }
    }

    /**
     * Gets the capture frame count
     *
     * @return the frame count of capture frame
     */
    public int getCaptureFrameCount() {
        return captureFrameCount;
    }

    // 是否加密
    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    /**
     * Sets the biz number
     *
     * @param bizNo the biz number
     */
    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    /**
     * Tells whether this is the native or the fast flow
     *
     * @return true if is native or fast flow
     */
    public boolean isFastOrNativeFlow() {
        // True when either the fast path flag or the native flow flag is set.
        return fastPathEnabled || isNativeFlowEnabled();
    }

    public String getLastErrorCode() {
        return lastErrorCode;
    }

    public void setLastErrorCode(String errorCode) {
        lastErrorCode = errorCode;
    }

    public void setErrorTip(String errorTip) {
        this.errorTip = errorTip;
    }

    public String getErrorTip() {
        return errorTip;
    }

    public ProtocolContent getProtocolContent() {
        if (protocol != null) {
            return protocol.protocolContent;
        }
        return null;
    }

    /**
     * Clears per-flow state for a new run: callbacks, custom UI and params, the weak context,
     * client config utilities, cached derived values and the session token, with a fresh request
     * id. The protocol, app context, OSS settings, fastPathEnabled, autoNavigate and errorReported
     * are left as they are.
     */
    public void reset() {
        this.flowCheck = null;
        this.ocrResultCallback = null;
        this.verifyResultCallback = null;
        this.uiListener = null;
        this.requestId = IdGenerator.generateId();
        this.extraParams = null;
        this.loadingFragmentClass = null;
        this.livenessFragmentClass = null;
        this.wishConfig = null;
        CustomUIManager.reset();
        this.customParams.clear();
        try {
            if (this.contextRef != null) this.contextRef.clear();
        } catch (Throwable e) {
        }
        ClientConfigUtil.reset();
        nativeFlowEnabled = false;
        flowCancelled = false;
        // certifyId becomes empty rather than null, so checkAndReportExpired treats any non-empty
        // incoming id as expired until setCertifyId runs.
        certifyId = "";
        nearFarLivenessState = -1;
        ossExpiresAt = -1;
        this.sessionToken = null;
    }

    public JSONObject getExtraParams() {
        return extraParams;
    }

    public FaceVerifyManager setLoadingFragmentClass(Class<? extends IDTLoadingFragment> loadingFragmentClass) {
        this.loadingFragmentClass = loadingFragmentClass;
        if (loadingFragmentClass != null) {
            // Logs the custom guide fragment class name each time a non-null class is set.
            RecordService.getInstance().recordEvent(2, "customContent", "type", "guide", "msg", loadingFragmentClass.getName());
        }
        return this;
    }

    /**
     * Keeps the previous deviceToken when TokenHelper returns null or empty, so a failed fetch
     * does not wipe a known token.
     */
    public String fetchDeviceToken() {
        String token = TokenHelper.getGuardToken(this.certifyId);
        if (token != null && !token.isEmpty()) {
            this.deviceToken = token;
        }
        return deviceToken;
    }

    public boolean isSpecialUiMode() {
        AndroidClientConfig config = getAndroidClientConfig();
        // True only when the client config's ui value equals 993; no config gives false.
        return (config != null && config.getUi() == 993);
    }

    public void putCustomParam(String key, String value) {
        // Null keys are dropped; a null value is stored as given.
        if (key != null) {
            this.customParams.put(key, value);
        }
    }

    public String getCertifyUrl() {
        return certifyUrl;
    }

    /**
     * Falls back to "0" when there is no client config, no suitable map or no suitableType key.
     */
    public String getSuitableType() {
        AndroidClientConfig config = getAndroidClientConfig();
        if (config != null && config.suitable != null && config.suitable.containsKey("suitableType")) {
            return config.suitable.get("suitableType");
        }
        return "0";
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public OSSConfig getProtocolOssConfig() {
        if (protocol != null && protocol.protocolContent != null) {
            return protocol.protocolContent.dtOSSConfig;
        }
        return null;
    }

    public void setCertifyUrl(String certifyUrl) {
        this.certifyUrl = certifyUrl;
    }

    public void setNetworkEnv(NetworkEnv env) {
        this.networkEnv = env;
    }

    public void setSkipVerify(boolean skipVerify) {
        this.skipVerify = skipVerify;
    }

    public IDTUIListener getUiListener() {
        return uiListener;
    }

    public FaceVerifyManager setOcrResultCallback(IOcrResultCallback ocrResultCallback) {
        this.ocrResultCallback = ocrResultCallback;
        return this;
    }

    public void setIdFragmentClass(Class<? extends IDTFragment> idFragmentClass) {
        this.idFragmentClass = idFragmentClass;
    }

    public IOcrResultCallback getOcrResultCallback() {
        return ocrResultCallback;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        // Non-positive values are ignored, keeping the current timeout, 20 by default.
        if (timeoutSeconds > 0) {
            this.timeoutSeconds = timeoutSeconds;
        }
    }

    public boolean isFastPathEnabled() {
        return fastPathEnabled;
    }

    public NetworkEnv getNetworkEnv() {
        return networkEnv;
    }

    public void setCloudEnabled(boolean cloudEnabled) {
        this.cloudEnabled = cloudEnabled;
    }

    public boolean isCloudEnabled() {
        return cloudEnabled;
    }

    public void setFaceFragmentClass(Class<? extends IDTFragment> faceFragmentClass) {
        this.faceFragmentClass = faceFragmentClass;
    }

    public Class<? extends IDTFragment> getFaceFragmentClass() {
        return faceFragmentClass;
    }

    public boolean isFlowCancelled() {
        return flowCancelled;
    }

    /**
     * Without a flowCheck nothing navigates and false is returned.
     */
    public boolean proceedNextFlow(Context fromContext, String stepName, String nextFlow, Map<String, Object> paramsMap) {
        boolean success = false;
        if (flowCheck != null) {
            success = flowCheck.gotoNextFlow(fromContext, stepName, nextFlow, paramsMap);
        }
        return success;
    }

    public AndroidDocConfig getValidDocConfig() {
        if (protocol != null && protocol.protocolContent != null && protocol.protocolContent.docConfig != null) {
            return protocol.protocolContent.docConfig;
        }
        return null;
    }

    public void setOssConfig(OSSConfig ossConfig) {
        // ossConfig must be non-null; its bucket name is copied into bucketName alongside it.
        this.bucketName = ossConfig.BucketName;
        this.ossConfig = ossConfig;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isAutoNavigate() {
        return autoNavigate;
    }

    /**
     * Leaves the flag untouched when no client config or no upload config is present.
     */
    public void updateEncryptionFlag() {
        AndroidClientConfig config = getAndroidClientConfig();
        if (config != null && config.getUpload() != null) {
            this.encryptionEnabled = !config.getUpload().encryptionDegrade;
        }
    }

    /**
     * Sets the verification result callback
     *
     * @param callback the callback
     */
    public FaceVerifyManager setVerifyResultCallback(IVerifyResultCallBack callback) {
        this.verifyResultCallback = callback;
        return this;
    }

    public void setFastPathEnabled(boolean fastPathEnabled) {
        this.fastPathEnabled = fastPathEnabled;
    }

    public Class<? extends IDTFragment> getIdFragmentClass() {
        return idFragmentClass;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * 设置是否使用 Native 流程
     *
     * @param useNativeFlow true 为 Native 流程
     */
    public FaceVerifyManager setNativeFlowEnabled(boolean useNativeFlow) {
        this.nativeFlowEnabled = useNativeFlow;
        return this;
    }

    public OSSConfig getOssConfig() {
        return ossConfig;
    }

    /**
     * An explicitly set ossConfig wins; otherwise the protocol's OSS config is returned and its
     * bucket name copied into bucketName, while the ossConfig field itself stays null.
     */
    public OSSConfig getOssConfigOrDefault() {
        if (ossConfig != null) {
            return ossConfig;
        }
        OSSConfig protocolOssConfig = getProtocolOssConfig();
        if (protocolOssConfig != null) {
            this.bucketName = protocolOssConfig.BucketName;
        }
        return protocolOssConfig;
    }

    /**
     * 设置 Wish 配置
     *
     * @param wishConfig wish配置
     */
    public void setWishConfig(WishConfig wishConfig) {
        // A non-null wish config clears the custom UI configs first; null only clears the field.
        if (wishConfig != null) {
            CustomUIManager.reset();
        }
        this.wishConfig = wishConfig;
    }

    public WishConfig getWishConfig() {
        return wishConfig;
    }

    public void setSuitableType(String type) {
        AndroidClientConfig config = getAndroidClientConfig();
        if (config != null) {
            // Expects the suitable map to exist whenever a client config does; without a config
            // the call does nothing.
            config.suitable.put("suitableType", type);
        }
    }

    /**
     * Sets the context, held weakly
     *
     * @param context
     */
    public void setContextRef(Context context) {
        // Clears the old weak reference before replacing it.
        if (this.contextRef != null) this.contextRef.clear();
        this.contextRef = new WeakReference<>(context);
    }

    public Context getReferencedContext() {
        return this.contextRef != null ? this.contextRef.get() : null;
    }

    public IDTUIListener getUiCallbackHolder() {
        return uiCallbackHolder;
    }

    public String getCustomParam(String key) {
        return this.customParams.get(key);
    }

    /**
     * A positive server limit is used but never below 10; otherwise 30. Example: 4 gives 10, 25
     * gives 25, 0 or no collection config gives 30.
     */
    public int getCaptureFrameLimit() {
        AndroidClientConfig config = getAndroidClientConfig();
        if (config != null) {
            Coll coll = config.getColl();
            if (coll != null) {
                int frameLimit = coll.getCaptureFrameLimit();
                if (frameLimit > 0) {
                    return Math.max(frameLimit, 10);
                }
            }
        }
        return 30;
    }

    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }

    /**
     * Creates the map on first use and merges into it, so later keys overwrite earlier ones.
     */
    public void putExtraParams(JSONObject params) {
        if (this.extraParams == null) {
            this.extraParams = new JSONObject();
        }
        this.extraParams.putAll(params);
    }

    public void setLivenessFragmentClass(Class<? extends IDTFragment> livenessFragmentClass) {
        this.livenessFragmentClass = livenessFragmentClass;
        if (livenessFragmentClass != null) {
            RecordService.getInstance().recordEvent(2, "customContent", "type", "liveness", "msg", livenessFragmentClass.getName());
        }
    }

    public Class<? extends IDTFragment> getLivenessFragmentClass() {
        return livenessFragmentClass;
    }

    /**
     * set the OCR fragment class
     *
     * @param ocrFragmentClass
     */
    public void setOcrFragmentClass(Class ocrFragmentClass) {
        this.ocrFragmentClass = ocrFragmentClass;
    }

    public void setUiListener(IDTUIListener uiListener) {
        this.uiListener = uiListener;
    }

    /**
     * 仅在尚未设置时保存 ApplicationContext
     *
     * @param context
     * @return
     */
    public FaceVerifyManager initAppContext(Context context) {
        // Only the first non-null context is kept, stored as its application context; later calls
        // leave it unchanged.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        return this;
    }


    /**
     * setting protocol
     *
     * @param protocol
     */
    public void setProtocol(Protocol protocol) {
        // The cached OSS expiry was derived from the old protocol's sysTime, so it is cleared
        // before the new protocol is stored.
        ossExpiresAt = -1;
        this.protocol = protocol;
        if (protocol != null && protocol.protocolContent != null) {
            // The client config token takes precedence; an empty or missing one falls back to the
            // protocol content token. A null protocol or content leaves info_cache as it was.
            if (protocol.protocolContent.androidClientConfig != null && !TextUtils.isEmpty(protocol.protocolContent.androidClientConfig.token)) {
                FaceDataFrameInfo.info_cache = protocol.protocolContent.androidClientConfig.token;
            } else {
                FaceDataFrameInfo.info_cache = protocol.protocolContent.token;
            }
        }
        // Runs on every protocol change, including null, which leaves simple-flags detection on.
        applySimpleFlags();

    }

    public AndroidDocConfig getDocConfig() {
        AndroidDocConfig docConfig = null;
        if (protocol != null && protocol.protocolContent != null) {
            docConfig = protocol.protocolContent.docConfig;
        }
        return docConfig;
    }

    public Class<? extends IDTLoadingFragment> getLoadingFragmentClass() {
        return loadingFragmentClass;
    }

    /**
     * Logs the requested type, then returns the error message of the custom UI config looked up by
     * type and default message.
     */
    public String getCustomUiMessage(int type, String defaultMessage) {
        RecordService.getInstance().recordEvent(2, "customContent", "type", "ui", "paramType", String.valueOf(type));
        CustomUIConfig uiConfig = CustomUIManager.getConfig(type, defaultMessage);
        uiConfig.isValid();
        return uiConfig.getErrMsg();
    }

    public String resolveErrorMessage(String errorKey) {
        // errorKey must be non-null. A VerifyError| prefix is removed before the lookups, e.g.
        // VerifyError|Z1001 becomes Z1001.
        if (errorKey.startsWith("VerifyError|")) {
            errorKey = errorKey.replace("VerifyError|", "");
        }
        // A caller-supplied custom param for the key wins over the bundled table.
        String errMsg = FaceVerifyManager.getInstance().getCustomParam(errorKey);
        if (!TextUtils.isEmpty(errMsg)) {
            return errMsg;
        }
        try {
            // The bundled dtf_code_config.json is read and parsed on every call. The plain key is
            // tried before the key with -Android appended, and the message gets the key appended
            // in parentheses. Any read or parse error, including a null appContext, is swallowed
            // and the custom-param result, possibly null or empty, is returned.
            String content = StreamUtils.readToString(appContext.getResources().getAssets().open("dtf_code_config.json"));
            JSONObject jsonObject = JSON.parseObject(content);
            if (jsonObject.containsKey(errorKey)) {
                errMsg = jsonObject.getString(errorKey) + "（" + errorKey + ")";
            } else if (jsonObject.containsKey(errorKey + "-Android")) {
                errMsg = jsonObject.getString(errorKey + "-Android") + "（" + errorKey + ")";
            } else {
                RecordService.getInstance().recordEvent(4, "errConfigParseError", "msg", errorKey + "'s reason is not exist.");
            }
        } catch (Throwable throwable) {
        }
        return errMsg;
    }

    public boolean isOssAsPossible() {
        // Only the explicitly set ossConfig counts; the protocol's OSS config is not consulted
        // here.
        return ossConfig != null && ossConfig.useOSSAsPossible;
    }

    public String refreshDeviceToken() {
        // fetchDeviceToken already stores what it returns.
        return fetchDeviceToken();
    }

    public boolean isSkipVerify() {
        return skipVerify;
    }

    /**
     * Returns null whenever the protocol or its content is missing; most config-derived getters
     * build on this and supply their own defaults.
     */
    public AndroidClientConfig getAndroidClientConfig() {
        AndroidClientConfig clientConfig = null;
        if (protocol != null && protocol.protocolContent != null) {
            clientConfig = protocol.protocolContent.androidClientConfig;
        }
        return clientConfig;
    }

    /**
     * True when any SDK action in the client config is named ocr, ignoring case; no config or an
     * empty list gives false.
     */
    public boolean hasOcrAction() {
        AndroidClientConfig config = getAndroidClientConfig();
        if (config == null) {
            return false;
        }
        ArrayList<SDKAction> actions = config.getSdkActionList();
        if (actions != null && actions.size() > 0) {
            for (SDKAction action : actions) {
                if ("ocr".equalsIgnoreCase(action.actionName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 导航栏配置：优先取 solutionConfig，其次取 androidClientConfig
     *
     * @return
     */
    public NavigatePage getNavigatePage() {
        // solutionConfig.navi is preferred; the client config's navi is used only when that is
        // null.
        NavigatePage navi = null;
        if (this.protocol != null && this.protocol.protocolContent != null) {
            if (protocol.protocolContent.solutionConfig != null) {
                navi = protocol.protocolContent.solutionConfig.navi;
            }
            if (navi == null && protocol.protocolContent.androidClientConfig != null) {
                navi = protocol.protocolContent.androidClientConfig.getNavi();
            }
        }
        return navi;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    /**
     * 检查是否认证已经过期
     *
     * @param certifyId
     * @param actionName
     * @return
     */
    public boolean checkAndReportExpired(String certifyId, String actionName, long cost, String errMsg) {
        boolean expired = false;
        // Expired means the given id is non-empty and differs, ignoring case, from the current
        // certifyId; an empty or null id is never expired. A mismatch is logged with the action,
        // cost and message.
        if (!TextUtils.isEmpty(certifyId) && !certifyId.equalsIgnoreCase(getCertifyId())) {
            RecordService.getInstance().recordEvent(4, "expiredCertification",
                    "certifyId", certifyId,
                    "actionName", actionName,
                    "cost", String.valueOf(cost),
                    "errMsg", (TextUtils.isEmpty(errMsg) ? "NULL" : errMsg));
            expired = true;
        }
        return expired;
    }


    public boolean isNativeFlowEnabled() {
        return nativeFlowEnabled;
    }

    /**
     * Sets auto navigate
     *
     * @param autoNavigate the auto navigate flag
     */
    public void setAutoNavigate(boolean autoNavigate) {
        this.autoNavigate = autoNavigate;
    }

    /**
     * Sets the flow cancelled status
     *
     * @param flowCancelled the status
     */
    public void setFlowCancelled(boolean flowCancelled) {
        this.flowCancelled = flowCancelled;
    }

    /**
     * Pushes the simple-flags switch to SgomInfoManager: only an explicit enable key in the client
     * config can turn it off, and no config or no key leaves it on.
     */
    public void applySimpleFlags() {
        final AndroidClientConfig androidClientConfig = getAndroidClientConfig();
        if (androidClientConfig == null) {
            // 默认打开
            SgomInfoManager.setSimpleFlagsDetect(true);
            return;
        }
        JSONObject simpleFlags = androidClientConfig.getSimpleFlags();
        if (simpleFlags != null && simpleFlags.containsKey("enable")) {
            boolean enable = simpleFlags.getBooleanValue("enable");
            SgomInfoManager.setSimpleFlagsDetect(enable);
            return;
        }
        SgomInfoManager.setSimpleFlagsDetect(true);
    }
}
