// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the request and reply types.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    /** a sign-in (SendAuth) */
    public static final int COMMAND_SENDAUTH = 1;
    /** a payment (PayResp) */
    public static final int COMMAND_PAY_BY_WX = 5;
}
