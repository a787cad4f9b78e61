// Stand-in for PayU paymentparamhelper: only the members this app calls.
package com.payu.paymentparamhelper;

/** code 0: result is the POST body; otherwise result is the error message. */
public class PostData {
    private final int code;
    private final String result;

    public PostData(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
