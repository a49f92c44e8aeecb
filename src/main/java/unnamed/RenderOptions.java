package unnamed;

/**
 * Options a Renderer is made with; the title renderer reads none yet.
 */
public class RenderOptions {
}
