// Stand-in for the JPush SDK's alias callback (cn.jpush.android.api): the answer to setAliasAndTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0: set; 6002: timed out (the push connection is not up) */
    void gotResult(int code, String alias, Set<String> tags);
}
