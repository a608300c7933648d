/*
 * Sends one image for face detection and publishes the face list in resultsLiveData, which the
 * subclasses for other screens also fill. It also keeps a per-feature daily scan count in
 * PrefStore under "today_scan_count_" and "last_scan_time_" followed by featureCode. recordScan
 * increments that count after a scan, and isScanLimitReached and hasRemainingScans read it,
 * treating a count whose last scan was not today as zero.
 */
package com.evvemex.secret.engine.compare;

import android.text.format.DateUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.util.FileUtils;
import com.evvemex.secret.common.util.PrefStore;
import com.evvemex.secret.common.util.RxUtils;
import com.evvemex.secret.model.DetectResult;
import com.evvemex.secret.model.ImageBatchRequest;
import com.evvemex.secret.engine.network.ApiClient;

import java.io.File;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 负责单图识脸等相关的数据请求
 */
public class CompareViewModel extends ViewModel {

    /**
     * Package-private so that subclasses in this package write their face results here; null means
     * an error or, in some subclasses, an empty list.
     */
    MutableLiveData<List<DetectResult.FaceInfo>> resultsLiveData = new MutableLiveData<>();

    public static CompareViewModel of(BaseActivity activity) {
        return ViewModelProviders.of(activity).get(CompareViewModel.class);
    }

    /**
     * 识脸
     * @param imageFile 要识别的图片文件
     */
    public void compareFile(File imageFile) {
        // The image is read and Base64-encoded at subscribe time inside create; the face list is
        // published as returned, so an empty list stays empty rather than becoming null.
        Observable.<ImageBatchRequest>create(emitter -> emitFile(imageFile, emitter))
                .flatMap(CompareViewModel::requestCompare)
                .map(CompareViewModel::extractResults)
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
                        // Null tells observers of the same LiveData that the request failed.
                        resultsLiveData.setValue(null);
                    }
                });
    }

    private static void emitFile(File imageFile, Subscriber<? super ImageBatchRequest> emitter) {
        ImageBatchRequest request = new ImageBatchRequest();
        // The scan endpoint takes a list, so the single image is wrapped in an immutable
        // one-element list.
        request.imageBase64List = Collections.singletonList(FileUtils.readBase64(imageFile));
        emitter.onNext(request);
    }

    private static Observable<DetectResult> requestCompare(ImageBatchRequest request) {
        return ApiClient.getInstance().submitScan(request);
    }

    private static List<DetectResult.FaceInfo> extractResults(DetectResult detectResult) {
        return detectResult.faceList;
    }

    /**
     * 是否当天已经达到最大扫图次数
     * @param featureCode 同一个识别的key相同
     */
    public boolean isScanLimitReached(String featureCode) {
        PrefStore prefStore = PrefStore.getInstance();
        int todayScanCount = prefStore.getInt("today_scan_count_" + featureCode, 0);
        long lastScanTime = prefStore.getLong("last_scan_time_" + featureCode, 0);

        // 如果不是当天，则重置次数
        if (!DateUtils.isToday(lastScanTime)) {
            // The stored count is zeroed here, so this check writes as a side effect; a feature
            // never scanned reads time 0, which is not today, and also lands here.
            prefStore.putInt("today_scan_count_" + featureCode, 0);
            return false;
        }

        // 每天最多扫描10次
        return todayScanCount >= 10;
    }

    /**
     * 当天扫图次数是否未超过允许的次数
     * @param featureCode 同一个识别的key相同
     * @param allowScanTime 允许扫描的次数
     */
    public boolean hasRemainingScans(String featureCode, int allowScanTime) {
        // A zero or negative allowance never permits a scan.
        if (allowScanTime <= 0) {
            return false;
        }

        PrefStore prefStore = PrefStore.getInstance();
        int todayScanCount = prefStore.getInt("today_scan_count_" + featureCode, 0);
        // A count from an earlier day is stale: no scan has been made today
        if (!DateUtils.isToday(prefStore.getLong("last_scan_time_" + featureCode, 0))) {
            todayScanCount = 0;
        }
        // Unlike isScanLimitReached, this does not write the reset back; the comparison is
        // inclusive, so with allowScanTime 3 and three scans today, 3 <= 3 returns true.
        return todayScanCount <= allowScanTime;
    }

    /**
     * 进行了一次识脸后，记录扫图次数
     * @param featureCode 同一个识别的key相同
     */
    public void recordScan(String featureCode) {
        PrefStore prefStore = PrefStore.getInstance();

        int todayScanCount = prefStore.getInt("today_scan_count_" + featureCode, 0);
        long lastScanTime = prefStore.getLong("last_scan_time_" + featureCode, 0);

        // Example: two scans earlier today gives 3, while a last scan yesterday or none at all
        // (time 0) restarts the count at 1.
        if (DateUtils.isToday(lastScanTime)) {
            todayScanCount += 1;
        } else {
            todayScanCount = 1;
        }
        prefStore.putInt("today_scan_count_" + featureCode, todayScanCount);
        // The timestamp is refreshed on every scan, and the other two methods test it with
        // isToday.
        prefStore.putLong("last_scan_time_" + featureCode, System.currentTimeMillis());
    }

    public MutableLiveData<List<DetectResult.FaceInfo>> getResultsLiveData() {
        return resultsLiveData;
    }
}
