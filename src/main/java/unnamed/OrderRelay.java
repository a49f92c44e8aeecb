/*
 * Passes each submitted order and its time to a sink, which setSink must supply before submitOrder
 * is called.
 */
package unnamed;

import com.sophon.securitydefence.bean.OrderInfo;

public class OrderRelay
{

    public OrderSink sink;

    public void setSink(OrderSink sink)
    {
        this.sink = sink;
    }

    public void submitOrder(OrderInfo orderInfo, long time)
    {
        this.sink.submit(orderInfo, time);
    }
}
