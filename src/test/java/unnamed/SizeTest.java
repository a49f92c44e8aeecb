/*
 * Checks that Size equality and hash tell width from height, so 3x5 differs from 5x3. compareTo
 * orders by area: 3x3 (9) is above 2x4 (8), and 2x8 ties 4x4 at 16.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SizeTest {

    @Test
    public void equalityHashAndAreaOrder() {
        assertEquals(new Size(3, 5), new Size(3, 5));
        assertEquals(new Size(3, 5).hashCode(), new Size(3, 5).hashCode());
        assertNotEquals(new Size(3, 5), new Size(5, 3));
        assertNotEquals(new Size(3, 5).hashCode(), new Size(5, 3).hashCode());
        assertTrue(new Size(3, 3).compareTo(new Size(2, 4)) > 0);
        assertEquals(0, new Size(2, 8).compareTo(new Size(4, 4)));
    }
}
