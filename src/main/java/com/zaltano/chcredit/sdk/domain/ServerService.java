/*
 * Declares the QR code endpoints for Retrofit. Each endpoint posts a form-encoded body with two
 * fields, version and data, and returns a DomainCall of the raw response body. The paths start
 * with a slash, so they resolve from the root of the base URL's host. The DomainCall return type
 * works only because a matching call adapter factory is registered when the Retrofit instance is
 * built.
 */
package com.zaltano.chcredit.sdk.domain;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ServerService {

  /**
   * 创建二维码
   */
  @FormUrlEncoded
  @POST("/Mobile/Qrcode/create") DomainCall<ResponseBody> create(
      @Field("version") String version, @Field("data") String data);

  /**
   * 根据编号，取消二维码
   */
  @FormUrlEncoded
  @POST("/Mobile/Qrcode/cancelById") DomainCall<ResponseBody> cancelById(
          @Field("version") String version, @Field("data") String data);

  /**
   * 根据房号信息，取消二维码
   */
  @FormUrlEncoded
  @POST("/Mobile/Qrcode/cancelByRoom") DomainCall<ResponseBody> cancelByRoom(
          @Field("version") String version, @Field("data") String data);

  /**
   * 根据编号，获取二维码
   */
  @FormUrlEncoded
  @POST("/Mobile/Qrcode/getById") DomainCall<ResponseBody> getById(
          @Field("version") String version, @Field("data") String data);

  /**
   * 根据房号信息，获取二维码
   */
  @FormUrlEncoded
  @POST("/Mobile/Qrcode/getByRoom") DomainCall<ResponseBody> getByRoom(
          @Field("version") String version, @Field("data") String data);
}
