/*
 * Builds and runs a custom alert inside an AlertViewNew. AlertParams gathers the title, message,
 * buttons and list items, and apply copies them into an AlertController. inflateLayout then puts
 * the alert layout into the view, and setupContent binds the message or list, the buttons and the
 * title. A button click becomes a Message handled by AlertHandler, which calls the registered
 * AlertButtonListener with the button constant and then hides the alert. Button texts and the list
 * are read only during setupContent, so apply must run before inflateLayout; startAnimation needs
 * the parentPanel that inflateLayout finds.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.bailongma.global.AMapAppGlobal;
import com.bailongma.widget.ui.AlertViewNew;
import com.bailongma.widget.ui.MaxHeightScrollView;

import java.lang.ref.WeakReference;

public class AlertController {
    /**
     * Looked up by inflateLayout and animated by startAnimation; null before inflation.
     */
    public View parentPanel;
    public LinearLayout topPanel;
    public View customTitleView;
    public TextView titleView;
    public TextView messageView;
    public ImageView iconView;
    public ListView listView;
    public ScrollView scrollView;
    /**
     * setupButtons binds positiveButton to button1 and negativeButton to button2; the comments
     * there and on the click listener give which text and message each one carries.
     */
    public Button negativeButton;
    public Button positiveButton;
    public Button neutralButton;

    /**
     * Read only when inflateLayout or createListView runs, so a different layout can be assigned
     * before those calls.
     */
    public int layoutResId;
    public int listLayoutResId;
    public int listItemLayoutResId;

    /**
     * Attached to listView only in setupMessage, and only when message is null.
     */
    public ListAdapter listAdapter;
    public CharSequence title;
    public CharSequence message;
    public Drawable icon;
    public CharSequence negativeButtonText;
    public CharSequence positiveButtonText;

    public final AlertViewNew alertView;
    public final Context context;
    public Handler handler;

    /**
     * A null message means a click on that button only hides the alert.
     */
    public Message negativeButtonMessage;
    public Message positiveButtonMessage;
    public Message neutralButtonMessage;

    // button2 carries the positive message, button1 the negative one
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Message.obtain copies the stored message, so the stored one stays intact and can be
            // sent again on every later click.
            Message m = null;
            if (v == negativeButton && positiveButtonMessage != null) {
                m = Message.obtain(positiveButtonMessage);
            } else if (v == positiveButton && negativeButtonMessage != null) {
                m = Message.obtain(negativeButtonMessage);
            } else if (v == neutralButton && neutralButtonMessage != null) {
                m = Message.obtain(neutralButtonMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }
            // Queued after the button message, so when both target this handler the listener runs
            // before the alert is hidden.
            handler.obtainMessage(1, alertView).sendToTarget();
        }
    };

    /**
     * The alert view is held through a WeakReference; get() may return null once the view is no
     * longer strongly reachable, and the listener then receives null.
     */
    public static final class AlertHandler extends Handler {
        public WeakReference<AlertViewNew> alertViewRef;

        public AlertHandler(AlertViewNew alertView) {
            alertViewRef = new WeakReference<>(alertView);
        }

        @Override
        public void handleMessage(Message msg) {
            // The values -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
            // BUTTON_NEUTRAL. setButton uses them as the message's what and puts the listener in
            // obj.
            switch (msg.what) {
                case -1:
                case -2:
                case -3:
                    ((AlertButtonListener) msg.obj).onClick(alertViewRef.get(), msg.what);
                    break;
                case 1:
                    // Sent after every button click: the click dismisses the alert.
                    ((AlertViewNew) msg.obj).setVisibility(View.GONE);
                    break;
            }
        }
    }

    public AlertController(Context context, AlertViewNew alertView) {
        this.context = context;
        this.alertView = alertView;

        // All button and dismiss messages pass through this handler. It uses the looper of the
        // thread that builds the controller.
        handler = new AlertHandler(alertView);
        layoutResId = R.layout.view_alert_new;
        listLayoutResId = R.layout.alert_select_list;
        listItemLayoutResId = R.layout.alert_select_item;
    }

    public static class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;
        public CharSequence title;
        public CharSequence message;
        public View customTitleView;
        public CharSequence positiveButtonText;
        public CharSequence negativeButtonText;
        public AlertButtonListener onClickListener;
        public boolean cancelable;
        public boolean canceledOnTouchOutside;
        public OnPrepareListViewListener listViewPrepareListener;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;
        public CharSequence[] items;
        public ListAdapter adapter;
        public AlertButtonListener positiveButtonListener;
        public AlertButtonListener negativeButtonListener;
        public Drawable icon;
        public int iconId = 0;
        public int iconAttr = 0;
        public View customView;
        public boolean scrollEnabled = false;
        public int scrollX;
        public int scrollY;
        public int oldScrollX;
        public int oldScrollY;

        public AlertParams(Context context) {
            this.context = context;
            // Both cancel flags start false; nothing in this class reads them.
            this.cancelable = false;
            this.canceledOnTouchOutside = false;
            this.inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        public interface OnPrepareListViewListener {
            void onPrepareListView(ListView listView);
        }

        /**
         * The list is inflated with no parent and is not attached here. setupMessage adds it to
         * the content panel only when there is no message, so a list given together with a message
         * never appears.
         */
        public final void createListView(final AlertController dialog) {
            final ListView listView = (ListView) inflater.inflate(
                    getListLayout(dialog), null);
            final int itemLayout = getListItemLayout(dialog);
            ListAdapter adapter = this.adapter;
            if (null == adapter) {
                // Used only when no adapter was supplied; each entry of items is shown in the
                // text1 view of the item layout.
                adapter = new ArrayAdapter<CharSequence>(context, itemLayout, R.id.text1, items);
            }
            // Runs before the adapter is stored, so the listener sees an empty list view.
            if (listViewPrepareListener != null) {
                listViewPrepareListener.onPrepareListView(listView);
            }
            // The adapter is stored on the controller, not set on the list view; setupMessage
            // binds it later.
            setListAdapter(dialog, adapter);
            if (onClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Item clicks call the listener directly, with the position as the which
                        // argument. They send no dismiss message, so the alert stays visible.
                        onClickListener.onClick(getAlertView(dialog), position);
                    }
                });
            }

            if (onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(onItemSelectedListener);
            }

            setListView(dialog, listView);
        }

        public void apply(AlertController dialog) {
            // A custom title replaces the plain title and the icon settings; setupTitle then hides
            // the title template.
            if (customTitleView != null) {
                dialog.setCustomTitle(customTitleView);
            } else {
                if (title != null) {
                    dialog.setTitle(title);
                }
                if (icon != null) {
                    dialog.setIcon(icon);
                }
                // iconId defaults to 0, so this runs unless iconId is set negative.
                // setIconResource(0) hides an icon view that is already bound; before inflateLayout
                // there is none, and the drawable stored just above shows once the title binds.
                if (iconId >= 0) {
                    dialog.setIconResource(iconId);
                }
                // The attribute resolves through the theme to a resource id. An attribute that
                // does not resolve yields 0, which hides an icon view that is already bound. As
                // with iconId, nothing happens while iconView is null.
                if (iconAttr > 0) {
                    dialog.setIconResource(dialog
                            .resolveThemeResourceId(iconAttr));
                }
            }

            if (message != null) {
                dialog.setMessage(message);
            }

            // A text with a null listener stores a null message, so that button only hides the
            // alert.
            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText,
                        positiveButtonListener, null);
            }

            if (negativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText,
                        negativeButtonListener, null);
            }

            // apply calls createListView only when one of these is set, so an ArrayAdapter is
            // never built over a null items array from this path.
            if (items != null || adapter != null) {
                createListView(dialog);
            }

            // In this class both hooks have empty bodies, so the custom view is handled only by an
            // override.
            if(customView != null){
                if (scrollEnabled){
                    dialog.onScrollChanged(customView, scrollX,scrollY,oldScrollX,oldScrollY);
                }else {
                    dialog.onChildChanged(customView);
                }
            }
        }
    }

    public void onScrollChanged(View child, int l, int t, int oldl, int oldt) {

    }

    public void onChildChanged(View child){

    }


    /**
     * Stores the title for setupTitle and also updates the title view if one is already bound.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * When no message is given, one is built from the handler with what = whichButton and obj =
     * listener; AlertHandler unpacks it in that form. A caller-supplied msg is stored as-is and
     * goes to its own target.
     */
    public void setButton(int whichButton, CharSequence text,
                          AlertButtonListener listener, Message msg) {
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }
        switch (whichButton) {

            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveButtonMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeButtonMessage = msg;
                break;

            // Only the message is kept for the neutral button; its text is dropped.
            case DialogInterface.BUTTON_NEUTRAL:
                neutralButtonMessage = msg;
                break;

            // Any value other than the three DialogInterface button constants is rejected.
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Takes effect only if it is set before setupTitle runs.
     */
    public void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    public void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of the alert view and
        // findViewById on alertView can reach them.
        inflater.inflate(layoutResId, alertView, true);
        parentPanel = alertView.findViewById(R.id.parentPanel);
        setupContent();
    }

    // button1 shows the negative text, button2 the positive text
    public final boolean setupButtons() {
        // Bit 2 records button1 as visible and bit 1 records button2. The return value is true
        // when at least one of them shows, for example when only negativeButtonText is set (2 !=
        // 0). An empty or null text hides its button.
        int visibleButtons = 0;
        int primaryColor;
        positiveButton = alertView.findViewById(R.id.button1);
        positiveButton.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(negativeButtonText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            primaryColor = ThemeColors.getPrimaryColor();
            GradientDrawable drawable = new GradientDrawable();//创建drawable
            drawable.setColor(AppResources.get().getColor(R.color.v3_font_white));
            // A 1-pixel outline in the primary color with an 80-pixel corner radius on a white
            // fill.
            drawable.setStroke(1, primaryColor);
            drawable.setCornerRadius(80);
            positiveButton.setBackground(drawable);
            positiveButton.setTextColor(primaryColor);
            positiveButton.setText(negativeButtonText);
            positiveButton.setVisibility(View.VISIBLE);
            visibleButtons |= 2;
        }

        negativeButton = alertView.findViewById(R.id.button2);
        negativeButton.setOnClickListener(buttonClickListener);

        // Turning off all-caps makes both labels show their text exactly as set.
        positiveButton.setAllCaps(false);
        negativeButton.setAllCaps(false);

        if (TextUtils.isEmpty(positiveButtonText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            // Button2 gets a left-to-right gradient between the theme's start and end colors, with
            // the same 80-pixel radius as button1.
            int[] colors = {ThemeColors.getGradientStartColor(),ThemeColors.getGradientEndColor()};
            GradientDrawable drawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(80);
            negativeButton.setBackground(drawable);
            negativeButton.setTextColor(ThemeColors.getButtonTextColor());
            negativeButton.setText(positiveButtonText);
            negativeButton.setVisibility(View.VISIBLE);
            visibleButtons |= 1;
        }

        return visibleButtons != 0;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        if(iconView!=null && icon!=null){
            iconView.setImageDrawable(icon);
        }
    }

    public final void setupMessage(LinearLayout contentView) {
        scrollView = alertView.findViewById(R.id.scrollView);

        LinearLayout placeholderLayout = alertView.findViewById(R.id.perch_layout);

        // The height cap is applied only when the layout uses MaxHeightScrollView; a plain
        // ScrollView keeps its own height.
        if (scrollView instanceof MaxHeightScrollView) {
            ((MaxHeightScrollView) scrollView).setMaxHeight(context.getResources()
                    .getDimensionPixelOffset(R.dimen.alert_view_content_max_height));
        }
        scrollView.setFocusable(false);

        messageView = alertView.findViewById(R.id.message);

        // The placeholder shows for both null and empty messages. For message "" the placeholder
        // is visible, but because message is not null the message view is kept with empty text and
        // no list is attached.
        if (!TextUtils.isEmpty(message)) {
            placeholderLayout.setVisibility(View.GONE);
            // 40 pixels on each side horizontally; 15 dp on top and 25 dp at the bottom, converted
            // using the current top activity.
            messageView.setPadding(40, DimenUtils.dpToPx(AMapAppGlobal.getTopActivity(), 15),40,DimenUtils.dpToPx(AMapAppGlobal.getTopActivity(),25));
        }else{
            placeholderLayout.setVisibility(View.VISIBLE);
        }

        if(messageView == null){
            return;
        }
            
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageView);

            // With no message, the list takes the scroll view's place and fills the content panel.
            // Height 0 with weight 1 lets the panel take the remaining space in its parent.
            if (listView != null) {
                listView.setAdapter(listAdapter);
                contentView.removeView(alertView.findViewById(R.id.scrollView));
                contentView.addView(listView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
            } else {
                // With neither a message nor a list, the whole content panel is hidden.
                contentView.setVisibility(View.GONE);
            }
        }
    }

    public final void setupContent() {
        // Message and list are set up first, then the buttons, then the title. The button panel is
        // hidden only after setupButtons reports that nothing is visible. The result of setupTitle
        // is not used.
        LinearLayout contentPanel = alertView.findViewById(R.id.contentPanel);
        setupMessage(contentPanel);
        boolean hasButtons = setupButtons();
        topPanel = alertView.findViewById(R.id.topPanel);
        setupTitle(topPanel);

        View buttonPanel = alertView.findViewById(R.id.buttonPanel);
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Positive ids set the image, 0 hides the icon, and negative ids do nothing. Before setupTitle
     * binds iconView, every call is a no-op.
     */
    public void setIconResource(int resId) {
        if(iconView!=null){
            if (resId > 0) {
                iconView.setImageResource(resId);
            } else if (resId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    public final boolean setupTitle(LinearLayout topPanel) {
        boolean hasTitle = true;
        if (customTitleView != null) {

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The custom title is inserted at index 0, so it sits above the other children of the
            // top panel.
            topPanel.addView(customTitleView, 0, lp);
            View titleTemplateView = alertView.findViewById(R.id.title_template);
            titleTemplateView.setVisibility(View.GONE);
        } else {
            if(TextUtils.isEmpty(title)){
                View titleTemplateView = alertView.findViewById(R.id.title_template);
                titleTemplateView.setVisibility(View.GONE);
                // An empty or null title hides the whole top panel, so no icon is shown either.
                topPanel.setVisibility(View.GONE);
                hasTitle = false;
            }else {
                titleView = alertView.findViewById(R.id.alertTitle);
                titleView.setText(title);
                iconView = alertView.findViewById(R.id.icon);
                // setIcon ignores a null drawable, so the layout's own icon image stays when no
                // icon was given.
                setIcon(icon);
            }
        }
        return hasTitle;
    }

    public int resolveThemeResourceId(int resId) {
        TypedValue outValue = new TypedValue();
        // With resolveRefs true, a reference chain resolves to the final resource. When the
        // attribute is not found, resourceId keeps the new TypedValue's 0.
        context.getTheme().resolveAttribute(resId,
                outValue, true);
        return outValue.resourceId;
    }

    public void startAnimation(){

        // The four animators run together for 300 ms. The panel scales from 80% to full size and
        // fades from half to full opacity, while the whole alert view fades in from fully
        // transparent.
        ObjectAnimator panelScaleX = ObjectAnimator.ofFloat(parentPanel, "scaleX", 0.8f, 1.0f).setDuration(300);
        ObjectAnimator panelScaleY = ObjectAnimator.ofFloat(parentPanel, "scaleY", 0.8f, 1.0f).setDuration(300);
        ObjectAnimator panelAlpha = ObjectAnimator.ofFloat(parentPanel, "alpha", 0.5f, 1.0f).setDuration(300);
        ObjectAnimator viewAlpha = ObjectAnimator.ofFloat(alertView, "alpha", 0.0f, 1.0f).setDuration(300);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(panelScaleX, panelScaleY, panelAlpha, viewAlpha);
        set.start();

    }

    public static Button getPositiveButton(AlertController a) {
        return a.positiveButton;
    }

    public static Message getPositiveButtonMessage(AlertController a) {
        return a.positiveButtonMessage;
    }

    public static Button getNegativeButton(AlertController a) {
        return a.negativeButton;
    }

    public static Message getNegativeButtonMessage(AlertController a) {
        return a.negativeButtonMessage;
    }

    public static Button getNeutralButton(AlertController a) {
        return a.neutralButton;
    }

    public static Message getNeutralButtonMessage(AlertController a) {
        return a.neutralButtonMessage;
    }

    public static int getListLayout(AlertController a) {
        return a.listLayoutResId;
    }

    public static int getListItemLayout(AlertController a) {
        return a.listItemLayoutResId;
    }

    /**
     * AlertParams uses these static accessors to reach the controller. The setters return their
     * argument unchanged.
     */
    public static ListAdapter setListAdapter(AlertController a, ListAdapter adapter) {
        a.listAdapter = adapter;
        return adapter;
    }

    public static ListView setListView(AlertController a, ListView listView) {
        a.listView = listView;
        return listView;
    }

    public static AlertViewNew getAlertView(AlertController a) {
        return a.alertView;
    }

    public static Handler getHandler(AlertController a) {
        return a.handler;
    }

}
