/*
 * Package-private Retrofit interface that posts analytics events as JSON bodies to the behaviors
 * and extension paths under the collector base URL that ApiClient chooses.
 */
package com.evvemex.secret.engine.network;

import com.evvemex.secret.engine.statistic.event.GaEvent;
import com.evvemex.secret.engine.statistic.event.OperateEvent;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

interface StatisticsApi {

    @POST("behaviors")
    Observable<ResponseBody> postBehavior(@Body OperateEvent behaviorEvent);

    @POST("extension")
    Observable<ResponseBody> postExtension(@Body GaEvent gaEvent);
}
