package com.meldelia.levelup.ui.screen.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Displays DialogData objects to the user. */
public final class DialogPresenter {

    public static final DialogPresenter INSTANCE = new DialogPresenter();

    private DialogPresenter() {
    }

    /**
     * Accepts a {@link DialogData} instance and shows the corresponding AlertDialog.
     *
     * @param context     Context to pull the resources from, must be Activity context so that the dialog can attach itself to the window.
     * @param data        The Dialog data
     * @param eventSender Callback to send dialog events to
     */
    @SuppressWarnings("PMD.UseVarargs")
    public static <E> void show(final Context context, final DialogData<E> data,
            final Function1<? super E, Unit> eventSender) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Title and subtitle are resolved unconditionally, so a null FlexText here throws; the
        // public constructors only give empty ones when defaulted.
        builder.setTitle(data.mTitle.resolve(context));
        builder.setMessage(data.mSubtitle.resolve(context));

        final DialogButton<E> negativeButton = data.mNegativeButton;
        if (null != negativeButton) {
            // The negative button's event is never sent; pressing it only dismisses, which still
            // fires the dismiss event below.
            builder.setNegativeButton(negativeButton.getText().resolve(context), DialogDismissListener.INSTANCE);
        }

        final DialogButton<E> positiveButton = data.mPositiveButton;
        if (null != positiveButton) {
            builder.setPositiveButton(positiveButton.getText().resolve(context), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface di, final int i) {
                    // A null event sends nothing but still dismisses the dialog.
                    final E event = positiveButton.getEvent();
                    if (null != event) {
                        eventSender.invoke(event);
                    }
                    // Dismissing also runs the dismiss listener, so a positive press with both
                    // events set sends two events, the button's first.
                    di.dismiss();
                }
            });
        }

        final AlertDialog dialog = builder.create();

        final E onDismissEvent = data.mOnDismissEvent;
        if (null != onDismissEvent) {
            // Fires on every dismissal route, button or otherwise, so it sends alongside any
            // button event.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(final DialogInterface di) {
                    eventSender.invoke(onDismissEvent);
                }
            });
        }

        // Context must be an Activity context or showing the window fails.
        dialog.show();
    }
}
