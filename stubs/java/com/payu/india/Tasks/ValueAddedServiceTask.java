// Stand-in for the PayU India SDK: only the members this app calls. It has no PayU server to ask, so it answers, on the main thread, a response with no banks.
package com.payu.india.Tasks;

import android.os.Handler;
import android.os.Looper;
import com.payu.india.Interfaces.ValueAddedServiceApiListener;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;

public class ValueAddedServiceTask {
    private final ValueAddedServiceApiListener listener;

    public ValueAddedServiceTask(ValueAddedServiceApiListener listener) {
        this.listener = listener;
    }

    public void execute(PayuConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onValueAddedServiceApiResponse(new PayuResponse()));
    }
}
