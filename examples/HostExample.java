// Does the host's part: creates the agent's classes and calls them only through the shared
// interfaces, on an input controller and a JUnit 4 test class of its own (no package, so the
// application lies outside com.zalviren). Run as the README says, against the built classes.

import com.zalviren.agent.core.ObjectConstructorAdapter;
import com.zalviren.fuzztest.shared.proxy.SpringObjectConstructor;
import com.zalviren.fuzztest.shared.proxy.junit4.IResult;
import com.zalviren.fuzztest.shared.proxy.junit4.JUnit4Factories;
import com.zalviren.fuzztest.shared.proxy.mockito.MockMethodInvocations;
import com.zalviren.fuzztest.shared.proxy.mockito.MockitoProxy;
import com.zalviren.fuzztest.shared.proxy.spring.EndpointMappingInfo;
import com.zalviren.fuzztest.shared.proxy.spring.MockInvocationRecorder;
import com.zalviren.junit4.JUnit4FactoryImpl;
import com.zalviren.mockwrap.MockitoProxyImpl;

import java.lang.reflect.Method;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

public class HostExample {
  /**
   * Mocked through MockitoProxy in main; the test instead passes a lambda, which works because the
   * interface has one method.
   */
  public interface Inventory {
    int count(String item);
  }

  @RestController
  @RequestMapping("api")
  public static class OrderController {
    private final Inventory inventory;

    public OrderController(Inventory inventory) {
      this.inventory = inventory;
    }

    @PostMapping("orders")
    public String order(String item) {
      // Any count above zero, such as 3 for tea from the stub, gives "ordered tea"; zero or less
      // gives "out of" and the item.
      return inventory.count(item) > 0 ? "ordered " + item : "out of " + item;
    }
  }

  public static class OrderControllerTest {
    @org.junit.Test
    public void ordersAnItemInStock() {
      // The lambda reports 1 for every item, so the assertion expects "ordered tea".
      OrderController controller = new OrderController(item -> 1);
      org.junit.Assert.assertEquals("ordered tea", controller.order("tea"));
    }
  }

  public static void main(String[] args) throws Exception {
    SpringObjectConstructor constructor = new ObjectConstructorAdapter();
    // HostExample is in the default package, outside com.zalviren; the adapter test shows that a
    // class inside that package is refused with IllegalArgumentException.
    constructor.setup(HostExample.class);
    EndpointMappingInfo endpoint =
        constructor.getSpringBootControllerRequestMapping(
            OrderController.class.getMethod("order", String.class));
    // "?" is printed when the mapping names no request method.
    System.out.println("endpoint: " + endpoint.getMethod().orElse("?") + " " + endpoint.getPath());

    MockitoProxy mockito = new MockitoProxyImpl();
    Inventory inventory = mockito.stub(Inventory.class);
    // Calling count on the mock inside when names the call to stub; tea then returns 3.
    mockito.when(inventory.count("tea")).thenReturn(3);
    MockInvocationRecorder recorder = mockito.getMockInvocationRecorder();
    // Recording covers only the two order calls that follow.
    recorder.startRecording();
    OrderController controller = new OrderController(inventory);
    // tea hits the stub; jam has no stub, so the mock's default answer decides its count.
    System.out.println("controller: " + controller.order("tea") + ", " + controller.order("jam"));
    recorder.stopRecording();
    MockMethodInvocations invocations = recorder.getMockMethodInvocations();
    // This Method object is the key for both lookups below.
    Method count = Inventory.class.getMethod("count", String.class);
    System.out.println(
        "recorded: count stubbed " + invocations.getStubbedMethodCountsFor(inventory).get(count)
            + " time(s), arguments "
            + invocations.getObservedArgumentsForMockedMethod(inventory, count, false));

    JUnit4Factories junit = new JUnit4FactoryImpl();
    // Runs the whole test class through the agent's JUnit 4 core; wasSuccessful is true only if
    // ordersAnItemInStock passed.
    IResult result = junit.makeJUnitCore().run(junit.requestClass(OrderControllerTest.class));
    System.out.println("OrderControllerTest passed: " + result.wasSuccessful());
  }
}
