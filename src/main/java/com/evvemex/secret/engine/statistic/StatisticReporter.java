/*
 * Uploads behaviour and promotion-link statistics through ApiClient. Until the GDPR consent flag
 * is stored, each new event is held in one of two static in-memory lists instead of being sent.
 * flushPendingEvents later sends everything held and empties both lists. Each upload result is
 * only logged by ReportSubscriber, nothing is retried, and held events are lost if the process
 * ends before a flush.
 */
package com.evvemex.secret.engine.statistic;

import com.evvemex.secret.common.util.Logger;
import com.evvemex.secret.common.util.RxUtils;
import com.evvemex.secret.engine.install.InstallManager;
import com.evvemex.secret.engine.network.ApiClient;
import com.evvemex.secret.engine.statistic.event.BaseStatisticEvent;
import com.evvemex.secret.engine.statistic.event.GaEvent;
import com.evvemex.secret.engine.statistic.event.OperateEvent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 负责产品统计数据上报
 */
public class StatisticReporter {

    /**
     * Events queued while consent is missing; each keeps the common fields filled at its creation
     * time.
     */
    private static List<OperateEvent> pendingBehaviorEvents = new ArrayList<>();
    private static List<GaEvent> pendingAdEvents = new ArrayList<>();

    public static void reportBehavior(String... params) {
        OperateEvent event = new OperateEvent(params);
        // Checked per event, so events created after consent is stored are sent straight away.
        if (!InstallManager.hasAgreedGdpr()) {
            pendingBehaviorEvents.add(event);
            return;
        }

        ApiClient.getInstance().sendBehavior(event).subscribe(new ReportSubscriber("行为", event));
    }

    public static void reportAd(String link) {
        GaEvent gaEvent = new GaEvent(link);
        if (!InstallManager.hasAgreedGdpr()) {
            pendingAdEvents.add(gaEvent);
            return;
        }

        ApiClient.getInstance().sendExtension(gaEvent).subscribe(new ReportSubscriber("推广", gaEvent));
    }

    public static void flushPendingEvents() {
        // Sends every queued event without checking consent again.
        for (OperateEvent pendingBehaviorEvent : pendingBehaviorEvents) {
            ApiClient.getInstance().sendBehavior(pendingBehaviorEvent).subscribe(new ReportSubscriber("行为", pendingBehaviorEvent));
        }

        for (GaEvent pendingAdEvent : pendingAdEvents) {
            ApiClient.getInstance().sendExtension(pendingAdEvent).subscribe(new ReportSubscriber("推广", pendingAdEvent));
        }
        // Cleared only after both loops, because removing during the for-each would throw
        // ConcurrentModificationException.
        pendingBehaviorEvents.clear();
        pendingAdEvents.clear();
    }

    public static class ReportSubscriber extends RxUtils.SimpleSubscriber<ResponseBody> {

        private String tag;
        private BaseStatisticEvent event;

        ReportSubscriber(String tag, BaseStatisticEvent event) {
            this.tag = tag;
            this.event = event;
        }

        @Override
        public void onError(Throwable e) {
            // Only logs the failure; it does not delegate to the base onError.
            Logger.log("FaceStatistic", tag + " 统计上传失败, 统计内容 ----> " + event);
        }

        @Override
        public void onNext(ResponseBody responseBody) {
            logUploadSuccess(responseBody);
        }

        public void logUploadSuccess(ResponseBody responseBody) {
            Logger.log("FaceStatistic", tag + " 统计上传成功, 统计内容 ----> " + event);
        }
    }
}
