package unnamed;

import com.sophon.securitydefence.bean.OrderInfo;

/**
 * Receives the orders that OrderRelay hands on, with their time.
 */
public interface OrderSink {
    void submit(OrderInfo orderInfo, long time);
}
