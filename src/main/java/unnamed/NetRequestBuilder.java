/*
 * Assembles an outgoing network Request from a shared KeyValueStore config and a ParamStore that
 * holds query params, form params, headers and the URL. Callers configure the builder through
 * setters and parseParams, then call buildFullRequest, buildRequest or buildBinaryRequest with a
 * csid. The GET, POST and binary paths first run fillCommonParams to merge caller params, device
 * identifiers, location and network type into the ParamStore params. They then run
 * fillSystemParams, which adds timestamp, session, token and finally a signature over what has
 * been gathered. The built request is kept in the request field and returned, with headers,
 * timeout, retry count and tag applied last.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequestBuilder {

    public Request request;
    public KeyValueStore config;
    /**
     * Timeout in milliseconds handed to Request.setTimeout; setTimeoutSeconds converts small
     * values from seconds.
     */
    public int timeout = 10 * 1000;
    public int retryCount = 0;
    public String requestBody;

    public boolean sendAsJson;
    public boolean followRedirect = true;
    public boolean sendToken = true;

    /**
     * Keys appended by addSignKeys and passed to the ParamStore signer on every fillSystemParams
     * call.
     */
    public List<String> signKeys = new ArrayList<>();
    public String tag;

    /**
     * Owns the params, form params, headers, path and URL that every build method reads and
     * writes; created once in the constructor with the same config and isPost flag.
     */
    public ParamStore paramStore;


    // 用户添加的参数
    public final Map<String, String> extraParams;
    /**
     * Picks the POST branch in buildRequest and buildFullRequest, and in buildFullRequest also
     * decides whether the params map is attached as request params.
     */
    public boolean isPost;

    public JSONObject jsonBody;
    /**
     * When non-empty, buildBody returns requestBody unencrypted and buildFullRequest builds a
     * MultipartRequest carrying this text.
     */
    public String rawBody;
    /**
     * JSON object text whose keys are copied, as strings, into the params map before signing,
     * overwriting same-named params.
     */
    public String jsonParams;
    // query参数是否是放在params里
    public boolean paramsFromQuery;
    // 是否启用缓存
    public boolean cacheEnabled;

    /**
     * extraParams is kept by reference, so later changes to that map show up in the next
     * fillCommonParams call.
     */
    public NetRequestBuilder(@NonNull KeyValueStore config, Map<String, String> extraParams, boolean isPost) {
        this.config = config;
        this.isPost = isPost;
        paramStore = new ParamStore(config, isPost);
        this.extraParams = extraParams;
    }

    /**
     * Returns an empty string when the preference is absent, in which case fillCommonParams leaves
     * bizVersionCode out.
     */
    public static String getBizVersionCode() {
        return ServiceLocator.get(PreferenceService.class).get(StorageType.SharedPreferences.toString()).getString("bizVersionCode", "");
    }

    public void setEncrypt(boolean encrypt) {
        paramStore.setEncrypt(encrypt);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    // 添加统一参数
    public final void fillCommonParams() {
        // Because extraParams are copied into the map before the fixed keys below, a caller value
        // for a key such as diu or channel is overwritten by the device or config value.
        String androidId = ServiceLocator.get(DeviceInfoService.class).getDiu();
        String uuid = ServiceLocator.get(DeviceInfoService.class).getAdiu();
        Map<String, String> params = paramStore.getParams();
        // 先放入用户自定义的参数
        params.putAll(extraParams);

        // diu falls back to the adiu value when the android id is empty, so it is filled whenever
        // either identifier exists.
        params.put("diu", TextUtils.isEmpty(androidId) ? uuid : androidId);
        params.put("diu1", config.get("diu1", ""));
        params.put("adiu", uuid);
        params.put("diu2", androidId);
        params.put("diu3", config.get("imsi", ""));
        params.put("dsrc", config.get("dsrc", "AppStore"));
        params.put("channel", config.getChannel());
        params.put("dbm", config.get("dbm", "0"));

        String locationDiffrom;
        String bizVersionCode = getBizVersionCode();
        if (!TextUtils.isEmpty(bizVersionCode)) {
            params.put("bizVersionCode", bizVersionCode);
        }

        Map<String, String> headers = paramStore.getHeaders();
        if (headers != null && headers.containsKey("dif")) {
            // 使用请求头中提供的dif信息
            locationDiffrom = headers.get("dif");
            params.put("diffrom", "ajx");
        } else {
            // buildLocationParams also writes diffrom and, when a location is known, illegalPos
            // into the same map.
            locationDiffrom = buildLocationParams(params);
        }
        params.put("dif", locationDiffrom);

        // 网络类型
        int netType = NetUtils.getNetType(ServiceLocator.get(AppService.class).getAppInfo().getApplication());
        // getNetType returns an int, which is stored as its decimal string.
        params.put("netType", netType + "");
    }

    /**
     * Fills common params, merges jsonParams, signs, then nests a snapshot of the params map as
     * "commonParams" inside the requestBody JSON and encrypts that text. For example requestBody
     * {"a":1} becomes the encryption of {"a":1,"commonParams":{...}}; with rawBody set the
     * original requestBody is returned instead.
     */
    public final String buildBody(String csid) {
        String body = requestBody;

        fillCommonParams();

        paramStore.getUrl();
        Map<String, String> params = paramStore.getParams();
        try {
            // optString turns nested objects or numbers into their string form, so every merged
            // value is a plain string.
            if (!TextUtils.isEmpty(jsonParams)) {
                JSONObject object = new JSONObject(jsonParams);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    params.put(key, object.optString(key));
                }
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        // Runs after the jsonParams merge, so the params map given to the signer already holds
        // those keys.
        fillSystemParams(paramStore.getParams(), requestBody, csid);

        // 构造公共参数
        JSONObject commonParams = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                commonParams.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }


        // 构造业务参数
        JSONObject jsonParams = new JSONObject();
        try {
            // If requestBody is not valid JSON the error is logged and the body keeps only
            // commonParams plus any form params.
            if (!TextUtils.isEmpty(requestBody)) {
                jsonParams = new JSONObject(requestBody);
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        // 参数放在params里时,把表单参数也写到body里
        if (paramsFromQuery) {
            try {
                // Form params are written after parsing requestBody, so they replace same-named
                // business keys.
                Map<String, String> formParams = paramStore.getFormParams();
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    jsonParams.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        // 设置进body
        try {
            jsonParams.put("commonParams", commonParams);
            // body was initialised to requestBody, so skipping this assignment sends the raw-body
            // case through unchanged and unencrypted.
            if (!hasRawBody()) {
                body = ServiceLocator.get(CryptoService.class).encrypt(jsonParams.toString());
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        return body;
    }

    public void setSendToken(boolean sendToken) {
        this.sendToken = sendToken;
    }

    public final boolean hasRawBody() {
        return !TextUtils.isEmpty(rawBody);
    }

    public final void fillSystemParams(Map<String, String> params, String body, String csid) {
        if (TextUtils.equals(config.getAppId(), "3001")) {
            putParam("_yy_domain", "400");
        }

        putParam("_yy_ts", System.currentTimeMillis() + "");
        putParam("_yy_sdk", config.getString("sdkVersion"));

        String eid = ServiceLocator.get(SessionService.class).getSessionId();
        boolean forceRemoveToken = false;
        // Bodies of two characters or fewer, such as "" or "{}", are not parsed; parse failures
        // are logged and leave the session id and token behaviour at their defaults. Inside,
        // forceOneApp "1" swaps the session id for the config eid and forceRemoveToken "1"
        // suppresses the token.
        if (body != null && body.length() > 2) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                if (TextUtils.equals(jsonObject.optString("forceOneApp", "0"), "1")) {
                    eid = config.getString("eid");
                }
                forceRemoveToken = TextUtils.equals(jsonObject.optString("forceRemoveToken"), "1");
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        putParam("_yy_eid", eid);
        // The caller's csid is used only when it is non-empty and contains a dash: "a-b" is kept,
        // while "abc" or null gets a fresh random UUID.
        putParam("_yy_csid", TextUtils.isEmpty(csid) || !csid.contains("-") ? UUID.randomUUID().toString() : csid);
        // The token is sent only when setSendToken left sendToken true and the body did not
        // request its removal.
        if (!forceRemoveToken && sendToken) {
            // 这里取token
            putParam("_yy_tk", config.get("token", ""));
        }
        // 是否是前台请求 1-前台，0-后台
        putParam("isfore", config.get("isAppInForeground", "0"));
        // 应用上下文
        Application application = ServiceLocator.get(AppService.class).getAppInfo().getApplication();
        // 网络类型
        putParam("network", NetUtils.getNetwork(application));
        // 增加GPS卫星数
        int gpsCount = ServiceLocator.get(LocationService.class).getGpsCount();
        putParam("gps_num", String.valueOf(gpsCount));

        // 信号强度
        String signalStrength = getSignalStrength(application);
        putParam("eq", signalStrength);

        // 行政区域编码
        String regionCode = ServiceLocator.get(LocationService.class).getAdCode();
        if (!TextUtils.isEmpty(regionCode)) {
            putParam("_yy_adcode", regionCode);

        }

        // 用户行政区域编码
        String adCode = config.get("userAdCode", "");
        if (!TextUtils.isEmpty(adCode)) {
            putParam("_yy_u_adcode", adCode);
        }

        String diuKey = ServiceLocator.get(DeviceInfoService.class).getDiuKey();
        putParam("_yy_diu", diuKey);

        // These flags and every param above are put before _yy_sign, so the signature covers them;
        // it is computed from signKeys, the headers as JSON, the params map, the raw requestBody
        // and the path.
        putParam("encrypt", "1");
        putParam("encrypt_level", "1");
        // 签名
        putParam("_yy_sign", signRequest(signKeys, buildCommonJson(), params, body, paramStore.getPath()));
    }
    
    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }

    /**
     * Only the isPost branch creates a new request: it signs, nests the params under
     * "commonParams" in the requestBody JSON and sends that JSON unencrypted as UTF-8. Otherwise
     * the existing request field just receives headers, timeout, retry count and tag.
     */
    public Request buildRequest(String csid) {
        // 添加请求内容
        String body = requestBody;
        String json = jsonParams;
        if (isPost) {


            Map<String, String> headers = paramStore.getHeaders();
            if ( headers != null ) {
                // Only a lowercase "content-type" header suppresses the default; with null headers
                // the default is always supplied.
                if ( TextUtils.isEmpty(headers.get("content-type")) ) {
                    putParam("Content-Type", "application/json");
                }
            } else {
                putParam("Content-Type", "application/json");
            }

            fillCommonParams();

            paramStore.getUrl();
            Map<String, String> params = paramStore.getParams();

            try {
                if (!TextUtils.isEmpty(json)) {
                    JSONObject object = new JSONObject(json);
                    Iterator<String> iterator = object.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        params.put(key, object.optString(key));
                    }
                }
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }

            fillSystemParams(paramStore.getParams(), requestBody, csid);

            // 构造公共参数
            JSONObject commonParams = new JSONObject();
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    commonParams.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }


            // 构造业务参数
            JSONObject jsonParams = new JSONObject();
            try {
                if (!TextUtils.isEmpty(body)) {
                    jsonParams = new JSONObject(body);
                }
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }

            // 设置进body
            try {
                jsonParams.put("commonParams", commonParams);
                body = jsonParams.toString();
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }

            request = new PostRequest();
            if (!TextUtils.isEmpty(body)) {
                try {
                    ((BodyRequest)request).setBody(body.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    ErrorLogger.log(e);
                }
            }
            // 添加output类型
            paramStore.getParams().put("output", "bin");
            request.setUrl(paramStore.getUrl());
        }

        // 添加请求头
        Map<String, String> headers = paramStore.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // 添加超时
        request.setTimeout(timeout);
        request.setRetryCount(retryCount);
        request.setTag(tag);

        return request;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setCookie(String cookie) {
        paramStore.setCookie(cookie);
    }


    /**
     * With isParams false the whole string is registered as one header key. With isParams true,
     * text containing ? or & is split on & and each piece on =, for example "a=1&b=x%20y&c" gives
     * a=1, b="x y" and c=""; a piece with two = signs, such as "t=a=b", yields three parts and is
     * dropped. Other text is taken as one undecoded k=v pair, with "k=" giving k="", or else as a
     * JSON object whose non-empty keys become params.
     */
    public void parseParams(boolean isParams, String params) {
        // Returning here leaves paramsFromQuery and the ParamStore flag unchanged from any earlier
        // call.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        paramsFromQuery = isParams;
        paramStore.setParamsFromQuery(isParams);
        if (isParams) {
            if (params.contains("?") || params.contains("&")) {
                // get的query参数
                String[] split = params.split("&");
                for (String kv : split) {
                    String[] keyValue = kv.split("=");
                    if (keyValue.length == 2) {
                        addParam(keyValue[0], Uri.decode(keyValue[1]));
                    }
                    if (keyValue.length == 1) {
                        addParam(keyValue[0], "");
                    }
                }
            } else {
                try {
                    if (params.contains("=")) {
                        // 单个键值对
                        String[] keyValue = params.split("=");
                        if (keyValue.length == 2) {
                            addParam(keyValue[0], keyValue[1]);
                            return;
                        }
                        if (keyValue.length == 1) {
                            addParam(keyValue[0], "");
                            return;
                        }
                    }
                    // 在这里json格式字符串也要拆成参数
                    JSONObject jsonObject = new JSONObject(params);
                    // A "k=v=w" string that falls through to here fails to parse, and the
                    // exception is swallowed, so nothing is added.
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        String value = jsonObject.optString(key);
                        addParam(key, value);
                    }
                } catch (JSONException e) {
                    // 不是合法的json时忽略
                }
            }
        } else {
            // 这里是请求头的字段
            addHeaderKey(params);
        }
    }

    public void setCacheTime(int time) {
        paramStore.setCacheTime(time);
    }

    public void setFollowRedirect(boolean isRedirect) {
        this.followRedirect = isRedirect;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Method 0 builds a GET on the URL with the common and system params. Other methods build a
     * POST when isPost is set, and otherwise a plain BodyRequest carrying requestBody as it is.
     */
    public Request buildFullRequest(String csid) {
        // body starts as requestBody and is replaced only on the isPost path, by the buildBody
        // result.
        String body = requestBody;
        // Method 0 builds a GET: common and system params are filled and signed here, and the
        // params reach the request later through addParams because isPost is false.
        if (paramStore.getMethod() == 0) {
            fillCommonParams();
            fillSystemParams(paramStore.getParams(), requestBody, csid);
            request = new GetRequest();
            request.setUrl(paramStore.getUrl());
        } else {
            if (isPost) {
                // buildBody already fills and signs the params, so neither branch below calls
                // fillCommonParams or fillSystemParams again.
                body = buildBody(csid);

                Map<String, String> headers = paramStore.getHeaders();

                // This branch checks both header spellings before defaulting Content-Type, unlike
                // the PostRequest branch below, which checks only the lowercase key.
                if (hasRawBody()) {
                    if (headers == null) {
                        putParam("Content-Type", "application/json");
                    } else {
                        if (TextUtils.isEmpty(headers.get("content-type"))
                                && TextUtils.isEmpty(headers.get("Content-Type"))) {
                            putParam("Content-Type", "application/json");
                        }
                    }

                    Map<String, String> requestBodyMap = paramStore.getFormParams();
                    Map<String, String> params = paramStore.getParams();

                    try {
                        if (!TextUtils.isEmpty(requestBody)) {
                            JSONObject object = new JSONObject(requestBody);
                            Iterator<String> iterator = object.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // Each requestBody value is URI-encoded into the form params, so
                                // "a b" is stored as "a%20b".
                                requestBodyMap.put(key, Uri.encode(object.getString(key)));
                            }
                        }
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }

                    // The multipart request gets the URL, the encoded form params and the signed
                    // params map; the raw body text is attached separately.
                    MultipartRequest multipartRequest = new MultipartRequest(paramStore.getUrl(), requestBodyMap, params, true);
                    multipartRequest.setRawBody(rawBody);

                    request = multipartRequest;
                } else {
                    if (headers == null || TextUtils.isEmpty(headers.get("content-type"))) {
                        putParam("Content-Type", "application/json");
                    }

                    request = new PostRequest();
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            ((BodyRequest)request).setBody(body.getBytes("UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            ErrorLogger.log(e);
                        }
                    }
                    request.setUrl(paramStore.getUrl());
                }

            } else {
                // Non-GET, non-POST requests send requestBody exactly as given, with no common or
                // system params filled or signed on this path.
                request = new BodyRequest();
                if (!TextUtils.isEmpty(body)) {
                    try {
                        ((BodyRequest)request).setBody(body.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        ErrorLogger.log(e);
                    }
                }
                request.setUrl(paramStore.getUrl());
            }

        }

        // 添加请求头
        Map<String, String> headers = paramStore.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // 添加表单参数
        request.addParams(paramStore.getFormParams());
        // 非post请求时把公共参数也加进去
        if(!isPost() ) {
            // For non-POST builds the params map, including common and system params, becomes
            // request params; POST builds carry them in the body or the MultipartRequest instead.
            request.addParams(paramStore.getParams());
        }
        // 添加超时
        request.setTimeout(timeout);
        request.setRetryCount(retryCount);
        request.setTag(tag);

        return request;
    }


    public void addHeaderKey(String key) {
        paramStore.addHeaderKey(key);
    }

    public void setRawBody(String rawBody) {
        this.rawBody = rawBody;
    }

    /**
     * Uses the path rather than the full URL and passes form params, signed params and
     * followRedirect to BinaryRequest. Signing still uses requestBody as its body argument, not
     * fileData; a null fileData leaves the request without a body.
     */
    public Request buildBinaryRequest(byte[] fileData, String csid) {
        fillCommonParams();

        String url = paramStore.getPath();
        Map<String, String> params = paramStore.getParams();
        try {
            if (!TextUtils.isEmpty(jsonParams)) {
                JSONObject object = new JSONObject(jsonParams);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    params.put(key, object.optString(key));
                }
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        fillSystemParams(paramStore.getParams(), requestBody, csid);

        BinaryRequest binaryRequest = new BinaryRequest(url, paramStore.getFormParams(), params, followRedirect);
        request = binaryRequest;
        if (fileData != null) {
            binaryRequest.setBody(fileData);
        }

        Map<String, String> headers = paramStore.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        request.setTimeout(timeout);
        request.setRetryCount(retryCount);
        request.setTag(tag);
        return request;
    }


    /**
     * Returns an empty string when the app config disables signal reporting, so the eq param is
     * then empty.
     */
    public final String getSignalStrength(Context context) {
        if (ServiceLocator.get(AppService.class).getAppInfo().getConfig().isSignalEnabled()) {
            return String.valueOf(WifiUtils.getSignalStrength(context));
        }else {
            return "";
        }
    }


    public String getRequestBody() {
        return requestBody;
    }

    public JSONObject getJsonBody() {
        return jsonBody;
    }

    /**
     * The signature is computed entirely by ParamStore; this builder only supplies the inputs.
     */
    public String signRequest(List<String> signKeys, JSONObject commonJson, Map<String, String> paramMap, String body, String url) {
        return paramStore.sign(config, signKeys, commonJson, paramMap, body, url);
    }

    public void putParam(String key, String value) {
        paramStore.putParam(key, value);
    }

    public void setSendAsJson(boolean sendAsJson) {
        this.sendAsJson = sendAsJson;
        paramStore.setSendAsJson(sendAsJson);
    }

    public void addParam(String key, String value) {
        paramStore.addParam(key, value);
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    // 构造位置信息的dif
    public final String buildLocationParams(Map<String, String> params) {
        // Builds dif as 32 hex digits, 16 for longitude followed by 16 for latitude, each in
        // micro-degrees. Longitude 1.0 gives 1000000, which is F4240 and is written as
        // "00000000000F4240". Without a location both values stay 0 and diffrom is "deviceInfo".
        LocationService service = ServiceLocator.get(LocationService.class);
        Location lastLocation = service.getLastLocation(false);
        if (lastLocation != null) {
            lastLocation = service.transformLocation(lastLocation);
        }
        int latitude = 0;
        int longitude = 0;
        if (lastLocation != null) {
            // 保留六位小数
            BigDecimal roundedLongitude = new BigDecimal(lastLocation.getLongitude());
            roundedLongitude = roundedLongitude.setScale(6, BigDecimal.ROUND_HALF_UP);

            BigDecimal roundedLatitude = new BigDecimal(lastLocation.getLatitude());
            roundedLatitude = roundedLatitude.setScale(6, BigDecimal.ROUND_HALF_UP);

            // Rounding half-up to six decimals first makes, for example, 1.0000005 become 1.000001
            // and then 1000001.
            longitude = (int) Math.round(roundedLongitude.doubleValue() * 1000000);
            latitude = (int) Math.round(roundedLatitude.doubleValue() * 1000000);
            // illegalPos keeps the unrounded latitude,longitude pair of the transformed location.
            params.put("illegalPos", lastLocation.getLatitude() + "," + lastLocation.getLongitude());
            // 覆盖全局的diffrom字段
            params.put("diffrom", "locationSDK");
        } else {
            params.put("diffrom", "deviceInfo");
        }
        // %X on a negative int prints its 32-bit two's-complement value, so -1000000 becomes
        // "00000000FFF0BDC0".
        return String.format("%016X", longitude) + String.format("%016X", latitude);
    }

    public void setJsonBody(JSONObject jsonBody) {
        this.jsonBody = jsonBody;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * Values above 100 are taken as milliseconds already: 30 becomes 30000 ms, while 5000 stays
     * 5000 ms.
     */
    public void setTimeoutSeconds(int seconds) {
        if (seconds > 100) {
            timeout = seconds;
        } else {
            this.timeout = seconds * 1000;
        }
    }

    public boolean isPost() {
        return isPost;
    }

    /**
     * Appends without removing duplicates, so repeated calls accumulate keys.
     */
    public void addSignKeys(List<String> signKeys) {
        this.signKeys.addAll(signKeys);
    }

    public void setDebug(boolean isDebug) {
        paramStore.setDebugMode(isDebug);
    }

    /**
     * Copies the headers into a new map, skipping null keys, so the signer receives the headers as
     * a JSON object.
     */
    public JSONObject buildCommonJson(){
        Iterator<Map.Entry<String, String>> iterator = paramStore.getHeaders().entrySet().iterator();
        Map<String,String> map = new HashMap<>();
        while (iterator.hasNext()){
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey() != null){
                map.put(entry.getKey(),entry.getValue());
            }
        }
        return new JSONObject(map);
    }
}
