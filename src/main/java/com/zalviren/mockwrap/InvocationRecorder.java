/*
 * Keeps, for each mock object, per-method counts of invocations and of stubbed invocations, plus
 * the argument lists recorded for them. recordInvocation fills the nested MethodStats and
 * InvocationCounts while holding the outer map's lock, and the query methods read them back as
 * sorted or read-only results. Mocks are told apart by identity, so a mock whose equals or
 * hashCode is stubbed still gets its own entry.
 */
package com.zalviren.mockwrap;

import com.zalviren.fuzztest.shared.proxy.mockito.MockMethodInvocations;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.LongAdder;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.mockito.Mockito;

/**
 * Per-mock record of invoked and stubbed methods and of the arguments observed for them.
 */
public final class InvocationRecorder implements MockMethodInvocations {

  /**
   * IdentityHashMap compares keys with == and identity hash codes and never calls the mock's own
   * equals or hashCode. The synchronized wrapper makes single calls atomic, while compound updates
   * lock on the map itself.
   */
  private final Map<Object, MethodStats> invocationsByMock =
      Collections.synchronizedMap(new IdentityHashMap<>());

  /**
   * Records one invocation of a method on a mock; the arguments are null when not recorded.
   */
  public final void recordInvocation(
      Object mock, Method method, boolean stubbed, List<Object> arguments) {
    // computeIfAbsent and the nested record must run as one step; the synchronized wrapper uses
    // the map itself as its lock, so other calls on the map wait until this finishes.
    synchronized (invocationsByMock) {
      invocationsByMock
          .computeIfAbsent(mock, key -> new MethodStats())
          .record(method, stubbed, arguments);
    }
  }

  @Override
  public final Set<Object> getMockedObjects() {
    LinkedHashSet<Object> copy;
    Set<Object> keys = invocationsByMock.keySet();
    // Iterating a synchronized map's key view needs the map's lock; the copy taken here is a
    // snapshot that later recordings do not change.
    synchronized (invocationsByMock) {
      copy = new LinkedHashSet<>(keys);
    }
    return Collections.unmodifiableSet(copy);
  }

  // Returns a map from Method --> number of times stubbed.
  @Override
  public final Map<Method, Long> getStubbedMethodCountsFor(Object key) {
    MethodStats stats = invocationsByMock.get(key);
    // A mock never passed to recordInvocation yields an empty result rather than null; the other
    // queries below do the same.
    if (stats == null) {
      return Collections.emptyMap();
    }

    // stubCounts builds a new map on each call, so the caller gets a read-only snapshot ordered by
    // Method.toString.
    return Collections.unmodifiableMap(stats.stubCounts());
  }

  // Returns a list consisting of methods invoked on the mock for which no stubbing was provided.
  @Override
  public final List<Method> getMethodsInvokedOnlyUnstubbedFor(Object key) {
    MethodStats stats = invocationsByMock.get(key);
    if (stats == null) {
      return Collections.emptyList();
    }

    return Collections.unmodifiableList(stats.unstubbedInvokedMethods());
  }

  @Override
  public final List<List<Object>> getObservedArgumentsForMockedMethod(
      Object mock, Method invokedMethod, boolean includeArgumentsInMocks) {
    MethodStats stats = invocationsByMock.get(mock);
    if (stats == null) {
      return Collections.emptyList();
    }
    // A method never recorded on this mock also gives an empty list, through argumentsFor.
    return stats.argumentsFor(invokedMethod, includeArgumentsInMocks);
  }

  /**
   * Per-mock table from method to its counts. Results are sorted by Method.toString, so their
   * order does not depend on the order of the calls.
   */
  static final class MethodStats {

    private final Map<Method, InvocationCounts> countsByMethod =
        new LinkedHashMap<Method, InvocationCounts>();

    final void record(Method method, boolean stubbed, List<Object> arguments) {
      countsByMethod
          .computeIfAbsent(method, key -> new InvocationCounts())
          .record(stubbed, arguments);
    }

    /** Returns a list consisting of methods invoked but never stubbed. */
    public final List<Method> unstubbedInvokedMethods() {
      // A method is kept only if it was invoked and none of its invocations was stubbed. For
      // example, 3 invocations with 1 of them stubbed excludes the method.
      return countsByMethod.entrySet().stream()
          .filter(
              entry -> {
                boolean invoked = entry.getValue().wasInvoked();
                boolean stubbed = entry.getValue().wasStubbed();
                return invoked && !stubbed;
              })
          .map(Map.Entry::getKey)
          .sorted(Comparator.comparing(Method::toString))
          .collect(Collectors.toList());
    }

    /** Returns a map of all recorded Methods and their stub counts. */
    public final Map<Method, Long> stubCounts() {
      // Sorting before collecting into a LinkedHashMap fixes the iteration order. The keys come
      // from a map, so they are unique and the keep-first merge function never has to choose
      // between values.
      return countsByMethod.entrySet().stream()
          .sorted(Comparator.comparing(e -> e.getKey().toString()))
          .collect(
              Collectors.toMap(
                  Map.Entry::getKey,
                  entry -> entry.getValue().getStubCount(),
                  (x, y) -> x,
                  LinkedHashMap::new));
    }

    public final List<List<Object>> argumentsFor(
        Method method, boolean includeArgumentsInMocks) {
      InvocationCounts counts = countsByMethod.get(method);
      if (counts == null) {
        return Collections.emptyList();
      }

      return counts.getArgumentLists(includeArgumentsInMocks);
    }
  }

  /**
   * Every record call counts as an invocation, and stubbed ones also raise stubbedCount, so the
   * stub count never exceeds the invocation count.
   */
  static final class InvocationCounts {
    private final LongAdder invokedCount = new LongAdder();

    private final LongAdder stubbedCount = new LongAdder();

    private boolean recorded = false;

    /**
     * Lists are kept as given, in recording order. A call recorded with null arguments is counted
     * but adds no entry, so this list can be shorter than the invocation count.
     */
    private final List<List<Object>> argumentLists = new ArrayList<>();

    final void record(boolean stubbed, List<Object> arguments) {
      invokedCount.increment();
      if (stubbed) {
        stubbedCount.increment();
      }
      if (arguments != null) {
        argumentLists.add(arguments);
      }
    }

    public final boolean wasInvoked() {
      return this.invokedCount.longValue() > 0;
    }

    public final boolean wasStubbed() {
      return this.stubbedCount.longValue() > 0;
    }

    public final long getStubCount() {
      return this.stubbedCount.longValue();
    }

    /**
     * With the flag set, the result is a read-only view that also shows later recordings; without
     * it, the result is a filtered copy.
     */
    public final List<List<Object>> getArgumentLists(boolean includeArgumentsInMocks) {
      if (includeArgumentsInMocks) {
        return Collections.unmodifiableList(argumentLists);
      }
      // Keep only argument lists that contain no mocks or spies.
      Predicate<List<Object>> pred =
          list -> {
            // An empty argument list passes, because no element can fail the check. For example,
            // ["a", 1] is kept and ["a", someSpy] is dropped.
            boolean noMock = true;
            for (Object o : list) {
              if (Mockito.mockingDetails(o).isMock() || Mockito.mockingDetails(o).isSpy()) {
                noMock = false;
                break;
              }
            }
            return noMock;
          };
      List<List<Object>> list =
          this.argumentLists.stream().filter(pred).collect(Collectors.toList());
      return Collections.unmodifiableList(list);
    }
  }
}
