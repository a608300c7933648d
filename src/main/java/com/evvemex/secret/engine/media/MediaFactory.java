/*
 * Builds ExoPlayer objects: a player with an adaptive track selector, and a progressive media
 * source that plays a raw resource from the app package. createRawSource opens a
 * RawResourceDataSource only to obtain the URI for the resource id. It then passes that URI to a
 * source built on a DefaultDataSourceFactory.
 */
package com.evvemex.secret.engine.media;

import android.content.Context;

import com.evvemex.secret.app.App;
import com.evvemex.secret.common.util.ResourceUtils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.util.Util;

import facesecret.scanner.camera.R;

/**
 * 播放相关类的工厂方法
 */
public class MediaFactory {

    public static SimpleExoPlayer createExoPlayer(Context context) {
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // DefaultTrackSelector is given AdaptiveTrackSelection.Factory as its track selection
        // factory.
        return new SimpleExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector(context, trackSelectionFactory)).build();
    }

    public static MediaSource createRawSource(int rawId) {
        Context context = App.getAppContext();
        // The user agent is built from the app name; DefaultDataSourceFactory can read rawresource
        // URIs as well as network ones.
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, ResourceUtils.getString(R.string.app_name)));
        DataSpec dataSpec = new DataSpec(RawResourceDataSource.buildRawResourceUri(rawId));
        RawResourceDataSource rawDataSource = new RawResourceDataSource(App.getAppContext());
        try {
            // A failure here is only printed, and execution continues to build the MediaItem from
            // getUri().
            rawDataSource.open(dataSpec);
        } catch (RawResourceDataSource.RawResourceDataSourceException e) {
            e.printStackTrace();
        }
        MediaItem mediaItem = MediaItem.fromUri(rawDataSource.getUri());
        // The player opens its own source from the URI, so this one is closed.
        try {
            rawDataSource.close();
        } catch (RawResourceDataSource.RawResourceDataSourceException e) {
            e.printStackTrace();
        }
        return new ProgressiveMediaSource.Factory(factory).createMediaSource(mediaItem);
    }
}
