/*
 * Generates a merged baby image from two cached photos, "baby_dad.jpg" and "baby_mom.jpg", through
 * three server calls. The preview call posts a blurred bitmap and keeps the returned file name as
 * sessionId. The other two are a direct generation and a full generation. Each call builds its
 * MergeRequest lazily in prepareRequest, which attaches sessionId once a preview has stored a
 * non-empty one, so a preview made first makes later calls carry that name. Outcomes reach the
 * screen only through LiveData: the inherited face list, the saved result file and the preview
 * bitmap, and each of these is set to null on an empty result or an error.
 */
package com.evvemex.secret.engine.compare;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.util.BitmapUtils;
import com.evvemex.secret.common.util.FileUtils;
import com.evvemex.secret.common.util.ListUtils;
import com.evvemex.secret.common.util.RxUtils;
import com.evvemex.secret.model.DetectResult;
import com.evvemex.secret.model.MergeRequest;
import com.evvemex.secret.engine.network.ApiClient;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * 负责 Baby 页面相关的数据请求
 */
public class BabyViewModel extends CompareViewModel {


    /**
     * Blurred preview image, posted from applyBabyResult rather than from the subscriber.
     */
    private MutableLiveData<Bitmap> babyBitmap = new MutableLiveData<>();
    private MutableLiveData<File> resultFile = new MutableLiveData<>();
    /**
     * File name returned by the preview call, reused as babyFileName by later requests for as long
     * as this ViewModel lives.
     */
    private String sessionId;

    /**
     * ViewModelProviders scopes the instance to the activity, so repeated calls return the same
     * object and sessionId carries over from the preview to later generation calls.
     */
    public static BabyViewModel ofBaby(BaseActivity activity) {
        return ViewModelProviders.of(activity).get(BabyViewModel.class);
    }

    /**
     * 开始生成BABY图片
     * @param sex 用户选择了哪个性别
     * @param faceIndex 用户选择的脸的索引下标
     */
    public void startBabyGeneration(int sex, int faceIndex) {
        // Updates both the face list and the result file; the preview bitmap and sessionId are
        // left untouched.
        prepareRequest(new MergeRequest(faceIndex, sex))
                .flatMap(BabyViewModel::requestBaby)
                .compose(RxUtils.ioToMain())
                .subscribe(new BabyResultSubscriber(true, true));
    }

    private static Observable<DetectResult> requestBaby(MergeRequest request) {
        return ApiClient.getInstance().submitBaby(request);
    }

    /**
     * 预览BABY效果
     * @param sex 用户选择了哪个性别
     * @param faceIndex 用户选择的脸的索引下标
     */
    public void generateBabyPreview(int sex, int faceIndex) {
        // Only the face list goes through the subscriber here; the image arrives as a blurred
        // bitmap via applyBabyResult instead of a saved file.
        prepareRequest(new MergeRequest(faceIndex, sex))
                .flatMap(BabyViewModel::requestBabyPreview)
                .doOnNext(this::applyBabyResult)
                .compose(RxUtils.ioToMain())
                .subscribe(new BabyResultSubscriber(true, false));
    }

    private static Observable<DetectResult> requestBabyPreview(MergeRequest request) {
        return ApiClient.getInstance().submitBabyStep1(request);
    }

    /**
     * Runs ahead of the ioToMain transformer, so it may be off the main thread; postValue can be
     * called from any thread, whereas setValue cannot.
     */
    private void applyBabyResult(DetectResult detectResult) {
        if (!TextUtils.isEmpty(detectResult.result)) {
            byte[] fileBytes = Base64.decode(detectResult.result, Base64.DEFAULT);
            this.babyBitmap.postValue(BitmapUtils.blurBytes(fileBytes));
        }

        // Assigned even when empty or null; fillBabyRequest then skips it, so later requests keep
        // the babyFileName that MergeRequest starts with.
        sessionId = detectResult.babyFileName;
    }

    /**
     * 直接生成BABY图片
     */
    public void generateBabyDefault() {
        // Uses the no-argument MergeRequest, so no sex or face index is chosen; only the result
        // file is updated.
        prepareRequest(new MergeRequest())
                .flatMap(BabyViewModel::requestBabyDefault)
                .compose(RxUtils.ioToMain())
                .subscribe(new BabyResultSubscriber(false, true));
    }

    private static Observable<DetectResult> requestBabyDefault(MergeRequest request) {
        return ApiClient.getInstance().submitBabyStep2(request);
    }

    private Observable<MergeRequest> prepareRequest(MergeRequest request) {
        // Observable.create defers the work, so the cached images and sessionId are read at
        // subscribe time, not when the chain is built.
        return Observable.create(emitter -> fillBabyRequest(request, emitter));
    }

    private void fillBabyRequest(MergeRequest request, Subscriber<? super MergeRequest> emitter) {
        String templateImageBase64 = FileUtils.readCacheBase64("baby_dad.jpg");
        String mergeImageBase64 = FileUtils.readCacheBase64("baby_mom.jpg");
        request.templateImageBase64 = templateImageBase64;
        request.mergeImageBase64 = mergeImageBase64;
        if (!TextUtils.isEmpty(sessionId)) {
            request.babyFileName = sessionId;
        }
        emitter.onNext(request);
    }

    public MutableLiveData<File> getResultFileLiveData() {
        return resultFile;
    }

    public MutableLiveData<Bitmap> getBabyBitmapLiveData() {
        return babyBitmap;
    }

    /**
     * Routes a DetectResult to the LiveData chosen by the flags: startBabyGeneration sets both,
     * generateBabyPreview sets only wantsList and generateBabyDefault sets only wantsImage.
     */
    private class BabyResultSubscriber extends RxUtils.SimpleSubscriber<DetectResult> {
        private boolean wantsList;
        private boolean wantsImage;

        BabyResultSubscriber(boolean wantsList, boolean wantsImage) {
            this.wantsList = wantsList;
            this.wantsImage = wantsImage;
        }

        @Override
        public void onNext(DetectResult result) {
            handleResult(result);
        }

        public void handleResult(DetectResult result) {
            if (wantsList) {
                // An empty or missing face list is published as null, the same value used on
                // error, so observers see null in both cases.
                if (ListUtils.isEmpty(result.faceList)) {
                    resultsLiveData.setValue(null);
                } else {
                    resultsLiveData.setValue(result.faceList);
                }
            }

            if (wantsImage) {
                if (TextUtils.isEmpty(result.result)) {
                    resultFile.setValue(null);
                } else {
                    byte[] fileBytes = Base64.decode(result.result, Base64.DEFAULT);
                    // Every result is written under the same cache file name.
                    File resultFile = FileUtils.cacheFile("result_baby.jpg");
                    FileUtils.writeBytes(resultFile, fileBytes);
                    // The local resultFile shadows the field, hence the qualified
                    // BabyViewModel.this reference.
                    BabyViewModel.this.resultFile.setValue(resultFile);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Nulls go only to the LiveData this subscriber was asked to fill, so observers of
            // those values still receive an answer on failure.
            super.onError(e);
            if (wantsImage) {
                resultFile.setValue(null);
            }
            if (wantsList) {
                resultsLiveData.setValue(null);
            }
        }
    }
}
