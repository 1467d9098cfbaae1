/*
 * Builds a dialog overlay from layouts and places it over the activity's content view. The
 * constructor fills in the title, the message and the buttons, and the style chooses the position
 * and the entrance and exit animations. Each button gets an ItemClick that reports its position
 * and then calls dismiss. dismiss plays the exit animation and removes the overlay once it ends.
 * isDismissing blocks further taps and dismiss calls until the overlay is gone.
 */
package com.telletro.framework.common.alertview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletro.main.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An action sheet (from the bottom) or an alert (in the middle), shown as an overlay on the
 * activity's content view. A tap on a button hides it and calls
 * onItemClick(this, position): -1 for the cancel button, 0.. for the destructive buttons and then
 * the other buttons, in the order given.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    /**
     * Position reported to the listener for the cancel button.
     */
    private static final int CANCELPOSITION = -1;

    /** An alert lays its buttons side by side while it has at most this many, cancel included. */
    private static final int HORIZONTAL_BUTTONS_MAXCOUNT = 2;

    private final Activity activity;
    private final OnItemClickListener onItemClickListener;
    private final int gravity;
    /**
     * Removes the overlay after the exit animation, on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final ViewGroup rootView;
    private final LinearLayout contentContainer;
    private final ViewGroup extContainer;
    /**
     * True from the start of dismiss until the overlay is removed.
     */
    private boolean isDismissing;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        // The context must be an Activity; any other context fails this cast.
        this.activity = (Activity) context;
        this.onItemClickListener = onItemClickListener;
        // Gravity sets both where the content sits and which animation AlertAnimateUtil returns.
        this.gravity = style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER;

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_alertview, null);
        contentContainer = (LinearLayout) rootView.findViewById(R.id.alertview_content);
        // Side margin is 40dp for an alert and 0 for a sheet; at density 2 that is 80px on each
        // side.
        int margin = (int) (context.getResources().getDisplayMetrics().density * (style == Style.ActionSheet ? 0 : 40));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(margin, 0, margin, 0);
        contentContainer.setLayoutParams(params);

        // Inflated against contentContainer so it gets matching layout params, but attached only
        // by addView.
        View body = inflater.inflate(style == Style.ActionSheet
                ? R.layout.layout_alertview_actionsheet : R.layout.layout_alertview_alert, contentContainer, false);
        contentContainer.addView(body);
        extContainer = (ViewGroup) body.findViewById(R.id.alertview_ext);

        TextView titleView = (TextView) body.findViewById(R.id.alertview_title);
        TextView msgView = (TextView) body.findViewById(R.id.alertview_msg);
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (msg != null) {
            msgView.setText(msg);
        } else {
            msgView.setVisibility(View.GONE);
        }

        // Destructive labels come first, then the others, and a label's index here is its reported
        // position: destructive {"Delete"} and others {"Share","Copy"} give Delete 0, Share 1,
        // Copy 2.
        List<String> items = new ArrayList<String>();
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }
        // Indices below this count are drawn in the destructive color.
        int destructiveCount = destructive == null ? 0 : destructive.length;
        LinearLayout buttons = (LinearLayout) body.findViewById(R.id.alertview_buttons);

        // In a sheet, the cancel button is a separate view from the layout, set apart from the
        // stacked buttons.
        if (style == Style.ActionSheet) {
            for (int i = 0; i < items.size(); i++) {
                addButton(buttons, items.get(i), i, i < destructiveCount, true);
            }
            TextView cancelView = (TextView) body.findViewById(R.id.alertview_cancel);
            if (cancel != null) {
                cancelView.setText(cancel);
                cancelView.setOnClickListener(new ItemClick(CANCELPOSITION));
            } else {
                cancelView.setVisibility(View.GONE);
            }
        } else {
            // Cancel counts toward the limit: cancel plus one other is 2 and gives a row with
            // cancel on the left; cancel plus two others is 3 and gives a column with cancel last.
            int count = items.size() + (cancel != null ? 1 : 0);
            if (count <= HORIZONTAL_BUTTONS_MAXCOUNT) {
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                if (cancel != null) {
                    addButton(buttons, cancel, CANCELPOSITION, false, false);
                }
                for (int i = 0; i < items.size(); i++) {
                    addButton(buttons, items.get(i), i, i < destructiveCount, false);
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    addButton(buttons, items.get(i), i, i < destructiveCount, true);
                }
                if (cancel != null) {
                    addButton(buttons, cancel, CANCELPOSITION, false, true);
                }
            }
        }
    }

    /** Adds one button, after a dividing line when it is not the first. */
    private void addButton(LinearLayout buttons, String text, int position, boolean destructive, boolean vertical) {
        // A 1px divider: a horizontal line in a column, a vertical line in a row.
        if (buttons.getChildCount() > 0) {
            View line = new View(activity);
            line.setBackgroundResource(R.color.baseui_alert_line);
            buttons.addView(line, vertical
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Inflating with buttons as parent gives LinearLayout.LayoutParams, which the row branch
        // below casts and edits.
        TextView button = (TextView) LayoutInflater.from(activity).inflate(R.layout.layout_alertview_item, buttons, false);
        button.setText(text);
        if (destructive) {
            button.setTextColor(activity.getResources().getColor(R.color.baseui_alert_destructive));
        }
        if (!vertical) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            // Zero width with weight 1 splits the row equally among the buttons.
            params.width = 0;
            params.weight = 1;
        }
        button.setOnClickListener(new ItemClick(position));
        buttons.addView(button);
    }

    private class ItemClick implements View.OnClickListener {
        private final int position;

        ItemClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps during the exit animation are ignored, so a button fires at most once for each
            // showing.
            if (isDismissing) {
                return;
            }
            // The listener runs before dismiss starts.
            onItemClickListener.onItemClick(AlertView.this, position);
            dismiss();
        }
    }

    /** true: a tap outside the sheet or alert hides it (without a callback). */
    public AlertView setCancelable(boolean isCancelable) {
        // The listener sits on the full-screen overlay, so a tap that reaches it dismisses without
        // calling onItemClickListener.
        if (isCancelable) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            rootView.setOnClickListener(null);
        }
        return this;
    }

    /** Lifts the sheet or alert by marginBottom pixels (e.g. above the keyboard). */
    public void setMarginBottom(int marginBottom) {
        // The params are the FrameLayout.LayoutParams set in the constructor, so this cast holds.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        params.bottomMargin = marginBottom;
        contentContainer.setLayoutParams(params);
    }

    /** Puts an extra view (e.g. an input form) under the message. */
    public AlertView addExtView(ViewGroup extView) {
        extContainer.addView(extView);
        return this;
    }

    public void show() {
        // Already attached: a second show adds nothing.
        if (rootView.getParent() != null) {
            return;
        }
        ViewGroup decorContent = (ViewGroup) activity.findViewById(android.R.id.content);
        decorContent.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer.startAnimation(AnimationUtils.loadAnimation(activity,
                AlertAnimateUtil.getAnimationResource(gravity, true)));
    }

    private void dismiss() {
        if (isDismissing || rootView.getParent() == null) {
            return;
        }
        isDismissing = true;
        Animation out = AnimationUtils.loadAnimation(activity, AlertAnimateUtil.getAnimationResource(gravity, false));
        contentContainer.startAnimation(out);
        // Removal waits for the exit animation's duration; clearing isDismissing afterward lets
        // the same view be shown again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
                isDismissing = false;
            }
        }, out.getDuration());
    }
}
