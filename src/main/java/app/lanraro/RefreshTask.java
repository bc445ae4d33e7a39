package app.lanraro;

import java.util.TimerTask;

import vn.com.telremex.Mi30.Mi30_OptionView;

/**
 * Steps the option view's spinner through frames 0 to 11 and then posts an empty message to the
 * view's handler, which redraws it.
 */
public class RefreshTask extends TimerTask {
    public final Mi30_OptionView view;

    public RefreshTask(Mi30_OptionView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.rotateIndex += 1;
        if (view.rotateIndex > 11) {
            view.rotateIndex = 0;
        }
        view.animHandler.sendEmptyMessage(0);
    }
}
