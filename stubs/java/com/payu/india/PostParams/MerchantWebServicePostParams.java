// Stand-in for the PayU India SDK: only the members this app calls.
package com.payu.india.PostParams;

import com.payu.india.Model.MerchantWebService;
import com.payu.paymentparamhelper.PostData;
import java.net.URLEncoder;

public class MerchantWebServicePostParams {
    private final MerchantWebService service;

    public MerchantWebServicePostParams(MerchantWebService service) {
        this.service = service;
    }

    /** Code 0 with the form body "key=..&command=..&hash=..&var1=.." or an error code with its message. */
    public PostData getMerchantWebServicePostParams() {
        String[][] fields = {{"key", service.getKey()}, {"command", service.getCommand()}, {"hash", service.getHash()},
                {"var1", service.getVar1()}, {"var2", service.getVar2()}, {"var3", service.getVar3()}};
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i][1] == null) {
                if (i < 3) return new PostData(1, "Mandatory param " + fields[i][0] + " is missing");
                continue;
            }
            try {
                body.append(fields[i][0]).append('=').append(URLEncoder.encode(fields[i][1], "UTF-8")).append('&');
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return new PostData(0, body.substring(0, body.length() - 1));
    }
}
