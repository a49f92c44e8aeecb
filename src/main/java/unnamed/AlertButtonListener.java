package unnamed;

import com.bailongma.widget.ui.AlertViewNew;

/**
 * Hears a click on an alert's button (with its DialogInterface constant) or list row (with its position).
 */
public interface AlertButtonListener {

    void onClick(AlertViewNew alertView, int which);
}
