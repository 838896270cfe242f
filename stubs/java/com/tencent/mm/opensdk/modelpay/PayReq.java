// Stand-in for the WeChat open SDK: a payment request sent to WeChat, with the prepay order's
// fields the app fills in. WeChat is not on this device, so IWXAPI.sendReq sends it nowhere.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
