// Stand-in for the JPush SDK's JSON request command (cn.jpush.proto.common.commands): made for a
// push server, and RequestSender sends it nowhere, as there is none here.
package cn.jpush.proto.common.commands;

public class JsonRequest {

    public JsonRequest(long requestId, String appKey, String json) {
    }
}
