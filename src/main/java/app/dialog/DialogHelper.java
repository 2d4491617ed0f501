/*
 * Configures dialog builders and sends popup button presses to one shared static DialogController.
 * showConfirm and showDialog fill in a DialogBuilder and do nothing when it is null. The public
 * on* entry points each pass work to a private handler that maps BUTTON_POSITIVE and
 * BUTTON_NEGATIVE to controller calls. setController must run before any positive or negative
 * press is handled.
 */
package app.dialog;

import android.content.DialogInterface;

import popup.PopupHost;

public class DialogHelper {
    /**
     * All presses go through this one process-wide controller; a later setController call replaces
     * it for every dialog.
     */
    private static DialogController controller;

    /**
     * Cancel and dismiss events are accepted, but nothing is done with them.
     */
    public static void onDialogCancelled(final PopupHost host,
                                         final DialogInterface dialog) {
        noopCancel(host, dialog);
    }

    public static void onDialogDismissed(final PopupHost host,
                                         final DialogInterface dialog) {
        noopDismiss(host, dialog);
    }

    /**
     * Positive leads to confirm and negative to dismiss. Other which values, such as
     * BUTTON_NEUTRAL, are ignored by every handler here.
     */
    public static void onPopupAction(final PopupHost host,
                                     final int which) {
        handlePrimary(host, which);
    }

    /**
     * Positive leads to confirm and negative to cancel.
     */
    public static void onPopupSecondary(final PopupHost host,
                                        final int which) {
        handleSecondary(host, which);
    }

    /**
     * Despite its name, this maps positive to confirmSecondary and negative to cancel.
     */
    public static void onPopupPrimary(final PopupHost host,
                                      final int which) {
        handleSecondaryAlt(host, which);
    }

    /**
     * Positive leads to confirmSecondary and negative to dismiss.
     */
    public static void onPopupTertiary(final PopupHost host,
                                       final int which) {
        handleTertiary(host, which);
    }

    public static void setController(final DialogController value) {
        controller = value;
    }

    /**
     * hasListener picks the listener set, and needTitle picks the action type inside that set. For
     * example, hasListener=true with needTitle=false gives type 6 and a PlainActionListener.
     */
    public static void showConfirm(final DialogBuilder builder,
                                   final boolean needTitle,
                                   final boolean hasListener,
                                   final PopupHost host) {
        if (null == builder) {
            return;
        }
        if (hasListener) {
            bindConfirm(builder, needTitle, host);
        } else {
            bindDismiss(builder, needTitle, host);
        }
    }

    /**
     * The style is chosen in order of priority: callback gives 2, otherwise a non-cancelable
     * dialog gives 1, otherwise 0. So callback=true with cancelable=false still gives 2.
     */
    public static void showDialog(final DialogBuilder builder,
                                  final String title,
                                  final String message,
                                  final String okButton,
                                  final boolean callback,
                                  final boolean cancelable) {
        if (null == builder) {
            return;
        }
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setButtonText(okButton);
        if (callback) {
            builder.setStyle(2);
        } else if (!cancelable) {
            builder.setStyle(1);
        } else {
            builder.setStyle(0);
        }
    }

    /**
     * Sets type 9 or 8 and the click listeners, all built on the same host.
     */
    private static void bindDismiss(final DialogBuilder builder,
                                    final boolean needTitle,
                                    final PopupHost host) {
        builder.setOnDismissListener(new PlainDismissListener(host));
        if (needTitle) {
            builder.setActionType(9);
            builder.setOnActionListener(new ConfirmClickListener(host));
        } else {
            builder.setActionType(8);
            builder.setOnActionListener(new PlainClickListener(host));
        }
    }

    /**
     * Sets type 7 or 6, with a dismiss listener that differs from bindDismiss's.
     */
    private static void bindConfirm(final DialogBuilder builder,
                                    final boolean needTitle,
                                    final PopupHost host) {
        builder.setOnDismissListener(new ConfirmDismissListener(host));
        if (needTitle) {
            builder.setActionType(7);
            builder.setOnActionListener(new ConfirmActionListener(host));
        } else {
            builder.setActionType(6);
            builder.setOnActionListener(new PlainActionListener(host));
        }
    }

    private static void handlePrimary(final PopupHost host,
                                      final int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                controller.confirm();
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                controller.dismiss();
                break;
            }
        }
    }

    private static void handleSecondary(final PopupHost host,
                                        final int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                controller.confirm();
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                controller.cancel();
                break;
            }
        }
    }

    private static void handleSecondaryAlt(final PopupHost host,
                                           final int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                controller.confirmSecondary();
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                controller.cancel();
                break;
            }
        }
    }

    private static void handleTertiary(final PopupHost host,
                                       final int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                controller.confirmSecondary();
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                controller.dismiss();
                break;
            }
        }
    }

    private static void noopCancel(final PopupHost host,
                                   final DialogInterface dialog) {
    }

    private static void noopDismiss(final PopupHost host,
                                    final DialogInterface dialog) {
    }
}
