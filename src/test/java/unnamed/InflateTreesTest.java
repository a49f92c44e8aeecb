package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InflateTreesTest {

    /** Looks bits (first bit lowest) up via root and sub-table; gives length << 16 | symbol. */
    private static int lookup(int[] t, int pos, int bl, int bits) {
        int i = pos + (bits & (1 << bl) - 1);
        if (t[i] >>> 16 <= bl) {
            return t[i];
        }
        int e = t[i + (t[i] & 0xFFFF) + ((bits & (1 << (t[i] >>> 16)) - 1) >>> bl)];
        return (e >>> 16) + bl << 16 | e & 0xFFFF;
    }

    @Test
    public void tableDecodesEachCode() {
        // Symbol 2 is unused; canonical codes: 1 -> 0, 4 -> 10, 0 -> 110, 3 -> 1110, 5 -> 1111.
        int[] x = {3, 1, 0, 4, 2, 4};
        int[][] codes = {{1, 0b0, 1}, {4, 0b10, 2}, {0, 0b110, 3}, {3, 0b1110, 4}, {5, 0b1111, 4}};
        int[] table = new int[3 + 4 + 4];
        InflateTrees.buildTable(table, 3, 2, x, x.length);
        for (int[] c : codes) {
            int reversed = Integer.reverse(c[1]) >>> 32 - c[2];
            // whatever bits follow the code must not change the result
            for (int next = 0; next < 1 << 4 - c[2]; next++) {
                assertEquals(c[2] << 16 | c[0], lookup(table, 3, 2, reversed | next << c[2]));
            }
        }

        // A lone code takes no bits: every root entry is the bare symbol.
        int[] single = new int[6];
        InflateTrees.buildTable(single, 1, 2, new int[] {0, 0, 3}, 3);
        assertArrayEquals(new int[] {0, 2, 2, 2, 2, 0}, single);
    }
}
