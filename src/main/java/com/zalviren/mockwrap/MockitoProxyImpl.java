/*
 * Implements the MockitoProxy facade by forwarding to Mockito, MockitoSupport and
 * MockRecorderSupport. Mockito's stubbing objects are wrapped in the adapters, so callers see only
 * the shared interfaces. Methods that create mocks set the thread's context class loader to the
 * target class's loader for the call and restore it afterwards. Where Mockito's API differs
 * between releases (varargs doThrow, reaching a mock's invocation listeners), firstSuccessful
 * tries alternative strategies in order. sneakyThrow lets those strategies raise reflective
 * exceptions that firstSuccessful can catch.
 */
package com.zalviren.mockwrap;

import com.zalviren.fuzztest.shared.proxy.mockito.IAnswer;
import com.zalviren.fuzztest.shared.proxy.mockito.IMockedStatic;
import com.zalviren.fuzztest.shared.proxy.mockito.IOngoingStubbing;
import com.zalviren.fuzztest.shared.proxy.mockito.IStubber;
import com.zalviren.fuzztest.shared.proxy.mockito.MockStaticException;
import com.zalviren.fuzztest.shared.proxy.mockito.MockedConstruction;
import com.zalviren.fuzztest.shared.proxy.mockito.MockitoProxy;
import com.zalviren.fuzztest.shared.proxy.spring.MockInvocationRecorder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import com.zalviren.agent.core.factory.mock.MockRecorderSupport;
import com.zalviren.agent.core.factory.mock.MockitoSupport;

import org.mockito.AdditionalMatchers;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.mockito.exceptions.base.MockitoAssertionError;
import org.mockito.exceptions.base.MockitoException;
import org.mockito.exceptions.verification.junit.ArgumentsAreDifferent;
import org.mockito.internal.matchers.Any;
import org.mockito.internal.matchers.VarargMatcher;
import org.mockito.stubbing.Stubber;

/**
 * MockitoProxy implementation that delegates to Mockito.
 */
public class MockitoProxyImpl implements MockitoProxy {

  public boolean isInlineMockMakerLoaded() {
    return MockitoSupport.isInlineMockMaker();
  }
  
  public <T> T stub(Class<T> classToMock) {
    // The previous context loader is restored in finally, even when mock creation throws. For
    // bootstrap classes getClassLoader returns null, so the context loader is null during
    // creation.
    Thread currentThread = Thread.currentThread();
    ClassLoader contextClassLoader = currentThread.getContextClassLoader();
    try {
      currentThread.setContextClassLoader(classToMock.getClassLoader());
      return MockitoSupport.createMock(classToMock);
    } finally {
      currentThread.setContextClassLoader(contextClassLoader);
    }
  }

  @Override
  public <T> IMockedStatic<T> staticStub(final Class<T> classToMock) {
    Thread currentThread = Thread.currentThread();
    ClassLoader contextClassLoader = currentThread.getContextClassLoader();
    try {
      currentThread.setContextClassLoader(classToMock.getClassLoader());
      // A MockitoException from creating the static mock becomes a MockStaticException naming the
      // class; the loader is still restored.
      MockedStatic<T> delegate = MockitoSupport.createStaticMock(classToMock);
      return new MockedStaticAdapter<>(classToMock, delegate);
    } catch (MockitoException e) {
      throw new MockStaticException(classToMock.getName(), e);
    } finally {
      currentThread.setContextClassLoader(contextClassLoader);
    }
  }

  @Override
  public <T> T spy(T object) {
    Thread currentThread = Thread.currentThread();
    ClassLoader contextClassLoader = currentThread.getContextClassLoader();
    try {
      // Uses the loader of the object's runtime class. A null object throws NullPointerException
      // here, and the finally block leaves the loader unchanged.
      currentThread.setContextClassLoader(object.getClass().getClassLoader());
      return Mockito.spy(object);
    } finally {
      currentThread.setContextClassLoader(contextClassLoader);
    }
  }

  @Override
  public <T> T spy(Class<T> classToMock) {
    Thread currentThread = Thread.currentThread();
    ClassLoader contextClassLoader = currentThread.getContextClassLoader();
    try {
      currentThread.setContextClassLoader(classToMock.getClassLoader());
      return Mockito.spy(classToMock);
    } finally {
      currentThread.setContextClassLoader(contextClassLoader);
    }
  }

  @Override
  public <T> IOngoingStubbing<T> when(T methodCall) {
    return new StubbingAdapter<T>(Mockito.when(methodCall));
  }

  @Override
  public <T> T verify(T mock, int times) {
    // Verifies exactly times calls; for example, 2 fails if the method ran once or three times.
    return Mockito.verify(mock, Mockito.times(times));
  }

