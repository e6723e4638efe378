package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK's callback (the SDK is not served for this build): told the
 * result of setting tags or an alias.
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
