/*
 * On click, shows a processing toast, rebuilds the money and inventory-quantity URLs on the
 * activity, sends one of them by mode and closes the action dialog. Mode 1 requests money with
 * request code 2. Mode 2 requests the quantity for dpCode and passes the input text as extra.
 * Other modes send nothing.
 */
package app.melririx.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lormetia.melririx.MainActivity;

import text.TextBuilder;

public class ServerRequestClickListener implements View.OnClickListener {  // слушатель для сетевых запросов

    public final String dpCode;
    public final MainActivity activity;
    public final int mode;
    public final EditText input;
    public ServerRequestClickListener(MainActivity activity, String dpCode, int mode, EditText input) {
        this.dpCode = dpCode;
        this.activity = activity;
        this.mode = mode;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showToast(activity, "Обработка операции", Toast.LENGTH_LONG);
        StringBuilder builder = TextBuilder.builder("http://data-host.example/winter/getmoney.php/get.php?nom=");
        // Both URLs are stored on the activity on every click, whichever one the mode sends.
        activity.moneyUrl = PrefsUtil.appendPref(activity.prefs, "email", "", builder);
        activity.invQuantityUrl = TextBuilder.builder("http://data-host.example/winter/getinvquantity.php?nom=").append(activity.playerId).append("&dp=").append(dpCode).toString(); //устанавливаем скрипт поиска кол-ва вещей в сумке
        if (mode == 1) {
            activity.requestServer(activity.moneyUrl,2, "");
        }
        if (mode == 2) {
            activity.requestServer(activity.invQuantityUrl,0, input.getText().toString());
        }
        activity.actionDialog.dismiss();
    }
}
