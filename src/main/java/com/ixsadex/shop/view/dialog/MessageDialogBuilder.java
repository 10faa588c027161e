/*
 * Wraps an AlertDialog.Builder and forwards each setter straight to it, returning itself so the
 * calls can be chained; create() then builds the dialog from whatever has been set so far.
 */
package com.ixsadex.shop.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 消息对话框
 * A thin wrapper over AlertDialog.Builder. A button given a null listener just closes the dialog.
 */
public class MessageDialogBuilder {

    /**
     * This is the only state; every setter writes into it at once and create() reads from it, so
     * nothing is kept in this class between calls.
     */
    private final AlertDialog.Builder builder;

    public MessageDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public MessageDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public MessageDialogBuilder setMessage(int messageRes) {
        builder.setMessage(messageRes);
        return this;
    }

    public MessageDialogBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textRes, listener);
        return this;
    }

    public MessageDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textRes, listener);
        return this;
    }

    /**
     * This can be called more than once, and each call builds a new dialog from the builder's
     * current settings.
     */
    public AlertDialog create() {
        return builder.create();
    }
}