  @Override
  public IStubber doThrow(Throwable... throwables) {
    // The first strategy uses Mockito's varargs doThrow. If that method is missing at runtime, the
    // NoSuchMethodError moves control to the reflective single-argument fallback.
    return firstSuccessful(
        () -> new StubberAdapter(Mockito.doThrow(throwables)),
        () -> {
          try {
            // Fallback for a Mockito whose doThrow takes a single Throwable
            Method doThrow = Mockito.class.getMethod("doThrow", Throwable.class);
            // The fallback needs at least one throwable: an empty array fails here with
            // ArrayIndexOutOfBoundsException.
            Object stubber = doThrow.invoke(null, throwables[0]);
            if (throwables.length > 1) {
              // Chain the remaining throwables one at a time
              Method doThrowStub = Stubber.class.getMethod("doThrow", Throwable.class);
              for (int i = 1; i < throwables.length; i++) {
                // For example, with three throwables this makes doThrow(t0) followed by two
                // chained doThrow calls, so successive calls throw t0, t1 and then t2.
                stubber = doThrowStub.invoke(stubber, throwables[i]);
              }
            }
            return new StubberAdapter((Stubber) stubber);
          } catch (NoSuchMethodException
              | IllegalAccessException
              | InvocationTargetException e) {
            // Rethrown unchanged, so firstSuccessful sees a ReflectiveOperationException and goes
            // on to the next strategy.
            throw sneakyThrow(e);
          }
        });
  }

  @Override
  public IStubber doThrow(Class<? extends Throwable> throwable) {
    return new StubberAdapter(Mockito.doThrow(throwable));
  }

  @Override
  public IStubber doCallRealMethod() {
    return new StubberAdapter(Mockito.doCallRealMethod());
  }

  @Override
  public IStubber doAnswer(IAnswer<?> answer) {
    return new StubberAdapter(Mockito.doAnswer(new AnswerAdapter<>(answer)));
  }

  @Override
  public IStubber doNothing() {
    return new StubberAdapter(Mockito.doNothing());
  }

  @Override
  public IStubber doReturn(Object toBeReturned) {
    return new StubberAdapter(Mockito.doReturn(toBeReturned));
  }

  @Override
  public IStubber doReturn(Object toBeReturned, Object... toBeReturnedConsecutively) {
    // Built by chaining: doReturn(a, b, c) becomes doReturn(a).doReturn(b).doReturn(c), so
    // successive calls return a, b and c, and later calls keep returning c.
    Stubber stubber = Mockito.doReturn(toBeReturned);
    for (Object more : toBeReturnedConsecutively) {
      stubber = stubber.doReturn(more);
    }
    return new StubberAdapter(stubber);
  }

  @Override
  public <T> T any() {
    return Mockito.any();
  }

  @Override
  public boolean anyCanMatchVarArgs() {
    boolean matches;
    try {
      // Both classes are probed through Mockito's loader first. If either is missing, the result
      // is false before the direct references below are used.
      Mockito.class.getClassLoader().loadClass("org.mockito.internal.matchers.VarargMatcher");
      Mockito.class.getClassLoader().loadClass("org.mockito.internal.matchers.Any");
      // True only when the Any matcher singleton implements VarargMatcher. The Object cast keeps
      // the instanceof a runtime test whatever Any's declared supertypes are.
      matches = (Object) Any.ANY instanceof VarargMatcher;
    } catch (ClassNotFoundException e) {
      matches = false;
    }
    return matches;
  }

  @Override
  public <T> T any(Class<T> type) {
    return Mockito.any(type);
  }

  @Override
  public boolean anyBoolean() {
    return Mockito.anyBoolean();
  }

  @Override
  public byte anyByte() {
    return Mockito.anyByte();
  }

  @Override
  public char anyChar() {
    return Mockito.anyChar();
  }

  @Override
  public int anyInt() {
    return Mockito.anyInt();
  }

  @Override
  public float anyFloat() {
    return Mockito.anyFloat();
  }

  @Override
  public double anyDouble() {
    return Mockito.anyDouble();
  }

  @Override
  public long anyLong() {
    return Mockito.anyLong();
  }

  @Override
  public short anyShort() {
    return Mockito.anyShort();
  }

  @Override
  public <T> T isA(Class<T> type) {
    return Mockito.isA(type);
  }

  @Override
  public <T> T eq(T value) {
    return Mockito.eq(value);
  }

  @Override
  public <T> T or(T left, T right) {
    return AdditionalMatchers.or(left, right);
  }

  @Override
  public <T> T isNull() {
    return Mockito.isNull();
  }

  @Override
  public void reset(Object mock) {
    Mockito.reset(mock);
  }

  @Override
  public MockInvocationRecorder getMockInvocationRecorder() {
    return MockRecorderSupport.getRecorder();
  }

  @Override
  public boolean isMockitoAssertionError(Class<?> cls) {
    // The two ArgumentsAreDifferent classes are matched by exact class, so their subclasses are
    // not accepted; any MockitoAssertionError subtype is.
    return MockitoAssertionError.class.isAssignableFrom(cls)
        || ArgumentsAreDifferent.class.equals(cls)
        || org.mockito.exceptions.verification.opentest4j.ArgumentsAreDifferent.class.equals(cls);
  }

