/*
 * Turns untyped objects into the shared Mono and Flux wrappers when they are Reactor publishers,
 * and hands out a Schedulers wrapper over Reactor's static schedulers.
 */
package com.zalviren.reactor.proxy;

import com.zalviren.fuzztest.shared.proxy.reactor.Flux;
import com.zalviren.fuzztest.shared.proxy.reactor.Mono;
import com.zalviren.fuzztest.shared.proxy.reactor.ReactorFactory;
import com.zalviren.fuzztest.shared.proxy.reactor.Schedulers;

import javax.annotation.Nullable;

public class ReactorFactoryImpl implements ReactorFactory {
  @Nullable
  @Override
  public Mono<?> makeMono(final Object delegate) {
    // Any other object, including null, fails instanceof and yields null, so callers can probe an
    // arbitrary value and check the result.
    if (!(delegate instanceof reactor.core.publisher.Mono)) {
      return null;
    }

    return new MonoProxy<>((reactor.core.publisher.Mono<?>) delegate);
  }

  @Nullable
  @Override
  public Flux<?> makeFlux(final Object delegate) {
    if (!(delegate instanceof reactor.core.publisher.Flux)) {
      return null;
    }

    return new FluxProxy<>((reactor.core.publisher.Flux<?>) delegate);
  }

  @Override
  public Schedulers getSchedulers() {
    return new SchedulersProxy();
  }
}
