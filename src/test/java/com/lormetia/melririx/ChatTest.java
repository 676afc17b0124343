/*
 * Drives the chat and contact features of MainActivity against GameServer. One test walks the send
 * guards in order (no recipient, a one-letter message, a second send too soon) and checks that the
 * accepted message comes back in the list; one deletes a message, first with a rejected key, then
 * with an accepted one; one searches for players and adds a contact. openDelete, delete and search
 * open the dialogs and return them so the tests can check they close.
 */
package com.lormetia.melririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.melririx.ui.ChatMessage;
import stubserver.GameServer;

public class ChatTest extends AppHost {

    @Test
    public void sendBranchesAndSentMessageComesBack() {
        // Contact 2 is added on the server before start-up so the contact list loads with one
        // entry.
        GameServer.player("strelok@example.com").contacts.add(2);
        MainActivity a = startAs("1", "strelok@example.com", "Strelok");
        a.findViewById(R.id.chatbutton).performClick();
        ListView contacts = a.findViewById(R.id.contacts);
        assertTrue(waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 1));
        View send = a.findViewById(R.id.sendbutton);
        a.messageInput.setText("Иду к бару");
        send.performClick();
        // Sending before a contact is chosen is refused even with valid text.
        assertEquals("Не выбран получатель", ShadowToast.getTextOfLatestToast());
        contacts.performItemClick(null, 0, 0);
        assertEquals(2, a.recipientId);
        // A one-character message is refused as too short.
        a.messageInput.setText("И");
        send.performClick();
        assertEquals("Недостаточная длина сообщения", ShadowToast.getTextOfLatestToast());
        a.messageInput.setText("Иду к бару");
        send.performClick();
        // An accepted send clears the input field.
        assertEquals("", a.messageInput.getText().toString());
        a.messageInput.setText("Ещё раз");
        // An immediate second send is refused; canSend later turns true again, and by then the
        // list holds the earlier message plus the sent one.
        send.performClick();
        assertEquals("Нельзя отправлять сообщения слишком часто", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> a.canSend && a.signalListView.getAdapter().getCount() == 2));
        ChatMessage m = (ChatMessage) a.signalListView.getAdapter().getItem(1);
        // The author's nick is read from passcode and the text from name.
        assertEquals("Strelok: Иду к бару", m.passcode + ": " + m.name);
        assertTrue(m.time, m.time.matches("\\d+"));
    }

    @Test
    public void deleteNeedsTheAuthorsKey() {
        // The list starts with one message; cancel closes the dialog, the wrong key is refused and
        // the list is reloaded with a new but equal-length list, and the right key empties it.
        MainActivity a = startAs("1", "strelok@example.com", "Strelok");
        assertTrue(waitFor(() -> a.signalList.size() == 1));
        ChatMessage first = a.signalList.get(0);
        AlertDialog d = openDelete(a);
        d.findViewById(R.id.canceldelete).performClick();
        assertFalse(d.isShowing());
        delete(a, "zone-key-1");
        assertTrue(waitFor(() -> "Неверный ключ".equals(ShadowToast.getTextOfLatestToast())
                && a.signalList.size() == 1 && a.signalList.get(0) != first));
        delete(a, "zone-key-2");
        assertTrue(waitFor(() -> a.signalList.isEmpty()));
    }

    /**
     * Tapping the first chat row opens the delete dialog, fetched as the latest alert dialog.
     */
    private static AlertDialog openDelete(MainActivity a) {
        a.signalListView.performItemClick(null, 0, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Enters the key and presses delete; the dialog must close whether or not the key is accepted.
     */
    private static void delete(MainActivity a, String key) {
        AlertDialog d = openDelete(a);
        ((EditText) d.findViewById(R.id.keyfield)).setText(key);
        d.findViewById(R.id.deletebutton).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void lookUpAndAddContactThenRefuseItTwice() {
        // An unknown nick yields a not-found text; a known one enables the add button, and adding
        // closes the dialog, shows one contact and stores id 2 on the server; searching that nick
        // again toasts that it is already listed and leaves the button disabled.
        MainActivity a = startAs("1", "strelok@example.com", "Strelok");
        AlertDialog d = search(a, "Nobody");
        assertTrue(waitFor(() -> a.contactText.getText().toString().equals("Игрок Nobody не найден")));
        d.dismiss();
        d = search(a, "Ghost");
        assertTrue(waitFor(() -> a.addContactButton.isEnabled()));
        assertEquals("Контакт: Ghost", a.contactText.getText().toString());
        a.addContactButton.performClick();
        assertFalse(d.isShowing());
        ListView list = a.findViewById(R.id.contacts);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        assertEquals(List.of(2), GameServer.player("strelok@example.com").contacts);
        d = search(a, "Ghost");
        assertTrue(waitFor(() -> "Пользователь уже в списке контактов".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.addContactButton.isEnabled());
        d.findViewById(R.id.closecontact).performClick();
        assertFalse(d.isShowing());
    }

    /**
     * Opens the contact dialog, types the nick and presses search, returning the dialog for later
     * checks.
     */
    private static AlertDialog search(MainActivity a, String nick) {
        a.findViewById(R.id.contactbutton).performClick();
        ((EditText) a.contactDialog.findViewById(R.id.contactnick)).setText(nick);
        a.contactDialog.findViewById(R.id.searchbutton).performClick();
        return a.contactDialog;
    }
}
