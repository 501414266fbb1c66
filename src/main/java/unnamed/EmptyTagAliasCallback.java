/*
 * A push-library tag and alias callback that ignores every result.
 */
package unnamed;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public final class EmptyTagAliasCallback implements TagAliasCallback {

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {

    }
}
