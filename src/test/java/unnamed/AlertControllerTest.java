/*
 * Robolectric tests of AlertController filling an AlertViewNew: each test sets AlertParams fields,
 * applies them, inflates and animates the alert, then checks which panels and buttons show and
 * what text they hold. Listeners record each click as their name plus the which argument, so the
 * clicks list shows the order, the button constant and the list position.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.bailongma.widget.ui.AlertViewNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertControllerTest {

    private Activity activity;
    private AlertViewNew alertView;
    /**
     * Filled by recorder listeners in click order, for example "pos" followed by BUTTON_POSITIVE's
     * value.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        alertView = new AlertViewNew(activity);
    }

    /**
     * Builds a listener that checks the view it is given is this test's alertView and appends name
     * plus which to clicks.
     */
    private AlertButtonListener recorder(String name) {
        return (view, which) -> {
            assertSame(alertView, view);
            clicks.add(name + which);
        };
    }

    /**
     * Runs apply, inflateLayout and startAnimation in that order on a new controller over the
     * shared alertView and returns it, so the list test can reach its listView.
     */
    private AlertController show(AlertController.AlertParams params) {
        AlertController controller = new AlertController(activity, alertView);
        params.apply(controller);
        controller.inflateLayout();
        controller.startAnimation();
        return controller;
    }

    private String text(int id) {
        return ((TextView) alertView.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return alertView.findViewById(id).getVisibility();
    }

    private void click(int id) {
        alertView.findViewById(id).performClick();
        // Idles the main looper so any work the click posts to the main thread has run before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonAlertShowsTextsAndReportsClicks() {
        AlertController.AlertParams params = new AlertController.AlertParams(activity);
        params.title = "Title";
        params.message = "Message";
        params.positiveButtonText = "OK";
        params.negativeButtonText = "Cancel";
        params.positiveButtonListener = recorder("pos");
        params.negativeButtonListener = recorder("neg");
        // Any drawable works; the icon view's drawable is compared by identity.
        params.icon = new ColorDrawable(Color.RED);
        show(params);

        assertEquals("Title", text(R.id.alertTitle));
        assertSame(params.icon, ((ImageView) alertView.findViewById(R.id.icon)).getDrawable());
        assertEquals("Message", text(R.id.message));
        // With a message set the perch layout stays hidden; the second alert in
        // missingPartsAreHidden has none and shows it.
        assertEquals(View.GONE, visibility(R.id.perch_layout));
        // button1 carries the negative text and button2 the positive one.
        assertEquals("Cancel", text(R.id.button1));
        assertEquals("OK", text(R.id.button2));
        click(R.id.button2);
        click(R.id.button1);
        // The stored message is reused, so a second click still arrives.
        click(R.id.button2);
        assertEquals(List.of("pos" + DialogInterface.BUTTON_POSITIVE,
                "neg" + DialogInterface.BUTTON_NEGATIVE,
                "pos" + DialogInterface.BUTTON_POSITIVE), clicks);
        // A click also dismisses the alert.
        assertEquals(View.GONE, alertView.getVisibility());
    }

    @Test
    public void listAlertShowsRowsAndReportsPosition() {
        AlertController.AlertParams params = new AlertController.AlertParams(activity);
        params.items = new CharSequence[]{"Walk", "Drive", "Bus"};
        params.onClickListener = recorder("row");
        AlertController controller = show(params);
        // Measuring and laying out at 480x800 makes the ListView create its row children, which
        // getChildCount and getChildAt need.
        alertView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        alertView.layout(0, 0, 480, 800);

        ListView list = controller.listView;
        // The list is placed directly inside the content panel.
        assertSame(alertView.findViewById(R.id.contentPanel), list.getParent());
        assertEquals(3, list.getChildCount());
        assertEquals("Drive", ((TextView) list.getChildAt(1)).getText().toString());
        // Position 1 arrives as which, so the recorded entry is row1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(List.of("row1"), clicks);
        // Without buttons the button panel is hidden.
        assertEquals(View.GONE, visibility(R.id.buttonPanel));
    }

    @Test
    public void missingPartsAreHidden() {
        AlertController.AlertParams params = new AlertController.AlertParams(activity);
        params.message = "Only a message";
        params.positiveButtonText = "OK";
        show(params);
        // No title and no icon, so the top panel is hidden.
        assertEquals(View.GONE, visibility(R.id.topPanel));
        assertEquals(View.GONE, visibility(R.id.button1));
        assertEquals(View.VISIBLE, visibility(R.id.button2));
        assertEquals(View.VISIBLE, visibility(R.id.buttonPanel));
        // A button without listener still clicks without error.
        click(R.id.button2);
        assertEquals(0, clicks.size());

        // A fresh view, so the second alert's visibilities are not carried over from the first.
        alertView = new AlertViewNew(activity);
        params = new AlertController.AlertParams(activity);
        params.title = "Title";
        params.negativeButtonText = "Close";
        show(params);
        assertEquals(View.VISIBLE, visibility(R.id.topPanel));
        assertEquals(View.VISIBLE, visibility(R.id.perch_layout));
        // Without a message the content panel is gone while the perch layout is visible.
        assertEquals(View.GONE, visibility(R.id.contentPanel));
        assertEquals(View.GONE, visibility(R.id.button2));
    }
}
