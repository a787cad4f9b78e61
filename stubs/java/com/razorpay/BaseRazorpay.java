// Stand-in for the Razorpay custom-UI SDK: only the members this app calls.
package com.razorpay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

public class BaseRazorpay {
    /** Lists the installed apps that handle upi://pay links, by their launcher label. */
    public static void getAppsWhichSupportUpi(Context context, RzpUpiSupportedAppsCallback callback) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationDetails> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), 0))
            apps.add(new ApplicationDetails(String.valueOf(info.loadLabel(pm))));
        callback.onReceiveUpiSupportedApps(apps);
    }
}
