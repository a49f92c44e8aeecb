/*
 * Builds a prefix-code lookup table from per-symbol code lengths, indexed by bit-reversed codes.
 * Symbols are counted and sorted by length. Codes of up to bl bits are repeated across the root
 * table. Longer codes go into second-level tables, whose root slot records the sub-table's width
 * and offset. nextReversed steps the reversed code, fillTable repeats an entry at a stride, and
 * getTableBits sizes each sub-table.
 */
package unnamed;

/**
 * 根据码长构建前缀码查找表
 */
public final class InflateTrees {

    /**
     * @param table 输出的查找表
     * @param pos   表在 table 中的起始位置
     * @param bl    根表的位数
     * @param x     各符号的码长
     * @param len   符号个数
     */
    public static void buildTable(int[] table, int pos, int bl, int[] x, int len) {
        int[] sorted = new int[len];
        int[] count = new int[16];
        int[] offs = new int[16];
        int key = 0;
        for (int i = 0; i < len; i++) {
            // Lengths must lie in 0..15, and a length of 0 means the symbol has no code.
            count[x[i]]++;
        }

        offs[1] = 0;
        for (int j = 1; j < 15; j++) {
            offs[j + 1] = offs[j] + count[j];
        }

        // sort symbols by code length
        for (int i = 0; i < len; i++) {
            if (x[i] != 0) {
                sorted[offs[x[i]]++] = i;
            }
        }

        int tableSize = 1 << bl;
        // only one code: every root entry holds the same symbol
        if (offs[15] == 1) {
            for (int i = 0; i < tableSize; i++) {
                table[pos + i] = sorted[0];
            }
            return;
        }

        int step = 2;
        int symbol = 0;
        int k = 1;
        int rootStep = 2;
        // codes that fit into the root table
        while (k <= bl) {
            while (count[k] > 0) {
                // Each entry packs the code length in the high 16 bits and the symbol below it.
                // Example with bl=3, k=1, key=0: stride 2 fills slots 6, 4, 2 and 0.
                fillTable(table, pos + key, rootStep, tableSize, sorted[symbol] | k << 16);
                key = nextReversed(key, k);
                count[k]--;
                symbol++;
            }
            k++;
            rootStep <<= 1;
        }

        // longer codes go into second-level tables
        int mask = tableSize - 1;
        int low = -1;
        int current = pos;
        k = bl + 1;
        while (k <= 15) {
            while (count[k] > 0) {
                int index = key & mask;
                if (index != low) {
                    current += tableSize;
                    int tableBits = getTableBits(count, k, bl);
                    // The root slot holds bl plus the sub-table bits in its high bits and, in its
                    // low bits, the sub-table's offset from this slot.
                    table[pos + index] = (tableBits + bl) << 16 | (current - pos - index);
                    tableSize = 1 << tableBits;
                    low = index;
                }
                fillTable(table, (key >> bl) + current, step, tableSize, (k - bl) << 16 | sorted[symbol]);
                symbol++;
                key = nextReversed(key, k);
                count[k]--;
            }
            k++;
            step <<= 1;
        }
    }

    public static int getTableBits(int[] c, int k, int bl) {
        // Example with bl=9, k=10, c[10]=1, c[11]=2: left goes from 2 to 1, then at k=11 from 2 to
        // 0, giving 2 bits.
        int left = 1 << (k - bl);
        while (k < 15) {
            left -= c[k];
            if (left <= 0) {
                break;
            }
            k++;
            left <<= 1;
        }
        return k - bl;
    }

    public static void fillTable(int[] table, int index, int step, int end, int value) {
        do {
            end -= step;
            table[index + end] = value;
        } while (end > 0);
    }

    public static int nextReversed(int val, int bitSize) {
        // Example with bitSize 2: 00 becomes 10 and 10 becomes 01, because the ones running down
        // from the top bit are cleared and the next bit is set.
        int peel = 1 << bitSize - 1;
        while ((val & peel) != 0) {
            peel >>= 1;
        }
        return (val & (peel - 1)) + peel;
    }
}
