package unnamed;

/**
 * A request that carries a body.
 */
public class BodyRequest extends Request {

    public byte[] body;

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }
}
