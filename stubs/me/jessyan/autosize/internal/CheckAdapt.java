/*
 * Stand-in for the AndroidAutoSize marker interface that the app's activities implement; no
 * package registry serves the library. A marker only: nothing reads it, as the stand-in
 * AutoSizeConfig adapts nothing.
 */
package me.jessyan.autosize.internal;

public interface CheckAdapt {
}
