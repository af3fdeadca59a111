/*
 * Wraps a raw delegate object as a Mono or a Flux and exposes Schedulers.
 */
package com.zalviren.fuzztest.shared.proxy.reactor;

public interface ReactorFactory {
  Mono<?> makeMono(Object delegate);

  Flux<?> makeFlux(Object delegate);

  Schedulers getSchedulers();
}
