/*
 * Exposes the QR code endpoints as typed methods. Each method builds a query-style string of sid,
 * token, the request fields and a Unix timestamp in seconds, passes it through
 * SecurityUtils.encodePlainText, and posts it with the protocol version as form fields. The caller
 * receives a DomainCall and enqueues it with a DomainCallback to get the result. One lazily
 * created instance owns the ServerService, which is backed by Retrofit and configured with the
 * base URL, the OkHttp client and the DomainCall adapter factory.
 */
package com.zaltano.chcredit.sdk.domain;

import com.zaltano.chcredit.sdk.Config;
import com.zaltano.chcredit.sdk.util.OkHttpClientHolder;
import com.zaltano.chcredit.sdk.util.SecurityUtils;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class NetworkApi {

  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static NetworkApi instance;

  /**
   * Builds the Retrofit setup on first use; later calls return the same instance and the same
   * service.
   */
  public static NetworkApi getInstance() {
    if (instance == null) {
      instance = new NetworkApi();
    }
    return instance;
  }

  private final ServerService serverService;


  /**
   * Registering ErrorHandlingCallAdapterFactory is what lets ServerService methods return
   * DomainCall; without it, Retrofit would reject those return types. No converter factory is
   * added, so responses stay as raw ResponseBody.
   */
  private NetworkApi() {
    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(Config.SERVER)
        .client(OkHttpClientHolder.client())
        .addCallAdapterFactory(new ErrorHandlingCallAdapter.ErrorHandlingCallAdapterFactory())
        .build();
    serverService = retrofit.create(ServerService.class);
  }

  /**
   * Create request for a room identified by community and room numbers. Values are appended as-is,
   * without URL-encoding, and a null argument is written as the text null.
   */
  public DomainCall<ResponseBody> create(String id, String token, String mobile,
                                         String communityNo, String roomNo, String startTime, String endTime) {
    StringBuilder data = new StringBuilder();
    // For example, id=7, token=t, mobile=m, communityNo=C1, roomNo=101, startTime=s, endTime=e and
    // a timestamp of 1234 give
    // sid=7&token=t&mobile=m&communityNo=C1&roomNo=101&startTime=s&endTime=e&timestamp=1234 before
    // encoding.
    data.append("sid=").append(id)
            .append("&token=").append(token)
            .append("&mobile=").append(mobile)
            .append("&communityNo=").append(communityNo)
            .append("&roomNo=").append(roomNo)
            .append("&startTime=").append(startTime)
            .append("&endTime=").append(endTime)
            .append("&timestamp=");
    // Seconds, not milliseconds: integer division drops the remainder, so 1234567 ms becomes 1234.
    // It is taken when the call is built, so a call enqueued later still carries this earlier
    // time.
    long timestamp = System.currentTimeMillis() / 1000;
    data.append(timestamp);
    // Only the data string is encoded; the version travels beside it, unencoded, as its own form
    // field.
    return serverService.create(Config.versionCode, SecurityUtils.encodePlainText(data.toString()));
  }

  /**
   * Same create endpoint, for addresses that also need building and floor numbers. buildNo and
   * floorNo are inserted between communityNo and roomNo.
   */
  public DomainCall<ResponseBody> create(String id, String token, String mobile,
                                         String communityNo, String buildNo, String floorNo, String roomNo, String startTime,
                                         String endTime) {
    StringBuilder data = new StringBuilder();
    data.append("sid=").append(id)
            .append("&token=").append(token)
            .append("&mobile=").append(mobile)
            .append("&communityNo=").append(communityNo)
            .append("&buildNo=").append(buildNo)
            .append("&floorNo=").append(floorNo)
            .append("&roomNo=").append(roomNo)
            .append("&startTime=").append(startTime)
            .append("&endTime=").append(endTime)
            .append("&timestamp=");
    long timestamp = System.currentTimeMillis() / 1000;
    data.append(timestamp);
    return serverService.create(Config.versionCode, SecurityUtils.encodePlainText(data.toString()));
  }

  /**
   * Cancels by the code number alone; only sid, token, no and timestamp are sent.
   */
  public DomainCall<ResponseBody> cancelById(String id, String token, String no) {
    StringBuilder data = new StringBuilder();
    data.append("sid=").append(id)
            .append("&token=").append(token)
            .append("&no=").append(no)
            .append("&timestamp=");
    long timestamp = System.currentTimeMillis() / 1000;
    data.append(timestamp);
    return serverService.cancelById(Config.versionCode, SecurityUtils.encodePlainText(data.toString()));
  }

  /**
   * Sends the same field list as the seven-argument create. Only the endpoint distinguishes the
   * two requests.
   */
  public DomainCall<ResponseBody> cancelByRoom(String id, String token, String mobile,
                                         String communityNo, String roomNo, String startTime, String endTime) {
    StringBuilder data = new StringBuilder();
    data.append("sid=").append(id)
            .append("&token=").append(token)
            .append("&mobile=").append(mobile)
            .append("&communityNo=").append(communityNo)
            .append("&roomNo=").append(roomNo)
            .append("&startTime=").append(startTime)
            .append("&endTime=").append(endTime)
            .append("&timestamp=");
    long timestamp = System.currentTimeMillis() / 1000;
    data.append(timestamp);
    return serverService.cancelByRoom(Config.versionCode, SecurityUtils.encodePlainText(data.toString()));
  }

  /**
   * Building-and-floor variant of cancelByRoom, with the same field order as the nine-argument
   * create.
   */
  public DomainCall<ResponseBody> cancelByRoom(String id, String token, String mobile,
                                         String communityNo, String buildNo, String floorNo, String roomNo, String startTime,
                                         String endTime) {
    StringBuilder data = new StringBuilder();
    data.append("sid=").append(id)
            .append("&token=").append(token)
            .append("&mobile=").append(mobile)
            .append("&communityNo=").append(communityNo)
            .append("&buildNo=").append(buildNo)
            .append("&floorNo=").append(floorNo)
            .append("&roomNo=").append(roomNo)
            .append("&startTime=").append(startTime)
            .append("&endTime=").append(endTime)
            .append("&timestamp=");
    long timestamp = System.currentTimeMillis() / 1000;
    data.append(timestamp);
    return serverService.cancelByRoom(Config.versionCode, SecurityUtils.encodePlainText(data.toString()));
  }

  /**
   * Unlike cancelById, this also sends communityNo, placed before no.
   */
  public DomainCall<ResponseBody> getById(String id, String token, String communityNo,
                                         String no) {
    StringBuilder data = new StringBuilder();
    data.append("sid=").append(id)
            .append("&token=").append(token)
            .append("&communityNo=").append(communityNo)
            .append("&no=").append(no)
            .append("&timestamp=");
    long timestamp = System.currentTimeMillis() / 1000;
    data.append(timestamp);
    return serverService.getById(Config.versionCode, SecurityUtils.encodePlainText(data.toString()));
  }

  /**
   * Sends the same seven fields as the matching create and cancelByRoom overloads, posted to
   * getByRoom.
   */
  public DomainCall<ResponseBody> getByRoom(String id, String token, String mobile,
                                               String communityNo, String roomNo, String startTime, String endTime) {
    StringBuilder data = new StringBuilder();
    data.append("sid=").append(id)
            .append("&token=").append(token)
            .append("&mobile=").append(mobile)
            .append("&communityNo=").append(communityNo)
            .append("&roomNo=").append(roomNo)
            .append("&startTime=").append(startTime)
            .append("&endTime=").append(endTime)
            .append("&timestamp=");
    long timestamp = System.currentTimeMillis() / 1000;
    data.append(timestamp);
    return serverService.getByRoom(Config.versionCode, SecurityUtils.encodePlainText(data.toString()));
  }

  /**
   * Nine-field variant, with buildNo and floorNo placed between communityNo and roomNo.
   */
  public DomainCall<ResponseBody> getByRoom(String id, String token, String mobile,
                                               String communityNo, String buildNo, String floorNo, String roomNo, String startTime,
                                               String endTime) {
    StringBuilder data = new StringBuilder();
    data.append("sid=").append(id)
            .append("&token=").append(token)
            .append("&mobile=").append(mobile)
            .append("&communityNo=").append(communityNo)
            .append("&buildNo=").append(buildNo)
            .append("&floorNo=").append(floorNo)
            .append("&roomNo=").append(roomNo)
            .append("&startTime=").append(startTime)
            .append("&endTime=").append(endTime)
            .append("&timestamp=");
    long timestamp = System.currentTimeMillis() / 1000;
    data.append(timestamp);
    return serverService.getByRoom(Config.versionCode, SecurityUtils.encodePlainText(data.toString()));
  }

}
