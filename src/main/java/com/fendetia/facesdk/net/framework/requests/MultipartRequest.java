/*
 * A POST request whose body and content type both come from its own MultipartEntity. Callers add
 * parts through getMultiPartEntity, and getBody then serializes whatever parts exist when it is
 * called.
 */
package com.fendetia.facesdk.net.framework.requests;

import com.fendetia.facesdk.net.framework.entity.MultipartEntity;

/**
 * 以 multipart/form-data 提交文本参数和文件的 POST 请求
 */
public class MultipartRequest extends StringRequest {

	private final MultipartEntity mMultiPartEntity = new MultipartEntity();

	public MultipartRequest(String url, RequestListener<String> listener) {
		super(HttpMethod.POST, url, listener);
	}

	public MultipartEntity getMultiPartEntity() {
		return mMultiPartEntity;
	}

	@Override
	public byte[] getBody() {
		return mMultiPartEntity.getContent();
	}

	@Override
	public String getBodyContentType() {
		return mMultiPartEntity.getContentType();
	}
}
