// Stand-in for anthonycr Bonsai's Scheduler: where work runs.
package com.anthonycr.bonsai;

public interface Scheduler {
    void execute(Runnable command);
}
