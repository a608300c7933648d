/*
 * Sends one cached photo, "older.jpg", to the older-face endpoint, saves the returned Base64 image
 * as "result_older.jpg" in the cache and publishes that file through olderResultFile. When the
 * caller passes wantsList, the returned face list is also published into the inherited
 * resultsLiveData, with an empty list shown as null. On error both values are set to null, the
 * list only when it was requested, so observers get an answer either way.
 */
package com.evvemex.secret.engine.compare;

import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.util.FileUtils;
import com.evvemex.secret.common.util.ListUtils;
import com.evvemex.secret.common.util.RxUtils;
import com.evvemex.secret.model.DetectResult;
import com.evvemex.secret.model.ImageRequest;
import com.evvemex.secret.engine.network.ApiClient;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * 负责 Older 页面相关的数据请求
 */
public class OlderViewModel extends CompareViewModel {


    /**
     * Holds the saved result image, or null when the response had no image or the request failed.
     */
    private MutableLiveData<File> olderResultFile = new MutableLiveData<>();

    public static OlderViewModel ofOlder(BaseActivity activity) {
        return ViewModelProviders.of(activity).get(OlderViewModel.class);
    }

    /**
     * 开始生成OLDER图片
     */
    public void startOlderGeneration(boolean wantsList) {
        // The photo is read inside create, so at subscribe time; wantsList is captured by the
        // anonymous subscriber for this one call only.
        Observable.<ImageRequest>create(OlderViewModel::emitOlderImage)
                .flatMap(OlderViewModel::requestOlder)
                .compose(RxUtils.ioToMain())
                .subscribe(new RxUtils.SimpleSubscriber<DetectResult>() {
                    @Override
                    public void onNext(DetectResult result) {
                        handleResult(result);
                    }

                    public void handleResult(DetectResult result) {
                        if (wantsList) {
                            if (ListUtils.isEmpty(result.faceList)) {
                                resultsLiveData.setValue(null);
                            } else {
                                resultsLiveData.setValue(result.faceList);
                            }
                        }

                        // The image is handled whatever wantsList is, and an empty result string
                        // yields null rather than a file.
                        if (TextUtils.isEmpty(result.result)) {
                            olderResultFile.setValue(null);
                        } else {
                            byte[] fileBytes = Base64.decode(result.result, Base64.DEFAULT);
                            // Every call writes to the same cache file name.
                            File resultFile = FileUtils.cacheFile("result_older.jpg");
                            FileUtils.writeBytes(resultFile, fileBytes);
                            olderResultFile.setValue(resultFile);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        olderResultFile.setValue(null);
                        if (wantsList) {
                            resultsLiveData.setValue(null);
                        }
                    }
                });
    }

    private static void emitOlderImage(Subscriber<? super ImageRequest> emitter) {
        ImageRequest request = new ImageRequest();
        // A single Base64 string, unlike the list-based ImageBatchRequest used for scans.
        request.imageBase64 = FileUtils.readCacheBase64("older.jpg");
        emitter.onNext(request);
    }

    private static Observable<DetectResult> requestOlder(ImageRequest request) {
        return ApiClient.getInstance().submitOlder(request);
    }

    public MutableLiveData<File> getOlderFileLiveData() {
        return olderResultFile;
    }
}
