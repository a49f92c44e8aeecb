package unnamed;

/**
 * A POST request with a body.
 */
public class PostRequest extends BodyRequest {
}
