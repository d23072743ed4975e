/*
 * Replaces cn.jpush.android.api.TagAliasCallback (the push client is not served by any registry).
 * Plain stand-in: the callback JPushInterface.setAlias answers through.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
