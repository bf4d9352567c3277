// Stand-in for QMUI Android (com.qmuiteam.qmui.widget.dialog): one button of a QMUIDialog, its
// text and what a tap does.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    final CharSequence text;
    final ActionListener listener;

    QMUIDialogAction(CharSequence text, ActionListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
