package unnamed;

import android.content.Context;

import com.dtf.face.log.RecordService;

/**
 * Extra handling for particular error codes of the verify flow.
 */
public class ErrorCodeHandler {

    /**
     * Records that Z1040 was handled for the app of the given context.
     */
    public static void handleZ1040(Context context) {
        RecordService.getInstance().recordEvent(2, "handleErrorCode", "errCode", "Z1040",
                "pkg", context == null ? null : context.getPackageName());
    }
}
