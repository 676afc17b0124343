package app.melririx.ui;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lormetia.melririx.MainActivity;

/** слушатели основного меню*/
public final class MainButtonClickListener implements View.OnClickListener {
    public final int buttonId;
    public final MainActivity activity;

    public MainButtonClickListener(MainActivity activity, int buttonId) {
        this.buttonId = buttonId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
            switch (this.buttonId) {
                case 0:
                    String message = "";
                    MainActivity mainActivity = this.activity;
                    if (mainActivity.recipientId == 0) {
                        Toast.makeText(mainActivity.getApplicationContext(), "Не выбран получатель", Toast.LENGTH_LONG).show();
                    } else {
                        message = mainActivity.messageInput.getText().toString();
                        if (message.length() >= 2) {
                            if (!mainActivity.canSend)
                                Toast.makeText(mainActivity.getApplicationContext(), "Нельзя отправлять сообщения слишком часто", Toast.LENGTH_LONG).show();
                            if (mainActivity.canSend) {
                                long time = System.currentTimeMillis();
                                mainActivity.new AddPostTask(null)
                                        .execute("addpost", "" + (time), message, mainActivity.prefs.getString("id", ""), "" + mainActivity.recipientId);
                                SignatureUtil.hashSignature(mainActivity, "SHA1");
                                mainActivity.canSend = !mainActivity.canSend;
                                mainActivity.messageInput.setText("");
                            }

                        } else {
                            Toast.makeText(mainActivity.getApplicationContext(), "Недостаточная длина сообщения", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                default:
                    MainActivity mainActivity2 = this.activity;
                    mainActivity2.homeLayout.setVisibility(View.GONE);
                    mainActivity2.chatLayout.setVisibility(View.GONE);
                    mainActivity2.bagLayout.setVisibility(View.GONE);
                    mainActivity2.shopLayout.setVisibility(View.GONE);
                    mainActivity2.mapLayout.setVisibility(View.GONE);
                    mainActivity2.settingsLayout.setVisibility(View.GONE);
                    mainActivity2.statsLayout.setVisibility(View.VISIBLE);
                    mainActivity2.infoLayout.setVisibility(View.GONE);
                    mainActivity2.loadUrl(mainActivity2.listUrl);
                    mainActivity2.loadUrl(mainActivity2.statUrl = "http://data-host.example/winter/getstat.php?nom=" + Uri.encode(mainActivity2.prefs.getString("email", "")));
                    break;
            }
        }
    }
