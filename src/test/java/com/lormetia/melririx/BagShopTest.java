/*
 * Exercises the bag and trader screens of MainActivity against the GameServer player record. Each
 * test starts as a saved player and waits for the first inventory load, then taps list rows or
 * trader-dialog buttons and waits until the server record and the app or service both show the
 * change, usually also checking the latest toast. service() starts NWinterService and waits until
 * it has taken up the player's health and resistance; stopService cancels its timer after each
 * test.
 */
package com.lormetia.melririx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.GameServer;

public class BagShopTest extends AppHost {
    MainActivity a;
    GameServer.Player p;
    NWinterService s;

    @Before
    public void open() {
        // The player record is fetched before start-up so that later field changes are what the
        // app's requests read.
        p = GameServer.player("strelok@example.com");
        a = startAs("1", "strelok@example.com", "Strelok");
        // dpParam "1" and 15 inventory rows mean the initial load has finished before any test
        // step.
        assertTrue(waitFor(() -> a.dpParam.equals("1") && a.inventoryItems.size() == 15));
    }

    @After
    public void stopService() {
        // The service's timer keeps running after a test unless cancelled here.
        if (s != null) s.timer.cancel();
    }

    /**
     * Waits until the service's health matches the player record and its radiation resistance
     * equals resist, i.e. until it has loaded both.
     */
    void service(int resist) {
        s = Robolectric.buildService(NWinterService.class, new Intent()).create().get();
        assertTrue(waitFor(() -> s.health == p.health && s.radresist == resist));
    }

    /**
     * Clicks row i of the bag list, with i also as the item id and no view.
     */
    void tap(int i) {
        ((ListView) a.findViewById(R.id.menu)).performItemClick(null, i, i);
    }

    /**
     * Opens the trader's action dialog, then presses the given button inside it.
     */
    void trader(int button) {
        a.findViewById(R.id.traderbutton).performClick();
        a.actionDialog.findViewById(button).performClick();
    }

    /**
     * Polls until the latest toast reads exactly s, since replies arrive from background requests.
     */
    boolean toast(String s) {
        return waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bagOpensWithFreshInventory() {
        // Changed after the initial load, so seeing 7 medikits and x4 proves the bag fetches the
        // inventory again when opened.
        p.items[0] = 7;
        p.arts[2] = 4;
        trader(R.id.inventorybutton);
        assertTrue(waitFor(() -> a.bagLayout.getVisibility() == View.VISIBLE));
        assertEquals(15, ((ListView) a.findViewById(R.id.menu)).getAdapter().getCount());
        assertEquals(7, a.medikits);
        assertEquals(3, a.bints);
        assertEquals(30, a.mainAmmo);
        assertEquals(10, a.addAmmo);
        assertEquals("Лунный свет x4", a.sellItems.get(2).name + " " + a.sellItems.get(2).value);
        assertEquals(4, a.weapons.size());
        assertEquals("СВД 60 4", a.weapons.get(3).name + " " + a.weapons.get(3).damage + " " + a.weapons.get(3).level);
        assertEquals("Кожаная куртка", a.slotItems.get(1));
        assertEquals("Костюм: Без костюма", ((TextView) a.findViewById(R.id.slottext)).getText().toString());
    }

    @Test
    public void medikitRaisesHealthAndSpendsOne() {
        p.health = 5000;
        p.items[0] = 1;
        service(0);
        tap(0);
        assertTrue(waitFor(() -> p.items[0] == 0 && p.health == 6000 && s.health == 6000));
        assertTrue(toast("Использовано: Аптечка"));
    }

    @Test
    public void noMedikitSaysSo() {
        // With no medikit the tap only toasts, and no "Activity.Medic" broadcast is sent.
        p.items[0] = 0;
        tap(0);
        assertTrue(toast("Нет в наличии: Аптечка"));
        assertTrue(shadowOf(a.getApplication()).getBroadcastIntents().stream().noneMatch(i -> "Activity.Medic".equals(i.getAction())));
    }

    @Test
    public void weaponTapSelectsIt() {
        // Row 10 selects the weapon at index 2, which is stored under "weapon" in the preferences.
        tap(10);
        assertEquals(2, a.prefs.getInt("weapon", -1));
        assertTrue(toast("Выбрано оружие: АКС-74У"));
    }

    @Test
    public void suitChangeReloadsResistance() {
        // Suit slot 1 gives resistance 10; row 13 switches to slot 2 with 20, and the slot button
        // takes the suit off, giving slot 0 and resistance 0.
        p.slot = 1;
        service(10);
        tap(13);
        assertEquals("Костюм: Комбинезон сталкера", ((TextView) a.findViewById(R.id.slottext)).getText().toString());
        assertTrue(waitFor(() -> p.slot == 2 && s.radresist == 20));
        a.findViewById(R.id.slotbutton).performClick();
        assertTrue(waitFor(() -> p.slot == 0 && s.radresist == 0));
    }

    @Test
    public void traderTellsMoneyAndStock() {
        // The money button toasts the server's money; a quantity of 5 is in stock, while 6 is
        // refused with the stock of 5.
        p.money = 1234;
        trader(R.id.moneybutton);
        assertTrue(toast("Деньги: 1234"));
        assertTrue(quantity("5", "В наличии: 5"));
        assertTrue(quantity("6", "Недостаточно товара: 5"));
    }

    boolean quantity(String amount, String answer) {
        // Reopens the action dialog for each check, then types the amount and presses the quantity
        // button.
        a.findViewById(R.id.traderbutton).performClick();
        ((EditText) a.actionDialog.findViewById(R.id.amount)).setText(amount);
        a.actionDialog.findViewById(R.id.quantitybutton).performClick();
        return toast(answer);
    }

    @Test
    public void sellingArtefactRaisesMoney() {
        // Closing the first trade dialog must hide it; reopening and tapping the first sell row
        // sells it for 500, raising money to 1500 and leaving none of that artefact.
        trader(R.id.tradebutton);
        a.tradeDialog.findViewById(R.id.closetrade).performClick();
        assertFalse(a.tradeDialog.isShowing());
        trader(R.id.tradebutton);
        ((ViewGroup) a.tradeDialog.findViewById(R.id.selllist)).getChildAt(0).performClick();
        assertTrue(waitFor(() -> p.money == 1500 && p.arts[0] == 0));
        assertTrue(toast("Продано: Огненный шар за 500"));
    }

    /**
     * Sets the second buy row's count to x2 and presses that row's first child, which buys the
     * item.
     */
    void buyTwoBandages() {
        trader(R.id.tradebutton);
        a.countTexts[1].setText("x2");
        ((ViewGroup) ((ViewGroup) a.tradeDialog.findViewById(R.id.buylist)).getChildAt(1)).getChildAt(0).performClick();
    }

    @Test
    public void buyingTakesMoneyAndAddsItem() {
        // Two bandages cost 100, so money falls from 1000 to 900 and the bandage count rises from
        // 3 to 5.
        buyTwoBandages();
        assertTrue(waitFor(() -> p.money == 900 && p.items[1] == 5));
        assertTrue(toast("Куплено: Бинт x2 за 100"));
    }

    @Test
    public void purchaseBeyondMoneyIsRefused() {
        // 99 is one short of the 100 price: the app toasts "nomoney" and the server keeps both
        // money and bandages unchanged.
        p.money = 99;
        buyTwoBandages();
        assertTrue(toast("nomoney"));
        assertFalse(ShadowToast.showedToast("Куплено: Бинт x2 за 100"));
        assertEquals(99, p.money);
        assertEquals(3, p.items[1]);
    }
}
