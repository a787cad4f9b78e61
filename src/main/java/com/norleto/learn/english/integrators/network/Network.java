package com.norleto.learn.english.integrators.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports whether the device's active network is connected.
 */
public class Network {
	private Context context;
	private ConnectivityManager connManager;

	public Network(Context context) {
		this.context = context;
	}

	/**
	 * Gets the connectivity status
	 * 
	 * @return Returns the connectivity status
	 */
	public boolean getConnectivityStatus() {
		/**
		 * Gets the connectivity manager
		 */
		connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		/**
		 * Gets the Network info
		 */
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no default network, which counts as
		// offline.
		if (networkInfo != null) {
			return networkInfo.isConnected();
		} else {
			return false;
		}
	}
}
