// Stand-in for the Tencent GDT (Youlianghui) ad SDK: the error passed to onNoAD; see README.
package com.qq.e.comm.util;

public class AdError {

    /**
     * Both values are discarded, unlike the real AdError, which returns them from getErrorCode and
     * getErrorMsg.
     */
    public AdError(int errorCode, String errorMsg) {
    }
}
