// Stand-in for the JPush SDK's JSON request command (cn.jpush.proto.common.commands).
package cn.jpush.proto.common.commands;

public class JsonRequest {
    private final long requestId;
    private final String appKey;
    private final String json;

    public JsonRequest(long requestId, String appKey, String json) {
        this.requestId = requestId;
        this.appKey = appKey;
        this.json = json;
    }
}
