package unnamed;

import com.dtf.face.api.IDTUIListener;

/**
 * The UI listener used when the host app sets none.
 */
public class DefaultUIListener implements IDTUIListener {
}
