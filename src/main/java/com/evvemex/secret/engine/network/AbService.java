/*
 * Retrofit declarations for the experiments server, returning Rx observables.
 */
package com.evvemex.secret.engine.network;

import com.evvemex.secret.engine.abconfig.model.AbConfigGroup;
import com.evvemex.secret.engine.abconfig.model.AbRequest;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface AbService {

    /**
     * The appId argument fills the path placeholder and the AbRequest is sent as a JSON body; the
     * reply arrives wrapped in ApiResult.
     */
    @POST("apps/{appId}/configs")
    Observable<ApiResult<List<AbConfigGroup>>> postAbConfig(
            @Path("appId") String appId,
            @Body AbRequest request);

    /**
     * Returns the raw Response so that SignedApi.verifyAndReadBody can check its headers before
     * the body is parsed.
     */
    @GET("info/ip/country")
    Observable<Response<ResponseBody>> getCountryByIp(
            @HeaderMap Map<String, String> headers,
            @Query("token") String token
    );
}
