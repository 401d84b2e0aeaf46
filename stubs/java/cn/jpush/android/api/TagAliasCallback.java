// Plain stand-in for the JPush push service host (cn.jpush): the callback type the app names.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
