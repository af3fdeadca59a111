/*
 * Shuts schedulers down immediately and installs a handler for errors, given the thread and the
 * Throwable.
 */
package com.zalviren.fuzztest.shared.proxy.reactor;

import java.util.function.BiConsumer;

public interface Schedulers {
  void shutdownNow();

  void onHandleError(BiConsumer<Thread, ? super Throwable> errorConsumer);
}
