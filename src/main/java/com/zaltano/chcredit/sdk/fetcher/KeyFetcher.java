/*
 * Asks for a door QR code either by room details or by number. Both requests go through NetworkApi
 * with the same id and token, and every outcome of either call goes into one shared
 * DomainCallback. That callback parses the body with Jackson and passes the data object to the
 * listener as a QRCode when status equals Config.SERVER_REQUEST_SUCCESS; otherwise it reports a
 * message and a status. Set the listener before any request, because no callback path checks it
 * for null.
 */
package com.zaltano.chcredit.sdk.fetcher;

import com.fasterxml.jackson.databind.JsonNode;
import com.zaltano.chcredit.sdk.Config;
import com.zaltano.chcredit.sdk.domain.DomainCallback;
import com.zaltano.chcredit.sdk.domain.NetworkApi;
import com.zaltano.chcredit.sdk.domain.pojo.QRCode;
import com.zaltano.chcredit.sdk.fetcher.listener.KeyFetcherListener;
import com.zaltano.chcredit.sdk.util.JacksonMapperHolder;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 按房号或编号向门禁服务器取二维码，结果交给 KeyFetcherListener。
 * 服务端回复：{"status":200,"message":...,"data":{"no","data","logo","commercial"}}
 */
public class KeyFetcher {

    /**
     * 没有收到服务端回复（网络错误或回复无法解析）时的状态码
     */
    private static final int NO_REPLY = -1;

    private final String id;
    private final String token;
    /**
     * Only get() reads this field; getById takes its own community number and leaves the field
     * unchanged.
     */
    private String communityNo;
    private KeyFetcherListener listener;

    public KeyFetcher(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getCommunityNo() {
        return communityNo;
    }

    public void setCommunityNo(String communityNo) {
        this.communityNo = communityNo;
    }

    public void setListener(KeyFetcherListener listener) {
        this.listener = listener;
    }

    /**
     * 根据房号信息，获取二维码
     */
    public void get(String mobile, String buildNo, String floorNo, String roomNo, String startTime, String endTime) {
        NetworkApi.getInstance().getByRoom(id, token, mobile, communityNo, buildNo, floorNo, roomNo, startTime, endTime)
                .enqueue(callback);
    }

    /**
     * 根据编号，获取二维码
     */
    public void getById(String communityNo, String no) {
        NetworkApi.getInstance().getById(id, token, communityNo, no).enqueue(callback);
    }

    /**
     * Both request methods share this callback, so two requests in flight report to the same
     * listener in whatever order their replies arrive.
     */
    private final DomainCallback<ResponseBody> callback = new DomainCallback<ResponseBody>() {

        @Override
        public void success(Response<ResponseBody> response) {
            try {
                JsonNode reply = JacksonMapperHolder.mapper().readTree(response.body().string());
                // path() returns a missing node when status is absent, so asInt() gives 0 and the
                // reply goes to onError.
                int status = reply.path("status").asInt();
                if (status == Config.SERVER_REQUEST_SUCCESS) {
                    listener.onSuccess(JacksonMapperHolder.mapper().treeToValue(reply.get("data"), QRCode.class));
                } else {
                    listener.onError(reply.path("message").asText(), status);
                }
            } catch (IOException e) {
                // Jackson's parse and mapping failures extend IOException, so a malformed body or
                // data object ends up here with NO_REPLY.
                listener.onError(e.getMessage(), NO_REPLY);
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            // This method and the next two report the HTTP status line's message and code, for
            // example 404. A parsed reply reports the status read from the body instead.
            listener.onError(response.message(), response.code());
        }

        @Override
        public void clientError(Response<?> response) {
            listener.onError(response.message(), response.code());
        }

        @Override
        public void serverError(Response<?> response) {
            listener.onError(response.message(), response.code());
        }

        @Override
        public void networkError(IOException e) {
            listener.onError(e.getMessage(), NO_REPLY);
        }

        @Override
        public void unexpectedError(Throwable t) {
            listener.onError(t.getMessage(), NO_REPLY);
        }
    };

}
