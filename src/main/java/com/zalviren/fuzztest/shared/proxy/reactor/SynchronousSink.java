/*
 * Takes what a Flux.handle callback emits: the next result, an error, or completion.
 */
package com.zalviren.fuzztest.shared.proxy.reactor;

public interface SynchronousSink<T> {
  void complete();

  void error(Throwable error);

  void next(T result);
}
