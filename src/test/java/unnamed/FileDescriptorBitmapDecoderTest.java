package unnamed;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FileDescriptorBitmapDecoderTest {

    @Test
    public void handlesFollowsTheDownsampler() throws Exception {
        // Glide's Downsampler refuses descriptors under Robolectric, so the decoder does too;
        // decoding one cannot run here.
        Application app = RuntimeEnvironment.getApplication();
        Downsampler downsampler = new Downsampler(new ArrayList<>(),
                app.getResources().getDisplayMetrics(), new BitmapPoolAdapter(), new LruArrayPool());
        File file = new File(app.getCacheDir(), "image");
        file.createNewFile();
        // not closed: closing one needs java.io opened to Robolectric, which the build does not do
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        assertFalse(new FileDescriptorBitmapDecoder(downsampler).handles(fd, new Options()));
    }
}
