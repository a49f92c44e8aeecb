package unnamed;

/**
 * What a Renderer draws: the title text and its colour.
 */
public class RenderParams {

    public CharSequence title;
    public int titleColor;
}
