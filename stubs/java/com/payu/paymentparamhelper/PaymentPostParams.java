// Stand-in for PayU paymentparamhelper: only the members this app calls.
package com.payu.paymentparamhelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PaymentPostParams {
    /** mode, pg, bankcode (null: the bank code the user chose). */
    private static final String[][] MODES = {{"CC", "CC", "CC"}, {"NB", "NB", null}, {"upi", "UPI", "UPI"},
            {"INTENT", "UPI", "INTENT"}, {"TEZ", "UPI", "TEZ"}, {"PPINTENT", "CASH", "PPINTENT"}, {"PAYU_MONEY", "WALLET", "PAYUW"}};
    private static final List<String> MANDATORY = Arrays.asList("key", "txnid", "amount", "productinfo", "firstname",
            "email", "surl", "furl", "hash", "pg", "bankcode", "ccnum", "ccexpmon", "ccexpyr", "vpa");

    private final PaymentParams p;
    private final String mode;

    public PaymentPostParams(PaymentParams params, String mode) {
        p = params;
        this.mode = mode;
    }

    /** Code 0 with the form body for PayU, or code 1 with the message naming what is wrong. */
    public PostData getPaymentPostParams() {
        String[] m = null;
        for (String[] candidate : MODES) if (candidate[0].equals(mode)) m = candidate;
        // Only the seven modes in MODES are known here; any other, including modes the PayU helper
        // handles such as EMI, gets code 1.
        if (m == null) return new PostData(1, "Invalid payment mode " + mode);
        Map<String, String> f = new LinkedHashMap<>();
        f.put("key", p.key);
        f.put("txnid", p.txnId);
        f.put("amount", p.amount);
        f.put("productinfo", p.productInfo);
        f.put("firstname", p.firstName);
        f.put("email", p.email);
        f.put("phone", p.phone);
        f.put("surl", p.surl);
        f.put("furl", p.furl);
        f.put("hash", p.hash);
        f.put("udf1", p.udf1);
        f.put("udf2", p.udf2);
        f.put("udf3", p.udf3);
        f.put("udf4", p.udf4);
        f.put("udf5", p.udf5);
        f.put("user_credentials", p.userCredentials);
        f.put("offer_key", p.offerKey);
        f.put("pg", m[1]);
        f.put("bankcode", m[2] != null ? m[2] : p.bankCode);
        // Card fields are only checked for presence below; the PayU helper also validates the card
        // number, expiry and CVV before building the body.
        if (mode.equals("CC")) {
            f.put("ccnum", p.cardNumber);
            f.put("ccname", p.nameOnCard);
            f.put("ccexpmon", p.expiryMonth);
            f.put("ccexpyr", p.expiryYear);
            f.put("ccvv", p.cvv);
            f.put("store_card", p.storeCard == 1 ? "1" : null);
            f.put("card_name", p.cardName);
        }
        if (mode.equals("upi")) f.put("vpa", p.vpa);
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : f.entrySet()) {
                if (e.getValue() == null || e.getValue().isEmpty()) {
                    if (MANDATORY.contains(e.getKey())) return new PostData(1, "Mandatory param " + e.getKey() + " is missing");
                    continue;
                }
                body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return new PostData(0, body.toString());
    }
}
