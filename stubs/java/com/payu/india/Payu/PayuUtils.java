// Stand-in for the PayU India SDK: only the members this app calls.
package com.payu.india.Payu;

public class PayuUtils {
    /** 12 to 19 digits passing the Luhn check. */
    public boolean validateCardNumber(String cardNumber) {
        if (cardNumber == null || !cardNumber.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < cardNumber.length(); i++) {
            int digit = cardNumber.charAt(cardNumber.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** American Express cards (34, 37) take 4 digits, other cards 3. */
    public boolean validateCvv(String cardNumber, String cvv) {
        if (cvv == null) return false;
        boolean amex = cardNumber != null && (cardNumber.startsWith("34") || cardNumber.startsWith("37"));
        return cvv.matches(amex ? "\\d{4}" : "\\d{3}");
    }
}
