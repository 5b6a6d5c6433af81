// Stand-in for anthonycr Bonsai's CompletableSubscriber: what an action reports its end to.
package com.anthonycr.bonsai;

public interface CompletableSubscriber {
    void onComplete();
}
