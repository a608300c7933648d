package com.evvemex.secret.model;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * Gson request body for one Base64 image, tagged with a fresh random UUID token per instance.
 */
public class ImageRequest {

    @SerializedName("token")
    public String token = UUID.randomUUID().toString();

    @SerializedName("imageBase64")
    public String imageBase64;
}
