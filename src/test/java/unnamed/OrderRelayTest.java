/*
 * Checks that OrderRelay.submitOrder hands the very same OrderInfo object and its time to the sink
 * set through setSink.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertEquals;

import com.sophon.securitydefence.bean.OrderInfo;

import org.junit.Test;

public class OrderRelayTest {

    @Test
    public void orderReachesTheSinkWithItsTime() {
        // A two-slot array lets the lambda store what it receives, since captured locals must be
        // effectively final.
        final Object[] received = new Object[2];
        OrderRelay relay = new OrderRelay();
        relay.setSink((order, time) -> {
            received[0] = order;
            received[1] = time;
        });
        OrderInfo order = new OrderInfo();
        relay.submitOrder(order, 1234L);
        assertSame(order, received[0]);
        assertEquals(1234L, received[1]);
    }
}
