// Stand-in for the Paytm PG SDK (com.paytm.pgsdk): only the members this app calls.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    /** inResponse holds ORDERID, STATUS (TXN_SUCCESS or TXN_FAILURE) and RESPMSG. */
    void onTransactionResponse(Bundle inResponse);
}
