package com.norleto.learn.english.receiver;

/**
 * Declares no members and does not extend BroadcastReceiver.
 */
public class SyncManagerBroadcastReceiver {
}
