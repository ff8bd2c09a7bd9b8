/*
 * Runs PushService.runService for the given service on its own thread instead of the caller's.
 */
package com.syvodor.push.service;

final class ServiceThread extends Thread {
    final PushService pushService;

    ServiceThread(PushService pushservice) {
        super();
        pushService = pushservice;
    }

    @Override
    public final void run() {
        PushService.runService(pushService);
    }
}
