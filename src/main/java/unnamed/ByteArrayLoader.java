/*
 * Lets a Glide loading pipeline take raw byte arrays as models. buildLoadData pairs a cache key
 * made from the array with a fetcher. When asked, the fetcher turns the bytes into data through a
 * pluggable converter and hands the result straight to the callback. The two factories supply
 * converters that expose the same bytes as a ByteBuffer or as an InputStream, so one loader class
 * serves both data types.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {

    public final ByteArrayConverter<Data> converter;

    public ByteArrayLoader(ByteArrayConverter<Data> converter) {
        this.converter = converter;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull byte[] model, int width, int height, @NonNull Options options) {
        // ObjectKey holds the array itself, and Java arrays compare by identity, so two arrays
        // with equal bytes get different keys. Width, height and options play no part.
        return new LoadData<>(new ObjectKey(model), new ByteArrayFetcher<>(model, converter));
    }

    @Override
    public boolean handles(@NonNull byte[] model) {
        // Every byte array is accepted, an empty one included.
        return true;
    }

    public static class ByteArrayFetcher<Data> implements DataFetcher<Data> {

        public final byte[] data;

        public final ByteArrayConverter<Data> converter;

        public ByteArrayFetcher(byte[] data, ByteArrayConverter<Data> converter) {
            this.data = data;
            this.converter = converter;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Data> callback) {
            // Conversion runs synchronously on the calling thread. The only callback made is
            // onDataReady, so an exception from convert propagates to the caller.
            callback.onDataReady(converter.convert(data));
        }

        /**
         * There is nothing to release, because the fetcher only holds the array and the converter.
         */
        @Override
        public void cleanup() {

        }

        @Override
        public void cancel() {

        }

        @NonNull
        @Override
        public Class<Data> getDataClass() {
            // Taken from the converter, so the reported class matches what convert produces.
            return converter.getDataClass();
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }

    public interface ByteArrayConverter<Data> {
        Class<Data> getDataClass();
        Data convert(byte[] model);
    }

    public static class ByteArrayBufferFactory implements ModelLoaderFactory<byte[], ByteBuffer> {

        @NonNull
        @Override
        public ModelLoader<byte[], ByteBuffer> build(@NonNull MultiModelLoaderFactory registry) {
            return new ByteArrayLoader<>(new ByteArrayConverter<ByteBuffer>() {
                @Override
                public Class<ByteBuffer> getDataClass() {
                    return ByteBuffer.class;
                }

                @Override
                public ByteBuffer convert(byte[] model) {
                    // ByteBuffer.wrap shares the array without copying, so later writes to the
                    // array show through the buffer.
                    return ByteBuffer.wrap(model);
                }
            });
        }

        @Override
        public void teardown() {

        }
    }

    public static class ByteArrayStreamFactory implements ModelLoaderFactory<byte[], InputStream> {

        @NonNull
        @Override
        public ModelLoader<byte[], InputStream> build(@NonNull MultiModelLoaderFactory registry) {
            return new ByteArrayLoader<>(new ByteArrayConverter<InputStream>() {
                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @Override
                public InputStream convert(byte[] model) {
                    // Also reads the array in place, without copying it.
                    return new ByteArrayInputStream(model);
                }
            });
        }

        @Override
        public void teardown() {

        }
    }

}
