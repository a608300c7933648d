/*
 * Gson request body carrying several Base64 images, with a random UUID token generated for each
 * instance.
 */
package com.evvemex.secret.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

public class ImageBatchRequest {

    @SerializedName("token")
    public String token = UUID.randomUUID().toString();

    @SerializedName("imageBase64List")
    public List<String> imageBase64List;
}
