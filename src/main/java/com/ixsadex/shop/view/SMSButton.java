/*
 * A button that, once disabled, counts down 60 seconds in its text and then re-enables itself with
 * a resend label. Disabling sends message 1 to a handler holding the button weakly; each handled
 * message lowers the count, updates the text and posts message 0 one second later, so the chain
 * runs until the count reaches zero.
 */
package com.ixsadex.shop.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import com.ixsadex.shop.R;

import java.lang.ref.WeakReference;

public class SMSButton extends CompoundButton {

  /**
   * Bound to the looper of the thread that constructs the button, so every tick runs on that
   * thread.
   */
  private Handler handler = new TimerHandler(this);

  public SMSButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    init();
  }

  private void init() {
    setGravity(Gravity.CENTER);
    setText(R.string.txt_send_sms);
    setBackgroundColor(0);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Only disabling starts a countdown; enabling, including the handler's own call at zero, does
    // not.
    if (!enabled) {
      handler.sendEmptyMessage(1);
    }

    super.setEnabled(enabled);
  }

  // Counts down once per second until the button may be used again.
  static class TimerHandler extends Handler {
    private WeakReference<SMSButton> buttonRef;
    private int remainingSeconds;

    TimerHandler(SMSButton button) {
      this.buttonRef = new WeakReference<>(button);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      if (msg.what == 1) {
        remainingSeconds = 60;
      }

      // If the button has been collected, return before posting again so the chain stops.
      if (buttonRef.get() == null) {
        return;
      }

      // From 60, the first tick shows 59 and the sixtieth shows 0; a second later the count is 0
      // and the button re-enables.
      if (remainingSeconds <= 0) {
        buttonRef.get().setEnabled(true);
        buttonRef.get().setText(R.string.txt_resend_sms);
      } else {
        --remainingSeconds;

        String buttonText = buttonRef.get().getContext().getString(R.string.format_resend_sms,
            remainingSeconds);
        buttonRef.get().setText(buttonText);
        sendEmptyMessageDelayed(0, 1000L);
      }
    }
  }
}
