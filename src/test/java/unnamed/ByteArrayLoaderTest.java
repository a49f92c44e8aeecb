/*
 * Drives both ByteArrayLoader factories through Glide's factory, loader and fetcher steps and
 * checks what the data callback receives: the buffer factory must wrap the very array passed in,
 * and the stream factory must yield its bytes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ByteArrayLoaderTest {

    private static <T> T load(ModelLoaderFactory<byte[], T> factory, byte[] bytes) {
        List<T> ready = new ArrayList<>();
        // the registry goes unused
        factory.build(null).buildLoadData(bytes, 0, 0, new Options()).fetcher
                .loadData(Priority.NORMAL, new DataFetcher.DataCallback<T>() {
                    @Override
                    public void onDataReady(T data) {
                        ready.add(data);
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        throw new AssertionError(e);
                    }
                });
        // The result is read right after loadData returns, so this relies on the fetcher calling
        // back on the same thread; a failed load surfaces as the AssertionError above, and a
        // missing call as an IndexOutOfBoundsException.
        return ready.get(0);
    }

    @Test
    public void factoriesHandTheBytesToTheCallback() throws IOException {
        byte[] bytes = {1, 2, 3};
        assertSame(bytes, load(new ByteArrayLoader.ByteArrayBufferFactory(), bytes).array());
        InputStream in = load(new ByteArrayLoader.ByteArrayStreamFactory(), bytes);
        assertArrayEquals(bytes, in.readAllBytes());
    }
}
