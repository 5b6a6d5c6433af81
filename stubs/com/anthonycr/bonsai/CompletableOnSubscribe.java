// Stand-in for anthonycr Bonsai's CompletableOnSubscribe: told when the action completes.
package com.anthonycr.bonsai;

public abstract class CompletableOnSubscribe {
    public void onComplete() {
    }
}
