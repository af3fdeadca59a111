package com.zalviren.reactor.proxy;

import com.zalviren.fuzztest.shared.proxy.reactor.Flux;
import com.zalviren.fuzztest.shared.proxy.reactor.Mono;
import com.zalviren.fuzztest.shared.proxy.reactor.SynchronousSink;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * The implementation of {@link Flux} wrapping a Reactor {@link reactor.core.publisher.Flux}.
 * @param <T> the type parameter of the same type in the wrapped {@link reactor.core.publisher.Flux}.
 */
public final class FluxProxy<T> implements Flux<T> {
  /**
   * The wrapped Reactor flux.
   */
  private reactor.core.publisher.Flux<T> delegate;

  /**
   * Create a new {@link FluxProxy} from an existing {@link reactor.core.publisher.Flux}.
   * @param delegateNonNull the existing {@link reactor.core.publisher.Flux}.
   */
  public FluxProxy(final reactor.core.publisher.Flux<T> delegateNonNull) {
    // The delegate is stored without a null check; every later call dereferences it.
    this.delegate = delegateNonNull;
  }

  @Override
  public Mono<Long> count() {
    return new MonoProxy<>(delegate.count());
  }

  /**
   * Reflection is used because the parameter type of Reactor's toIterable differs between
   * releases, so a direct call would tie this class to one of them.
   */
  @Override
  public Iterable<T> toIterable(int batchSize) {
    try {
      return
          (Iterable<T>)
              delegate.getClass().getMethod("toIterable", int.class).invoke(delegate, batchSize);
    } catch (IllegalAccessException | InvocationTargetException ex) {
      // Failures inside the invoked method arrive wrapped in InvocationTargetException and are
      // rethrown unchecked with it as the cause.
      throw new RuntimeException(ex);
    } catch (NoSuchMethodException ex) {
      // Fall back to the overload taking a long
      try {
        // The int widens to long without loss, so a batch size of 256 is passed as 256L.
        return
            (Iterable<T>)
                delegate.getClass().getMethod("toIterable", long.class).invoke(
                    delegate,
                    (long) batchSize);
      } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ex2) {
        throw new RuntimeException(ex2);
      }
    }
  }

  /**
   * Each element gets a fresh SynchronousSinkProxy around the sink Reactor supplies for that call,
   * so the consumer never sees Reactor's own sink type.
   */
  @Override
  public <R> Flux<R> handle(BiConsumer<? super T, SynchronousSink<R>> consumerNonNull) {
    // Wrap Reactor's sink in our SynchronousSink before passing it to the consumer.
    final BiConsumer<T, reactor.core.publisher.SynchronousSink<R>> convertedConsumerNonNull =
        (t, sink) -> consumerNonNull.accept(t, new SynchronousSinkProxy<>(sink));
    // The result is wrapped again so that operators can be chained through the proxy interface.
    return new FluxProxy<>(delegate.handle(convertedConsumerNonNull));
  }

  @Override
  public Mono<List<T>> collectList() {
    return new MonoProxy<>(delegate.collectList());
  }
}
