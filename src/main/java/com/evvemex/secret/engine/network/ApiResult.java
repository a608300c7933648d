/*
 * JSON envelope shared by server replies: a success flag, a message and a typed data payload.
 */
package com.evvemex.secret.engine.network;

import com.google.gson.annotations.SerializedName;

public class ApiResult<T> {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public T data;
}
