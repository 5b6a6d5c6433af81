// Stands in for fetch2core's Func (library not served): a callback handed one result, called on the
// main thread by the fetch2 stand-in.
package com.tonyodev.fetch2core;

public interface Func<R> {

    void call(R result);
}
