/*
 * Builds and holds the app's HTTP clients and exposes each server call as an RxJava Observable.
 * The constructor creates three Retrofit services, with base URLs that system properties can
 * override, each on an OkHttp client that may trust only one bundled certificate. Statistics and
 * A/B calls retry through RetryWithDelay. The imaging calls and the country lookup send headers
 * from SignedApi.buildHeaders and pass each reply through SignedApi.verifyAndReadBody before Gson
 * parses it. One instance, created on the first getInstance call, is shared.
 */
package com.evvemex.secret.engine.network;

import com.evvemex.secret.common.util.AppFlags;
import com.evvemex.secret.common.util.CrashReporter;
import com.evvemex.secret.common.util.DeviceUtils;
import com.evvemex.secret.common.util.Logger;
import com.evvemex.secret.common.util.PrefStore;
import com.evvemex.secret.common.util.ResourceUtils;
import com.evvemex.secret.common.util.RxUtils;
import com.evvemex.secret.model.DetectResult;
import com.evvemex.secret.model.ImageBatchRequest;
import com.evvemex.secret.model.ImageRequest;
import com.evvemex.secret.model.MergeRequest;
import com.evvemex.secret.engine.abconfig.model.AbConfigGroup;
import com.evvemex.secret.engine.abconfig.model.AbRequest;
import com.evvemex.secret.engine.statistic.event.GaEvent;
import com.evvemex.secret.engine.statistic.event.OperateEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import facesecret.scanner.camera.R;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Func1;

public class ApiClient {

    private AbService abApi;
    private StatisticsApi statisticsApi;
    private SignedApi signedApi;
    private Gson gson;

    private ApiClient() {

        // EU devices get a collector client built with no certificate resource, so its TLS uses
        // the platform's default trust; other regions use the bundled statistics certificate.
        if (DeviceUtils.isEuCountry()) {
            statisticsApi = createService(System.getProperty("facesecret.collector.url", "https://eu.collector.example/v1/"),
                    createHttpClient(0), StatisticsApi.class);
        } else {
            statisticsApi = createService(System.getProperty("facesecret.collector.url", "https://collector.example/v1/"),
                    createHttpClient(R.raw.statistics), StatisticsApi.class);
        }

        abApi = createService(System.getProperty("facesecret.experiments.url", "https://experiments.backend.example/v1/"), createHttpClient(R.raw.ab), AbService.class);
        signedApi = createService(System.getProperty("facesecret.imaging.url", "https://imaging.backend.example/"), createHttpClient(0), SignedApi.class);
        // serializeNulls only affects writing JSON; ResponseParser uses this instance to read
        // replies.
        gson = new GsonBuilder().serializeNulls().create();
    }

    private <T> T createService(String url, OkHttpClient client, Class<T> clazz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(clazz);
    }

    /**
     * A certResId of 0 means no custom certificate; any other value names a raw resource holding
     * one X.509 certificate.
     */
    private OkHttpClient createHttpClient(int certResId) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(Logger.debug
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE
        );

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addNetworkInterceptor(loggingInterceptor);

        if (certResId != 0) {
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) initializes the empty key store; setCertificateEntry would fail on a
                // store that was never loaded.
                keyStore.load(null);

                InputStream caInput = ResourceUtils.openRawResource(certResId);

                // The store holds just this one entry, so the trust managers built from it accept
                // only server chains that lead to this certificate.
                keyStore.setCertificateEntry("0", certificateFactory.generateCertificate(caInput));

