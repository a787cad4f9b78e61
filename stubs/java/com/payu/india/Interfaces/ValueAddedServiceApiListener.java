// Stand-in for the PayU India SDK: only the members this app calls.
package com.payu.india.Interfaces;

import com.payu.india.Model.PayuResponse;

public interface ValueAddedServiceApiListener {
    void onValueAddedServiceApiResponse(PayuResponse payuResponse);
}
