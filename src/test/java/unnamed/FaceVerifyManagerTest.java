/*
 * Exercises the FaceVerifyManager singleton, starting each test from a fresh instance. Protocols
 * are parsed with fastjson from single-quoted literals; FULL sets every option, while PLAIN leaves
 * most of them empty so the fallbacks show. The tests cover how protocol fields answer flow
 * questions, the cached OSS expiry, tokens in the config JSON, error message lookup, callback
 * delivery on the main looper and what reset clears. setProtocol also writes static fields on
 * FaceDataFrameInfo and SgomInfoManager, which outlive a test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.alipay.zoloz.toyger.blob.FaceDataFrameInfo;
import com.dtf.face.config.Protocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceVerifyManagerTest {

    private static final String FULL = "{'protocolContent':{'token':'pt','docConfig':{'coll':{'opType':'NFC'}},"
            + "'solutionConfig':{'navi':{}},'androidClientConfig':{'token':'ct','sceneEnv':{'sysTime':'1000000'},"
            + "'algorithm':{'liveness_combination':['Blink','NearFarLiveness']},'coll':{'captureFrameLimit':5},"
            + "'upload':{'encryptionDegrade':true},'navi':{},'simpleFlags':{'enable':false},"
            + "'sdkActionList':[{'actionName':'face'},{'actionName':'OCR'}]}}}";
    private static final String PLAIN = "{'protocolContent':{'token':'pt','docConfig':{'coll':{'opType':'nfc'}},"
            + "'androidClientConfig':{'sceneEnv':{'sysTime':'0'},'algorithm':{},'coll':{},'navi':{},"
            + "'simpleFlags':{},'sdkActionList':[{'actionName':'face'}]}}}";

    private FaceVerifyManager m;
    private Application app;

    @Before
    public void setUp() {
        // Clearing the static instance forces getInstance to build a new manager, so settings from
        // one test do not leak into the next.
        FaceVerifyManager.instance = null;
        m = FaceVerifyManager.getInstance();
        app = RuntimeEnvironment.getApplication();
    }

    private static Protocol parse(String json) {
        return JSON.parseObject(json.replace('\'', '"'), Protocol.class);
    }

    @Test
    public void protocolFromJsonAnswersFlowQuestions() {
        Protocol p = parse(FULL);
        m.setProtocol(p);

        // opType "NFC" turns NFC mode on here, while PLAIN's lowercase "nfc" leaves it off.
        assertTrue(m.isNfcMode());
        assertTrue(m.isNearFarLiveness());
        // The configured limit of 5 is expected back as 10; PLAIN, with an empty coll, gets 30.
        assertEquals(10, m.getCaptureFrameLimit());
        assertTrue(m.hasOcrAction());
        // The navi from solutionConfig wins over the one in androidClientConfig; PLAIN has no
        // solutionConfig, so it falls back to the latter.
        assertSame(p.protocolContent.solutionConfig.navi, m.getNavigatePage());
        assertEquals(1900, m.getOssExpiresAt());
        // The client config token is preferred; PLAIN has none, so the protocol token pt is cached
        // instead.
        assertEquals("ct", FaceDataFrameInfo.info_cache);
        assertFalse(SgomInfoManager.simpleFlagsDetect);
        m.updateEncryptionFlag();
        // encryptionDegrade true turns encryption off, as checked after updateEncryptionFlag has
        // run.
        assertFalse(m.isEncryptionEnabled());
        assertEquals("0", m.getSuitableType());
        m.setSuitableType("2");
        assertEquals("2", m.getSuitableType());
    }

    @Test
    public void plainProtocolFallsBackAndExpiryIsCachedUntilSetProtocol() {
        Protocol p = parse(PLAIN);
        m.setProtocol(p);

        assertFalse(m.isNfcMode());
        assertFalse(m.isNearFarLiveness());
        assertEquals(30, m.getCaptureFrameLimit());
        assertFalse(m.hasOcrAction());
        assertSame(p.protocolContent.androidClientConfig.navi, m.getNavigatePage());
        assertEquals("pt", FaceDataFrameInfo.info_cache);
        assertTrue(SgomInfoManager.simpleFlagsDetect);
        assertEquals(-1, m.getOssExpiresAt());

        p.protocolContent.androidClientConfig.sceneEnv.sysTime = "60000";
        // The -1 from sysTime 0 is not kept, so this read computes 960 from 60000; that value then
        // stays cached through the change to 120000 until setProtocol recomputes it as 1020.
        assertEquals(960, m.getOssExpiresAt());
        p.protocolContent.androidClientConfig.sceneEnv.sysTime = "120000";
        assertEquals(960, m.getOssExpiresAt());
        m.setProtocol(p);
        assertEquals(1020, m.getOssExpiresAt());
    }

    @Test
    public void configJsonCarriesFreshTokenUnderFlowKey() {
        m.setCertifyId("c1");
        // verifyType is set directly on the field; EKYC puts an apdidToken and FACE a guardToken,
        // each made from the certify id, into the JSON, while keys already present, such as a,
        // survive.
        m.verifyType = "EKYC";
        m.setConfigJson("{\"a\":1}");
        JSONObject json = JSON.parseObject(m.getConfigJson());
        assertEquals(TokenHelper.getApdidToken("c1"), json.getString("apdidToken"));
        assertEquals(64, json.getString("apdidToken").length());
        assertNull(json.get("guardToken"));
        assertEquals(1, json.getIntValue("a"));

        m.verifyType = "FACE";
        m.setConfigJson("{}");
        json = JSON.parseObject(m.getConfigJson());
        assertEquals(TokenHelper.getGuardToken("c1"), json.getString("guardToken"));
        // The FACE path also stores the guard token in deviceToken, which differs from the EKYC
        // token.
        assertEquals(m.deviceToken, json.getString("guardToken"));
        assertNotEquals(TokenHelper.getApdidToken("c1"), m.deviceToken);
        assertNull(json.get("apdidToken"));
    }

    @Test
    public void errorMessageFromCustomParamThenAsset() {
        m.initAppContext(app);
        m.putCustomParam("Z1040", "custom");

        // A custom param keyed by the code after the bar wins; Z1045 has none, so its message
        // comes from the app's asset text, and Z9999 matches nothing.
        assertEquals("custom", m.resolveErrorMessage("VerifyError|Z1040"));
        assertEquals("Face verification was started without an app context（Z1045)",
                m.resolveErrorMessage("VerifyError|Z1045"));
        assertNull(m.resolveErrorMessage("Z9999"));
    }

    @Test
    public void errorCodeFromBackgroundReachesCallbackOnMainLooper() throws Exception {
        m.initAppContext(app);
        List<String> got = new ArrayList<>();
        m.setVerifyResultCallback((code, msg) ->
                got.add(code + "/" + msg + "/" + (Looper.myLooper() == Looper.getMainLooper())));

        Thread t = new Thread(() -> m.reportErrorCode("Z1040", "boom"));
        t.start();
        t.join(5000);
        // The call from the worker thread only posts to the main looper, so nothing is seen until
        // that looper is idled; the last field of the result records that the callback ran there.
        assertTrue(got.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Z1040/boom/true"), got);
    }

    @Test
    public void resetClearsTheFlow() {
        List<String> got = new ArrayList<>();
        m.setVerifyResultCallback((code, msg) -> got.add(code));
        m.setFlowCheck((from, step, next, params) -> "face".equals(next));
        assertTrue(m.proceedNextFlow(app, "ocr", "face", null));
        Protocol p = parse(FULL);
        m.setProtocol(p);
        assertEquals(1900, m.getOssExpiresAt());
        m.setCertifyId("c1");
        m.putCustomParam("k", "v");
        String requestId = m.getRequestId();

        m.reset();
        // reset drops the flow check, so the same step is no longer allowed.
        assertFalse(m.proceedNextFlow(app, "ocr", "face", null));
        assertEquals("", m.getCertifyId());
        assertNull(m.getCustomParam("k"));
        assertNotEquals(requestId, m.getRequestId());
        p.protocolContent.androidClientConfig.sceneEnv.sysTime = "60000";
        // The protocol object stays in use; reset only dropped the cached 1900, so the changed
        // sysTime now gives 960.
        assertEquals(960, m.getOssExpiresAt());
        m.initAppContext(app);
        m.reportErrorCode("Z2000", null);
        assertTrue(got.isEmpty());
    }
}
