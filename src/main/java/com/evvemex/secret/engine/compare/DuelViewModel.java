/*
 * Submits two cached photos, "duel_one.jpg" and "duel_two.jpg", together to the same scan endpoint
 * used for single images. The returned face list is published into the inherited resultsLiveData.
 * The request is built inside Observable.create, so the files are read only when loadDuelImages
 * subscribes. An error sets the LiveData to null, while an empty list is passed on unchanged.
 */
package com.evvemex.secret.engine.compare;

import androidx.lifecycle.ViewModelProviders;

import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.util.FileUtils;
import com.evvemex.secret.common.util.RxUtils;
import com.evvemex.secret.model.DetectResult;
import com.evvemex.secret.model.ImageBatchRequest;
import com.evvemex.secret.engine.network.ApiClient;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 负责 Duel 页面相关的数据请求
 */
public class DuelViewModel extends CompareViewModel {


    /**
     * Activity-scoped through ViewModelProviders, so all callers within one activity share this
     * instance and its resultsLiveData.
     */
    public static DuelViewModel ofDuel(BaseActivity activity) {
        return ViewModelProviders.of(activity).get(DuelViewModel.class);
    }

    /**
     * 加载PK结果
     */
    public void loadDuelImages() {
        Observable.<ImageBatchRequest>create(DuelViewModel::emitDuelImages)
                .flatMap(DuelViewModel::requestDuelCompare)
                .map(DuelViewModel::extractDuelResults)
                .compose(RxUtils.ioToMain())
                .subscribe(new RxUtils.SimpleSubscriber<List<DetectResult.FaceInfo>>() {

                    @Override
                    public void onNext(List<DetectResult.FaceInfo> faceList) {
                        setResults(faceList);
                    }

                    public void setResults(List<DetectResult.FaceInfo> faceList) {
                        resultsLiveData.setValue(faceList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        resultsLiveData.setValue(null);

                    }
                });
    }

    private static void emitDuelImages(Subscriber<? super ImageBatchRequest> emitter) {
        String firstImageBase64 = FileUtils.readCacheBase64("duel_one.jpg");
        String secondImageBase64 = FileUtils.readCacheBase64("duel_two.jpg");
        ImageBatchRequest request = new ImageBatchRequest();
        // The first photo goes first in the list; Arrays.asList gives a fixed-size list backed by
        // the array.
        request.imageBase64List = Arrays.asList(firstImageBase64, secondImageBase64);
        emitter.onNext(request);
    }

    private static Observable<DetectResult> requestDuelCompare(ImageBatchRequest request) {
        return ApiClient.getInstance().submitScan(request);
    }

    private static List<DetectResult.FaceInfo> extractDuelResults(DetectResult detectResult) {
        return detectResult.faceList;
    }
}
