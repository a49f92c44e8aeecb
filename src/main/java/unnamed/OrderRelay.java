package unnamed;

import com.sophon.securitydefence.bean.OrderInfo;

public class OrderRelay
{

    public OrderSink sink;

    public void setSink(OrderSink paramFulfillmentSink)
    {
        this.sink = paramFulfillmentSink;
    }

    /**
     * setSink must be called first, or this throws NullPointerException.
     */
    public void submitOrder(OrderInfo paramOrderInfo, long paramLong)
    {
        this.sink.submit(paramOrderInfo, paramLong);
    }
}
