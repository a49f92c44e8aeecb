/*
 * An immutable width and height pair, ordered by area, equal only when both dimensions match, and
 * printed as "WxH".
 */
package unnamed;

import androidx.annotation.NonNull;

public class Size implements Comparable<Size>
{
    public final int width;
    public final int height;

    public Size(int width, int height)
    {
        this.width = width;
        this.height = height;
    }


    @Override
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        if (this == object)
        {
            return true;
        }
        if (object instanceof Size)
        {
            Size other = (Size)object;
            return (this.width == other.width) && (this.height == other.height);
        }
        return false;
    }

    public int getHeight()
    {
        return this.height;
    }

    public int getWidth()
    {
        return this.width;
    }

    @Override
    public int hashCode()
    {
        // Rotates width by 16 bits and XORs in height; for example 1x2 gives 65536 ^ 2 = 65538.
        return this.height ^ (this.width << 16 | this.width >>> 16);
    }

    @Override
    public int compareTo(@NonNull Size another) {
        // Returns the area difference, so 4x3 against 2x5 gives 12 - 10 = 2; sizes with equal
        // areas, like 2x6 and 3x4, compare as 0 even though equals is false.
        return this.width * this.height - another.width * another.height;
    }

    public String toString()
    {
        return this.width + "x" + this.height;
    }
}
