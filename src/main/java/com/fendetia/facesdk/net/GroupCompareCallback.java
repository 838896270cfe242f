/*
 * Classifies a group compare response by its message field alone. The exact string success sends
 * the whole response to the success callback, and anything else sends it to the fail callback. The
 * status code is not consulted.
 */
package com.fendetia.facesdk.net;

import org.json.JSONException;
import org.json.JSONObject;

class GroupCompareCallback  implements HttpRequest.SuccessCallback {
    final MsdkGroupCompare compare;
    final MsdkGroupCompare.SuccessCallback successCallback;
    final MsdkGroupCompare.FailCallback failCallback;

    GroupCompareCallback(MsdkGroupCompare compare,
                                     MsdkGroupCompare.SuccessCallback successCallback,
                                     MsdkGroupCompare.FailCallback failCallback
    ) {
        this.compare = compare;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onSuccess(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            // optString gives an empty string for a missing message, so such replies fail. The
            // match is case-sensitive.
            if (!object.optString("message").equals("success")) {
                if (failCallback != null) {
                    failCallback.onFail(object);
                }
            }else {
                if (successCallback != null) {
                    successCallback.onSuccess(object);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
