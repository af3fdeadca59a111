package com.zalviren.reactor.proxy;

import com.zalviren.fuzztest.shared.proxy.reactor.Schedulers;

import java.util.function.BiConsumer;

/**
 * The implementation of {@link Schedulers} wrapping a Reactor {@link reactor.core.scheduler.Schedulers}.
 */
public final class SchedulersProxy implements Schedulers {
  /**
   * Create a new {@link SchedulersProxy}.
   */
  public SchedulersProxy() {}

  @Override
  public void shutdownNow() {
    // This acts on Reactor's global scheduler state, not on any one instance.
    reactor.core.scheduler.Schedulers.shutdownNow();
  }

  @Override
  public void onHandleError(final BiConsumer<Thread, ? super Throwable>
      errorConsumerNonNull) {
    // The consumer is installed as the global hook for errors raised on scheduler threads.
    reactor.core.scheduler.Schedulers.onHandleError(errorConsumerNonNull);
  }
}
