/*
 * Looks up Resources through AMapAppGlobal, so it throws a NullPointerException until
 * setApplication has run.
 */
package unnamed;

import android.content.res.Resources;

import com.bailongma.global.AMapAppGlobal;

/**
 * The running application's Resources.
 */
public class AppResources {

    public static Resources get() {
        return AMapAppGlobal.getApplication().getResources();
    }
}
