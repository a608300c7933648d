/*
 * Gson-mapped detection response: a list of faces, each with a score and a tree of landmark
 * points, plus a result string and a baby file name.
 */
package com.evvemex.secret.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetectResult {

    @SerializedName("faceList")
    public List<FaceInfo> faceList;

    @SerializedName("result")
    public String result;

    @SerializedName("babyFileName")
    public String babyFileName;

    public static class FaceInfo {

        @SerializedName("score")
        public float score;

        @SerializedName("nodeList")
        public List<LandmarkNode> nodeList;
    }

    public static class LandmarkNode {

        @SerializedName("x")
        public float x;

        @SerializedName("y")
        public float y;

        /**
         * Children nest recursively; BranchPath walks this tree and needs an empty list, not null,
         * at each leaf.
         */
        @SerializedName("nodeList")
        public List<LandmarkNode> nodeList;
    }
}
