/*
 * Shows the found contact's name. If that contact's id is not already in the activity's contact
 * list, it enables the add-contact button; otherwise a long toast says the user is already listed.
 */
package app.melririx.ui;

import android.widget.Toast;

import com.lormetia.melririx.MainActivity;

import text.TextBuilder;

/**
 * класс для запуска в UI потоке
 */
public class AddContactRunnable implements Runnable{ //запускаем в UI потоке
    public final MainActivity activity;
    public final String contactName;

    public AddContactRunnable(MainActivity activity, String contactName) {
        this.activity = activity;
        this.contactName = contactName;
    }

    @Override
    public void run() {
        activity.contactText.setText(TextBuilder.builder("Контакт: ").append(contactName).toString()); //показываем найденного игрока
        // The loop does not stop at a match, and alr ends true if any entry's id equals
        // foundContactId, so an empty contact list leaves the button enabled.
        boolean alr = false;
        for (int i = 0; i< activity.contacts.size(); i++)
            if (activity.foundContactId == activity.contacts.get(i).id) {
                alr = true;
            }
        if (alr) {
            ToastUtil.showToast(activity, "Пользователь уже в списке контактов", Toast.LENGTH_LONG);
        } else {
            activity.addContactButton.setEnabled(true);
            activity.addContactButton.setAlpha(1.0f);
        }
    }
}
