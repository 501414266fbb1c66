// Stands in for JPush's cn.jpush.android.api.TagAliasCallback: told the outcome of setAlias
// (responseCode 0 = success, the alias and tags that were set).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