  @Override
  public void ensureInvocationListener(Object mock, MockInvocationRecorder recorder) {
    // Tries the public mocking-details API first, then reflective access through
    // MockUtil, first statically and then on a new MockUtil instance.
    List listeners =
        MockitoProxyImpl.<List>firstSuccessful(
            () -> Mockito.mockingDetails(mock).getMockHandler().getMockSettings().getInvocationListeners(),
            () -> {
              try {
                Class<?> clazz = Class.forName("org.mockito.internal.util.MockUtil");
                // A null instance makes getMockHandler run as a static method.
                return this.readInvocationListeners(clazz, null, mock);
              } catch (ClassNotFoundException
                  | NoSuchMethodException
                  | IllegalAccessException
                  | InvocationTargetException e) {
                throw sneakyThrow(e);
              }
            },
            () -> {
              try {
                Class<?> clazz = Class.forName("org.mockito.internal.util.MockUtil");
                // This strategy needs a public no-argument constructor on MockUtil.
                Constructor<?> constructor = clazz.getConstructor();
                Object instance = constructor.newInstance();
                return this.readInvocationListeners(clazz, instance, mock);
              } catch (ClassNotFoundException
                  | NoSuchMethodException
                  | IllegalAccessException
                  | InvocationTargetException
                  | InstantiationException e) {
                throw sneakyThrow(e);
              }
            });

    // The contains check, which uses equals, keeps repeated calls from adding the same recorder to
    // the list twice.
    if (!listeners.contains(recorder)) {
      listeners.add(recorder);
    }
  }

  /**
   * Follows getMockHandler(mock), then the handler's getMockSettings, then the settings'
   * getInvocationListeners. The last two are looked up by name through Mockito's class loader.
   */
  private List<?> readInvocationListeners(
      final Class<?> classObj, @Nullable final Object instance, final Object mock)
      throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
          InvocationTargetException {
    // find the handler and settings to access the listener
    final Object handler = classObj.getMethod("getMockHandler", Object.class).invoke(instance, mock);
    Method getMockSettings = findMethod("org.mockito.internal.InternalMockHandler", "getMockSettings");
    final Object settings = getMockSettings.invoke(handler);
    Method getInvocationListeners = findMethod("org.mockito.mock.MockCreationSettings", "getInvocationListeners");

    return (List<?>) getInvocationListeners.invoke(settings);
  }

  /**
   * Looks up a public method of a class loaded through Mockito's class loader.
   */
  static private Method findMethod(
      final String path, final String methodName, final Class<?> ... args) throws ClassNotFoundException, NoSuchMethodException {
    // Loads and initializes the class through the loader that loaded Mockito, not the caller's
    // loader. With no args, a no-argument method is looked up.
    final Class<?> type = Class.forName(path, true, Mockito.class.getClassLoader());
    return type.getMethod(methodName, args);
  }

  @Override
  public boolean isMock(final Object obj) {
    try {
      return Mockito.mockingDetails(obj).isMock();
    } catch (MockitoException ex) {
      // Mockito failures are rethrown as IllegalStateException.
      throw new IllegalStateException(ex);
    }
  }

  @Override
  public void initMocks(Object testClass) {
    try {
      MockitoAnnotations.initMocks(testClass);
    } catch (MockitoException ex) {
      // Annotation processing failures are rethrown as IllegalArgumentException.
      throw new IllegalArgumentException(ex);
    }
  }

  @SafeVarargs
  private static <T> T firstSuccessful(ResultSupplier<T>... suppliers) {
    // Tries suppliers in order and returns the first result. Only the first NoSuchMethodError is
    // kept. NullPointerException and ReflectiveOperationException are skipped silently, and the
    // next supplier is tried. If the suppliers run out, the kept NoSuchMethodError is thrown.
    NoSuchMethodError error = null;
    for (ResultSupplier<T> supplier : suppliers) {
      try {
        return supplier.get();
      } catch (NoSuchMethodError e) {
        if (error == null) {
          error = e;
        }
      } catch (NullPointerException | ReflectiveOperationException skip) {
      }
    }
    assert error != null : "Non-null exception expected.";
    throw error;
  }

  @FunctionalInterface
  private interface ResultSupplier<T> {
    /**
     * Declares the checked reflective exception, so lambdas may throw it for firstSuccessful to
     * skip.
     */
    T get() throws ReflectiveOperationException;
  }

  @Override
  public MockedConstruction makeMockConstruction(
      Class<?> cls, Consumer<Object> interceptor) {
    // Construction mocking starts right away and lasts until the caller closes the returned
    // object.
    return new MockedConstructionAdapter(cls, interceptor);
  }

  /**
   * Callers write throw sneakyThrow(e) so the compiler treats the branch as ended; the method
   * never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    // Rethrows any throwable without declaring it; the cast is erased at runtime.
    throw (T) t;
  }
}
