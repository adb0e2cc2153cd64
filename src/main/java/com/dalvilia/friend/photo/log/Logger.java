/*
 * Logging contract with verbose, debug, info, warning and error levels, each taking a tag and a
 * message, and optionally a Throwable, in the same method shapes as android.util.Log.
 */
package com.dalvilia.friend.photo.log;

/**
 * 日志记录器接口
 */
public interface Logger {

    public int v(String tag, String msg);

    public int v(String tag, String msg, Throwable tr);

    public int d(String tag, String msg);

    public int d(String tag, String msg, Throwable tr);

    public int i(String tag, String msg);

    public int i(String tag, String msg, Throwable tr);

    public int w(String tag, String msg);

    public int w(String tag, String msg, Throwable tr);

    public int e(String tag, String msg);

    public int e(String tag, String msg, Throwable tr);
}
