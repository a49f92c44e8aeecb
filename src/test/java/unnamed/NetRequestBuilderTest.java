/*
 * Builds requests with NetRequestBuilder from a KeyValueStore config plus one extra param, and
 * checks what each kind of request carries. setUp fills the config and pins a last-known GPS
 * location, so every run sees the same location. GET requests get the common and system params,
 * POST bodies are encrypted and signed, a raw body gives a multipart request, and plain JSON and
 * binary requests are read without decryption. parseParams is checked for query-string,
 * single-pair, JSON and header-key input.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetRequestBuilderTest {

    private final KeyValueStore config = new KeyValueStore();

    @Before
    public void setUp() {
        config.put("appId", "3001");
        config.put("channel", "store");
        config.put("token", "tk1");
        config.put("signSecret", "s3cret");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(66.55545);
        location.setLatitude(48.856613);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private NetRequestBuilder builder(boolean isPost, String url) {
        Map<String, String> extra = new HashMap<>();
        extra.put("e", "1");
        NetRequestBuilder builder = new NetRequestBuilder(config, extra, isPost);
        // The URL goes straight into paramStore, which the tests also read to see what the builder
        // stored there.
        builder.paramStore.setUrl(url);
        return builder;
    }

    @Test
    public void getCarriesCommonAndSystemParams() {
        NetRequestBuilder builder = builder(false, "http://127.0.0.1/ws/get");
        builder.addParam("q", "v");
        Request request = builder.buildFullRequest("a-b");

        assertTrue(request instanceof GetRequest);
        assertEquals("http://127.0.0.1/ws/get", request.getUrl());
        Map<String, String> p = request.getParams();
        // The same dif value is expected for the multipart request below, since both run with the
        // location from setUp.
        assertEquals("0000000003F78E3A0000000002E97E25", p.get("dif"));
        assertEquals("locationSDK", p.get("diffrom"));
        assertEquals("1", p.get("e"));
        assertEquals("v", p.get("q"));
        assertEquals("store", p.get("channel"));
        assertNotNull(p.get("adiu"));
        assertEquals("400", p.get("_yy_domain"));
        assertEquals("a-b", p.get("_yy_csid"));
        assertEquals("tk1", p.get("_yy_tk"));
        assertEquals("1", p.get("encrypt"));
        assertNotNull(p.get("netType"));
        // 64 characters is the length of a hex-encoded SHA-256 digest, as computed in the POST
        // test.
        assertEquals(64, p.get("_yy_sign").length());
        assertEquals(10000, request.timeout);
    }

    @Test
    public void postBodyIsEncryptedSignedAndDropsToken() throws Exception {
        NetRequestBuilder builder = builder(true, "http://127.0.0.1/ws/post");
        String body = "{\"id\":\"7\",\"forceRemoveToken\":\"1\"}";
        builder.setRequestBody(body);
        builder.setCookie("c=1");
        builder.addSignKeys(Arrays.asList("_yy_ts", "diu", "Cookie"));
        Request request = builder.buildFullRequest("nodash");

        assertTrue(request instanceof PostRequest);
        assertEquals("application/json", request.getHeaders().get("Content-Type"));
        JSONObject json = new JSONObject(decrypt(((BodyRequest) request).getBody()));
        assertEquals("7", json.getString("id"));
        JSONObject common = json.getJSONObject("commonParams");
        assertEquals("store", common.getString("channel"));
        // forceRemoveToken in the body drops _yy_tk from the common params.
        assertFalse(common.has("_yy_tk"));
        // The dashless csid is not used as given; a 36-character value arrives instead.
        assertEquals(36, common.getString("_yy_csid").length());
        // The signature input follows the order given to addSignKeys, with the cookie value in
        // place of Cookie, then the plain body, the URL path and the secret.
        String signed = common.getString("_yy_ts") + common.getString("diu") + "c=1" + body + "/ws/post" + "s3cret";
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(signed.getBytes(StandardCharsets.UTF_8));
        // %064x pads with leading zeros, so a digest that starts with zero bytes still gives 64
        // hex characters.
        assertEquals(String.format("%064x", new BigInteger(1, digest)), common.getString("_yy_sign"));
    }

    private static String decrypt(byte[] body) throws Exception {
        // The body is Base64 text whose first 16 decoded bytes are the IV and whose rest is the
        // AES/CBC ciphertext under Encryptor.KEY.
        byte[] data = Base64.decode(new String(body, StandardCharsets.UTF_8), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Encryptor.KEY, "AES"), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }

    @Test
    public void rawBodyGivesMultipart() {
        NetRequestBuilder builder = builder(true, "http://127.0.0.1/ws/up");
        builder.setRequestBody("{\"n\":\"a b\"}");
        builder.setRawBody("RAW");
        MultipartRequest request = (MultipartRequest) builder.buildFullRequest("a-b");

        assertEquals("RAW", request.rawBody);
        // Form params taken from the JSON body are URL-encoded, a space becoming %20, while the
        // raw body is kept as given.
        assertEquals("a%20b", request.formParams.get("n"));
        assertEquals("0000000003F78E3A0000000002E97E25", request.getParams().get("dif"));
        assertEquals("application/json", request.getHeaders().get("Content-Type"));
    }

    @Test
    public void plainJsonAndBinaryRequests() throws Exception {
        NetRequestBuilder builder = builder(true, "http://127.0.0.1/ws/json");
        builder.setRequestBody("{\"id\":\"7\"}");
        BodyRequest request = (BodyRequest) builder.buildRequest("a-b");
        JSONObject json = new JSONObject(new String(request.getBody(), StandardCharsets.UTF_8));
        assertEquals("7", json.getString("id"));
        // buildRequest keeps the body readable and the token in commonParams, unlike the encrypted
        // POST, and marks the store with output=bin.
        assertEquals("tk1", json.getJSONObject("commonParams").getString("_yy_tk"));
        assertEquals("bin", builder.paramStore.getParams().get("output"));

        byte[] data = {1, 2, 3};
        BinaryRequest binary = (BinaryRequest) builder(true, "http://127.0.0.1/ws/file").buildBinaryRequest(data, "a-b");
        // A binary request reports just the path, not the full URL it was built with.
        assertEquals("/ws/file", binary.getUrl());
        assertArrayEquals(data, binary.getBody());
        assertEquals("a-b", binary.getParams().get("_yy_csid"));
    }

    @Test
    public void parseParamsSplitsQueryPairJsonAndHeaderKey() {
        NetRequestBuilder builder = builder(false, "http://127.0.0.1/ws/get");
        builder.parseParams(true, "a=1&b=x%20y&c");
        builder.parseParams(true, "k=v%20");
        builder.parseParams(true, "{\"j\":2,\"\":\"z\"}");
        builder.parseParams(false, "X-Key");
        builder.addParam("X-Key", "h");

        Map<String, String> form = builder.paramStore.getFormParams();
        assertEquals("1", form.get("a"));
        // In a query string, values are URL-decoded and a key without = gets an empty value, but a
        // lone pair keeps v%20 as is.
        assertEquals("x y", form.get("b"));
        assertEquals("", form.get("c"));
        assertEquals("v%20", form.get("k"));
        assertEquals("2", form.get("j"));
        // A JSON entry with an empty key is dropped.
        assertFalse(form.containsKey(""));
        assertEquals("h", builder.paramStore.getHeaders().get("X-Key"));
        // parseParams(false, ...) registers X-Key as a header key, so addParam sends its value to
        // the headers, not the form.
        assertFalse(form.containsKey("X-Key"));
    }
}
