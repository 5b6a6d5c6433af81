// Stand-in for anthonycr Bonsai's Completable: subscribe() runs the action on the scheduler given
// to subscribeOn (else at once on the calling thread); the action's onComplete reaches the
// subscriber on the thread the action calls it from.
package com.anthonycr.bonsai;

public class Completable {
    private final CompletableAction action;
    private Scheduler subscriberScheduler;

    private Completable(CompletableAction action) {
        this.action = action;
    }

    public static Completable create(CompletableAction action) {
        return new Completable(action);
    }

    public Completable subscribeOn(Scheduler scheduler) {
        subscriberScheduler = scheduler;
        return this;
    }

    public void subscribe() {
        subscribe(new CompletableOnSubscribe() {
        });
    }

    public void subscribe(final CompletableOnSubscribe onSubscribe) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                action.onSubscribe(new CompletableSubscriber() {
                    @Override
                    public void onComplete() {
                        onSubscribe.onComplete();
                    }
                });
            }
        };
        if (subscriberScheduler == null) {
            run.run();
        } else {
            subscriberScheduler.execute(run);
        }
    }
}
