// Stand-in for anthonycr Bonsai's CompletableAction: the work of a Completable.
package com.anthonycr.bonsai;

public interface CompletableAction {
    void onSubscribe(CompletableSubscriber subscriber);
}
