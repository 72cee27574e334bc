/*
 * When the exit dialog's confirm button is pressed, asks the activity's application object to exit
 * the app. The which argument is ignored, so any button wired to this listener exits.
 */
package unnamed;

import android.content.DialogInterface;

import com.enterprise.EnterpriseApplacation;
import com.enterprise.activity.MainActivityReplace;

/**
 * 程序退出对话框，确定按钮点击处理器
 */
public class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivityReplace activity;

    public ExitDialogClickListener(MainActivityReplace activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 退出应用
        ((EnterpriseApplacation) activity.getApplication()).exitApp();
    }
}
