package unnamed;

/**
 * A GET request: its params go in the query.
 */
public class GetRequest extends Request {
}
