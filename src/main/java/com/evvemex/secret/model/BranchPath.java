/*
 * Turns the tree of landmark nodes in a FaceInfo into a flat list of straight segments, one per
 * parent-child edge, each tagged with its depth. Each segment can then be returned partially, from
 * its start point toward its end.
 */
package com.evvemex.secret.model;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;

import com.evvemex.secret.model.DetectResult.FaceInfo;
import com.evvemex.secret.model.DetectResult.LandmarkNode;

import java.util.List;

public class BranchPath {

    private int level; // 这条线是第几层的
    private Point point;

    private PathMeasure measure;

    private Path path;

    private BranchPath(int curLevel, LandmarkNode node, LandmarkNode next) {
        level = curLevel;
        Path temp = new Path();
        temp.moveTo(node.x, node.y);
        temp.lineTo(next.x, next.y);
        measure = new PathMeasure();
        measure.setPath(temp, false);
        path = new Path();
        // Start point, with coordinates truncated to whole pixels.
        point = new Point((int) node.x, (int) node.y);
    }

    public int getLevel() {
        return level;
    }

    public Point getPoint() {
        return point;
    }

    /**
     * percent runs from 0 to 1; e.g. 0.5 on a 200-pixel segment gives the first 100 pixels. The
     * same Path object is reset and returned on every call, so use it before calling again.
     */
    public Path getSegment(float percent) {
        path.reset();
        measure.getSegment(0, percent * measure.getLength(), path, true);
        return path;
    }

    public static void buildPaths(FaceInfo faceInfo, List<BranchPath> out) {
        // Clearing first makes repeated calls replace the list rather than append to it.
        out.clear();
        for (LandmarkNode node : faceInfo.nodeList) {
            addPaths(out, node, 0);
        }
    }

    /**
     * Depth-first: each edge is added before the edges beneath it, with root edges at level 0 and
     * their children's edges at level 1. A null nodeList throws, so leaves need an empty list.
     */
    private static void addPaths(List<BranchPath> out, LandmarkNode node, int curLevel) {
        for (LandmarkNode next : node.nodeList) {
            out.add(new BranchPath(curLevel, node, next));
            addPaths(out, next, curLevel + 1);
        }
    }

}
