// Stand-in for anthonycr Bonsai's Schedulers: main() posts to the main looper, worker() runs on
// one background thread in submission order.
package com.anthonycr.bonsai;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Schedulers {
    private static Scheduler main;
    private static Scheduler worker;

    private Schedulers() {
    }

    public static synchronized Scheduler main() {
        if (main == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            main = new Scheduler() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            };
        }
        return main;
    }

    public static synchronized Scheduler worker() {
        if (worker == null) {
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            worker = new Scheduler() {
                @Override
                public void execute(Runnable command) {
                    executor.execute(command);
                }
            };
        }
        return worker;
    }
}
