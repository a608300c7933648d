/*
 * Declares the imaging server's endpoints and the static helpers that sign requests to it and
 * check its replies with one RSA public key. ApiClient calls buildHeaders before each signed
 * request and verifyAndReadBody on each reply. Every endpoint returns the raw Response so that the
 * reply's signature headers stay readable.
 */
package com.evvemex.secret.engine.network;

import android.util.Base64;

import com.evvemex.secret.common.util.CrashReporter;
import com.evvemex.secret.common.util.FileUtils;
import com.evvemex.secret.common.util.Md5Util;
import com.evvemex.secret.common.util.RsaUtil;
import com.evvemex.secret.model.ImageBatchRequest;
import com.evvemex.secret.model.ImageRequest;
import com.evvemex.secret.model.MergeRequest;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import rx.Observable;

public interface SignedApi {

    // The imaging server's public key; the setting facesecret.imaging.key points it elsewhere.
    String PUBLIC_KEY = System.getProperty("facesecret.imaging.key",
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCaNGPMyPdMpHjQPFg1t1lgekXQUhuDCUzYzTVA+Yz1Oye3nv5PBOlosKBXemXwzQz2y5MLM5M9+lvDHzdGzlMCrXiE0j2On5c9E+ePzFVqonBFbrch3lcqoftvRa/1/uI6DTzCKPwJDjAbS0t2g+i5xWwHKxW096xSfu/PycFk9QIDAQAB");


    @POST("v1/scan")
    Observable<Response<ResponseBody>> postScan(@HeaderMap Map<String, String> headers, @Body ImageBatchRequest request);

    @POST("v1/baby")
    Observable<Response<ResponseBody>> postBaby(@HeaderMap Map<String, String> headers, @Body MergeRequest request);

    @POST("v1/older")
    Observable<Response<ResponseBody>> postOlder(@HeaderMap Map<String, String> headers, @Body ImageRequest request);

    @POST("v1/baby/step1")
    Observable<Response<ResponseBody>> postBabyStep1(@HeaderMap Map<String, String> headers, @Body MergeRequest request);

    @POST("v1/baby/step2")
    Observable<Response<ResponseBody>> postBabyStep2(@HeaderMap Map<String, String> headers, @Body MergeRequest request);

    /**
     * The signed string lists its keys in alphabetical order, for example
     * appId=...&timestamp=1700000000000&token=abc&version=3, and is RSA-encrypted with PUBLIC_KEY
     * to form X-APP-SIGNATURE; the timestamp and version are also sent in plain text.
     */
    static Map<String, String> buildHeaders(String token) {

        String timestamp = System.currentTimeMillis() + "";
        String content = String.format("appId=%s&timestamp=%s&token=%s&version=%s",
                "YOUR_APP_ID", timestamp, token, "3");


        String sign = "";
        try {
            sign = RsaUtil.encrypt(content, PUBLIC_KEY);
        } catch (Exception e) {
            CrashReporter.reportAsync(e);
            e.printStackTrace();
        }

        Map<String, String> header = new HashMap<>();
        header.put("X-APP-TIMESTAMP", timestamp);
        header.put("X-APP-VERSION", "3");
        header.put("X-APP-ID", "YOUR_APP_ID");
        header.put("X-APP-SIGNATURE", sign);
        header.put("X-APP-IDENTIFYING", getPackageName());

        return header;

    }


    /**
     * Obtains a string by reflection from a class and a static no-argument method whose names are
     * stored Base64-encoded, then returns that string Base64-encoded in URL-safe form without line
     * breaks so that it fits in a header value. Any reflection failure, or a result that is not a
     * String, leaves the string empty before encoding.
     */
    static String getPackageName() {
        String pn = "";
        try {
            Class<?> A = Class.forName(FileUtils.base64Decode("Y29tLmZhY2Uuc2VjcmV0LmFwcC5BcHA="));
            Method method = A.getMethod(FileUtils.base64Decode("Z2V0UGFja2FnZQ=="));
            Object z = method.invoke(null);
            if (z instanceof String) {
                pn = (String) z;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(Base64.encode(pn.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE));
    }

    // Decrypts the body and checks the signed timestamp and content MD5 against the response; throws
    // when the response is not the server's.
    static String verifyAndReadBody(Response<ResponseBody> rsp) {
        Headers headers = rsp.headers();
        String signature = headers.get("X-APP-SIGNATURE");
        String t = headers.get("X-APP-TIMESTAMP");
        String body = "";
        try {
            String rawBody = Objects.requireNonNull(rsp.body()).string();

            signature = RsaUtil.decrypt(signature, PUBLIC_KEY);
            body = RsaUtil.decrypt(rawBody, PUBLIC_KEY);

            // The decrypted signature is a list of key=value pairs joined by &, for example
            // timestamp=1700000000000&contentMd5= followed by the body digest; fewer than two
            // pairs is rejected.
            String[] splits = signature.split("&");
            if (splits.length < 2) {
                throw new RuntimeException("客户端可能遭到篡改或伪造了服务端返回");
            }
            for (String kvStr : splits) {
                // Splits at the first =, so values may contain =; a pair with no = makes substring
                // throw, which is caught and rethrown.
                int i = kvStr.indexOf("=");
                String k = kvStr.substring(0, i);
                String v = kvStr.substring(i+1);
                // The timestamp inside the signature must equal the X-APP-TIMESTAMP header, and
                // contentMd5 must equal Md5Util.md5 of the decrypted body rather than the raw one;
                // other keys are ignored.
                if (Objects.equals("timestamp", k) && !Objects.equals(t, v)) {
                    throw new RuntimeException("客户端可能遭到篡改或伪造了服务端返回");
                }
                if (Objects.equals("contentMd5", k) && !Objects.equals(Md5Util.md5(body), v)) {
                    throw new RuntimeException("客户端可能遭到篡改或伪造了服务端返回");
                }
            }

        } catch (Exception e) {
            CrashReporter.reportAsync(e);
            e.printStackTrace();
            // The caller's stream fails with the real cause rather than parsing an empty body
            throw new RuntimeException(e);
        }
        return body;
    }

}
