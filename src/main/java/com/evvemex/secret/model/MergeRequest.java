/*
 * Gson request body for a merge: a template image, a second image, a baby file name and optional
 * sex and color codes, with a new random token per object.
 */
package com.evvemex.secret.model;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class MergeRequest {

    @SerializedName("token")
    public String token = UUID.randomUUID().toString();

    @SerializedName("templateImageBase64")
    public String templateImageBase64;

    @SerializedName("babyFileName")
    public String babyFileName;

    @SerializedName("mergeImageBase64")
    public String mergeImageBase64;

    /**
     * Boxed so the no-argument constructor leaves sex and color null, and Gson by default leaves
     * null fields out of the JSON.
     */
    @SerializedName("sex")
    public Integer sex;

    @SerializedName("color")
    public Integer color;

    public MergeRequest() {

    }

    public MergeRequest(int s, int c) {
        sex = s;
        color = c;
    }
}
