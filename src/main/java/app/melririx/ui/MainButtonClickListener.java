/*
 * Serves two main-menu buttons chosen by buttonId. Button 0 sends the typed chat message once a
 * recipient is chosen, the text has at least two characters and canSend is true. Any other
 * buttonId switches the screen to the stats layout and loads the player list and the player's own
 * stats.
 */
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
                    // A recipientId of 0 means no recipient has been picked, so nothing is sent.
                    if (activity.recipientId == 0) {
                        Toast.makeText(activity.getApplicationContext(), "Не выбран получатель", Toast.LENGTH_LONG).show();
                    } else {
                        String message = activity.messageInput.getText().toString();
                        // Length counts characters, so "ok" (2) passes and "a" (1) only shows the
                        // too-short toast.
                        if (message.length() >= 2) {
                            if (!activity.canSend)
                                Toast.makeText(activity.getApplicationContext(), "Нельзя отправлять сообщения слишком часто", Toast.LENGTH_LONG).show();
                            if (activity.canSend) {
                                long time = System.currentTimeMillis();
                                // The post carries the script name, the current time in
                                // milliseconds, the message, the sender id from preferences (empty
                                // if absent) and the recipient id, in that order.
                                activity.new AddPostTask(null)
                                        .execute("addpost", "" + (time), message, activity.prefs.getString("id", ""), "" + activity.recipientId);
                                SignatureUtil.hashSignature(activity, "SHA1");
                                // Flipping the flag from true to false blocks further sends until
                                // something sets it true again; the input is cleared only after a
                                // send.
                                activity.canSend = !activity.canSend;
                                activity.messageInput.setText("");
                            }

                        } else {
                            Toast.makeText(activity.getApplicationContext(), "Недостаточная длина сообщения", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                default:
                    // Every other layout is hidden so that only statsLayout stays visible.
                    activity.homeLayout.setVisibility(View.GONE);
                    activity.chatLayout.setVisibility(View.GONE);
                    activity.bagLayout.setVisibility(View.GONE);
                    activity.shopLayout.setVisibility(View.GONE);
                    activity.mapLayout.setVisibility(View.GONE);
                    activity.settingsLayout.setVisibility(View.GONE);
                    activity.statsLayout.setVisibility(View.VISIBLE);
                    activity.infoLayout.setVisibility(View.GONE);
                    activity.loadUrl(activity.listUrl);
                    // statUrl is assigned inside the call, so the field holds the own-stats URL
                    // built from the URL-encoded email.
                    activity.loadUrl(activity.statUrl = "http://data-host.example/winter/getstat.php?nom=" + Uri.encode(activity.prefs.getString("email", "")));
                    break;
            }
        }
    }