                try {
                    caInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                SSLContext sslContext = SSLContext.getInstance("TLS");
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
                httpClientBuilder.sslSocketFactory(sslContext.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return httpClientBuilder.build();
    }

    public Observable<ResponseBody> sendBehavior(OperateEvent event) {
        return statisticsApi.postBehavior(event)
                .retryWhen(new RetryWithDelay(3, 30))
                .compose(RxUtils.applySchedulers());
    }

    public Observable<ResponseBody> sendExtension(GaEvent event) {
        return statisticsApi.postExtension(event)
                .retryWhen(new RetryWithDelay(3, 30))
                .compose(RxUtils.applySchedulers());
    }

    public Observable<List<AbConfigGroup>> fetchAbConfig(AbRequest request) {
        return abApi.postAbConfig("YOUR_APP_ID", request)
                .retryWhen(new RetryWithDelay(3, 30))
                .map(ApiClient::extractData)
                .compose(RxUtils.applySchedulers());
    }

    private static List<AbConfigGroup> extractData(ApiResult<List<AbConfigGroup>> result) {
        return result.data;
    }


    public void fetchCountryFromIp() {
        // A fresh random token per call is used both in the signed headers and as the token query
        // parameter.
        String token = UUID.randomUUID().toString();
        Map<String, String> headers = SignedApi.buildHeaders(token);
        abApi.getCountryByIp(headers, token)
                .map(this::parseCountry)
                .compose(RxUtils.applySchedulers())
                .subscribe(ApiClient::saveCountry, CrashReporter::reportAsync);
    }

    private String parseCountry(Response<ResponseBody> response) {
        // Throws when the reply fails verification, which ends the stream with an error.
        String body = SignedApi.verifyAndReadBody(response);
        ApiResult<String> result = new Gson().fromJson(body, new TypeToken<ApiResult<String>>() {
        }.getType());
        return result.data;
    }

    private static void saveCountry(String country) {
        Logger.w("getCountryFromIp: " + country);
        // Stored under country_from_ip; the value is whatever data the reply held.
        PrefStore.getInstance().putString("country_from_ip", country);
    }

    public Observable<DetectResult> submitScan(ImageBatchRequest request) {

        Map<String, String> headers = SignedApi.buildHeaders(request.token);
        // Unlike the statistics and A/B calls, the imaging calls add no retry and no schedulers,
        // so the caller decides threading and error handling.
        return signedApi.postScan(headers, request)
                .map(new ResponseParser());
    }

    public Observable<DetectResult> submitBaby(MergeRequest request) {
        Map<String, String> headers = SignedApi.buildHeaders(request.token);
        return signedApi.postBaby(headers, request)
                .map(new ResponseParser());
    }

    public Observable<DetectResult> submitOlder(ImageRequest request) {
        Map<String, String> headers = SignedApi.buildHeaders(request.token);
        return signedApi.postOlder(headers, request)
                .map(new ResponseParser());
    }

    public Observable<DetectResult> submitBabyStep1(MergeRequest request) {
        Map<String, String> headers = SignedApi.buildHeaders(request.token);
        return signedApi.postBabyStep1(headers, request)
                .map(new ResponseParser());
    }

    public Observable<DetectResult> submitBabyStep2(MergeRequest request) {
        Map<String, String> headers = SignedApi.buildHeaders(request.token);
        return signedApi.postBabyStep2(headers, request)
                .map(new ResponseParser());
    }

    public static ApiClient getInstance() {
        return ApiClientHolder.instance;
    }

    /**
     * The JVM builds the one instance, with its three service clients, on the first getInstance
     * call.
     */
    private static class ApiClientHolder {

        private static final ApiClient instance = new ApiClient();
    }

    /**
     * retryWhen handler: each upstream error either schedules a resubscription through a timer or
     * is passed on as the final error.
     */
    private static class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

        private final int maxRetries;
        private final int delaySeconds;
        /**
         * Counts the errors this instance has seen; it is only ever incremented.
         */
        private int retryCount;

        RetryWithDelay(int maxRetries, int delaySeconds) {
            // When AppFlags.isRetryEnabled() is false the limit becomes 0, so the first error
            // fails at once.
            this.maxRetries = AppFlags.isRetryEnabled() ? maxRetries : 0;
            this.delaySeconds = delaySeconds;
        }

        @Override
        public Observable<?> call(Observable<? extends Throwable> errors) {
            return errors.flatMap(error -> {
                // Trace with maxRetries 3: errors one to three give counts 1 to 3, each with a
                // 30-second timer whose tick makes retryWhen resubscribe; the fourth error gives
                // count 4 and is emitted.
                if (++retryCount <= maxRetries) {
                    Logger.w("网络失败，" + delaySeconds + "秒后重试, 当前重试次数：" + retryCount);
                    return Observable.timer(delaySeconds, TimeUnit.SECONDS);
                }
                return Observable.error(error);
            });
        }
    }

    /**
     * A raw Func1, so one class can be passed to map in every submit method; call casts its
     * argument and returns a DetectResult.
     */
    private class ResponseParser implements Func1 {

        @Override
        public Object call(Object object) {
            return parseResponse((Response<ResponseBody>) object);
        }

        /**
         * Verifies and decrypts the reply, then unwraps the ApiResult; a false success flag or
         * missing data throws a RuntimeException carrying the server's message, which map turns
         * into onError.
         */
        public DetectResult parseResponse(Response<ResponseBody> response) {
            String bodyString = SignedApi.verifyAndReadBody(response);

            Type type = new TypeToken<ApiResult<DetectResult>>() {
            }.getType();

            ApiResult<DetectResult> result = gson.fromJson(bodyString, type);

            if (result.success && result.data != null) {
                return result.data;
            } else {
                throw new RuntimeException(result.message);
            }
        }
    }

}
