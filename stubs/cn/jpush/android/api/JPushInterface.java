package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK (an outside push service that can't be had here): keeps what
 * the app tells it and answers every callback with 0 (success). It sends and receives nothing.
 */
public class JPushInterface {
    public static boolean debugMode;
    public static boolean initialized;
    public static Set<String> tags;
    public static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        tags = newTags;
        callback.gotResult(0, alias, tags);
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        callback.gotResult(0, alias, tags);
    }
}
