/*
 * Runs the game's main screen: eight tab layouts, shown one at a time by showLayout, plus dialogs
 * for login, contacts, trade, info and map points. A location service broadcasts player state and
 * anomalies on "Service.Coordinates", and coordinatesReceiver turns them into status text and,
 * while the map tab is active, placemarks. GET replies from loadUrl end in onUrlLoaded, which
 * tells them apart by URL object identity. POSTs go through ServerRequestTask and post to
 * onPosted, which switches on the script name. onCreate registers the receiver, then opens login
 * or calls startPlayer, which sets playerId and the URLs that later requests need.
 */
package com.lormetia.melririx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.mapview.MapView;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import app.melririx.ui.AdapterSetupRunnable;
import app.melririx.ui.AuthDialogListener;
import app.melririx.ui.ChatMessage;
import app.melririx.ui.CloseDialogListener;
import app.melririx.ui.ContactsAdapter;
import app.melririx.ui.ContactsListRunnable;
import app.melririx.ui.DetectorLaunchListener;
import app.melririx.ui.DialogModeClickListener;
import app.melririx.ui.DismissAndSaveClickListener;
import app.melririx.ui.DismissClickListener;
import app.melririx.ui.DismissDialogListener;
import app.melririx.ui.FightLauncherListener;
import app.melririx.ui.InventoryButtonListener;
import app.melririx.ui.ItemActionClickListener;
import app.melririx.ui.ItemAdapter;
import app.melririx.ui.ItemEntry;
import app.melririx.ui.ItemSelectClickListener;
import app.melririx.ui.ListEntry;
import app.melririx.ui.MainButtonClickListener;
import app.melririx.ui.MainMapTapListener;
import app.melririx.ui.MapPoint;
import app.melririx.ui.AddContactRunnable;
import app.melririx.ui.ServerRequestClickListener;
import app.melririx.ui.SignatureUtil;
import app.melririx.ui.StatItemClickListener;
import app.melririx.ui.StatusTextUtil;
import app.melririx.ui.TextViewUtil;
import app.melririx.ui.ToastUtil;
import app.melririx.ui.WeaponEntry;
import app.melririx.ui.WeaponListUtil;
import handlers.ResponseHandlers;

/**
 * Главный экран: вкладки дома, чата, сумки, торговца, карты, настроек, рейтинга и информации.
 */
public class MainActivity extends Activity {

    /**
     * BASE_URL prefixes every POST script built by post and the inventory read; DATA_URL prefixes
     * the GET reads such as status, money, chat and lookup.
     */
    public static final String BASE_URL = "https://main-site.example/winter/";
    public static final String DATA_URL = "http://data-host.example/winter/";

    /**
     * All three are filled in by onCreate; context and hostActivity are this activity itself.
     */
    public Context context, appContext;
    public Activity hostActivity;
    // Один файл настроек под тремя именами, как их читают слушатели; его же пишет сервис
    public SharedPreferences preferences, prefs, userPrefs;
    /**
     * Stays empty until startPlayer reads the stored "id"; the chat, contact and inventory
     * requests all send this value.
     */
    public String playerId = "";

    /**
     * After any showLayout call exactly one of these is visible and the others are GONE.
     */
    public View homeLayout, chatLayout, bagLayout, shopLayout, mapLayout, settingsLayout, statsLayout, infoLayout;
    /**
     * Reassigned on each openDialog call, so it belongs to the newest dialog.
     */
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog alertDialog, loginDialog, contactDialog, actionDialog, tradeDialog, infoDialog;

    // состояние игрока из широковещательных сообщений сервиса
    public int health, radiation, suit, anomalyDistance;
    /**
     * Last position from the service, used for the player's placemark and as the start point for
     * distances in onPointTapped.
     */
    public double latitude, longitude;

    /**
     * onUrlLoaded compares these by reference, not by content, so a reply matches only when
     * loadUrl received the very String object held here.
     */
    public String moneyUrl, inventoryUrl, invQuantityUrl, lookupUrl, statusUrl, statUrl, chatUrl;
    /**
     * Set once at construction, so every loadUrl(listUrl) or loadUrl(infoUrl) call passes the same
     * object and the identity check in onUrlLoaded matches.
     */
    public String listUrl = DATA_URL + "gettop.php";
    public String infoUrl = DATA_URL + "getinfo.php";
    /**
     * Each is matched by identity in onUrlLoaded; the sell and buy price URLs carry the item's
     * 1-based number in their "nom" query parameter.
     */
    public String sellPriceUrl, buyPriceUrl, medkitsUrl, bandagesUrl, repairsUrl, antiradsUrl;
    /**
     * Filled from the "dp" field of the status reply; showActionDialog hands its request buttons
     * the value current at that moment.
     */
    public String dpParam = "";
    /**
     * The bag button passes this code; onInventoryLoaded switches to the bag tab only for it, so
     * the startup inventory load with code 0 leaves the current tab alone.
     */
    public int inventoryRequestCode = 11201;

    // сумка
    public ArrayList<String> inventory = new ArrayList<>();
    /**
     * inventoryItems and sellItems feed the buy and sell buttons of the trade dialog, and their
     * positions are the indexes handed to ItemActionClickListener.
     */
    public ArrayList<ItemEntry> inventoryItems = new ArrayList<>();
    public ArrayList<ItemEntry> sellItems = new ArrayList<>();
    /**
     * Built in onInventoryLoaded from items with positive damage; selectWeapon indexes it.
     */
    public ArrayList<WeaponEntry> weapons = new ArrayList<>();
    public ArrayList<String> slotItems = new ArrayList<>();
    /**
     * Name of the equipped suit: set by onInventoryLoaded from a slot row with count 1 or by
     * setSlot, and drawn by refreshSlots.
     */
    public String currentSlot = "";
    /**
     * Taken from fixed rows of the inventory reply, not matched by item name.
     */
    public int medikits, bints, mainAmmo, addAmmo;
    public String selectedItem;
    public int itemCount;
    /** сообщение о сделке, показывается когда сервер ответит ok */
    public String tradeMessage;
    /**
     * Rebuilt by showTradeDialog with one field per inventoryItems entry, so countTexts[i] belongs
     * to buy button i.
     */
    public EditText[] countTexts = new EditText[0];

    // чат и контакты
    public ArrayList<ChatMessage> signalList = new ArrayList<>();
    public ListView signalListView;
    public EditText messageInput, keyField;
    /**
     * Set by tapping a contacts row; it holds that row's contact id.
     */
    public int recipientId;
    /**
     * Set back to true when an "addpost" reply arrives.
     */
    public boolean canSend = true;
    /**
     * ContactsAdapter keeps this list rather than a copy, so the adapter sees the entries onPosted
     * refills.
     */
    public ArrayList<ContactsAdapter.ContactEntry> contacts = new ArrayList<>();
    /**
     * Id of the player found by the last successful contact search.
     */
    public int foundContactId;
    public TextView contactText;
    public Button addContactButton;

    // карта
    public boolean mapActive, canStartFight;
    /**
     * Replaced as a whole by each broadcast while the map tab is active; the placemark tags
     * "point:i" refer to positions in this list.
     */
    public ArrayList<MapPoint> mapPoints = new ArrayList<>();
    public MapView mapView;

    public ArrayList<TopListAdapter.TopListEntry> statPlayers = new ArrayList<>();
    public ArrayList<ListEntry> infoList = new ArrayList<>();

    /**
     * Registered without a handler, so onReceive runs on the main thread and can touch views
     * directly.
     */
    public final BroadcastReceiver coordinatesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // A missing int extra reads as 0.
            health = intent.getIntExtra("health", 0);
            radiation = intent.getIntExtra("radiation", 0);
            suit = intent.getIntExtra("suit", 0);
            // секунды с последнего удара аномалии
            anomalyDistance = intent.getIntExtra("inAnomaly", 0);
            // The coordinates arrive as strings; a missing one gives parseDouble a null, and it
            // throws.
            latitude = Double.parseDouble(intent.getStringExtra("latitude"));
            longitude = Double.parseDouble(intent.getStringExtra("longitude"));
            StringBuilder hp = new StringBuilder("Здоровье: ");
            StatusTextUtil.appendAll(hp, health, "/", 10000, "");
            ((TextView) findViewById(R.id.healthtext)).setText(hp.toString());
            TextViewUtil.setNumberText(new StringBuilder("Радиация: "), radiation, findViewById(R.id.radtext));
            TextViewUtil.setNumberText(new StringBuilder("Костюм: "), suit, findViewById(R.id.suittext));
            TextViewUtil.setNumberText(new StringBuilder("С последней аномалии, с: "), anomalyDistance, findViewById(R.id.anomalytext));
            // The map is rebuilt only while the map tab is active; otherwise only the texts above
            // change.
            if (mapActive) {
                mapPoints = intent.getParcelableArrayListExtra("anomalies");
                MapObjectCollection objects = mapView.getMap().getMapObjects();
                // Every anomaly and the player are re-added on each broadcast, so clearing first
                // keeps placemarks from piling up.
                objects.clear();
                // One listener serves all placemarks and tells them apart by their user data
                // string; for example, the third anomaly is tagged "point:2".
                MainMapTapListener tapListener = new MainMapTapListener(MainActivity.this);
                for (int i = 0; i < mapPoints.size(); i++) {
                    PlacemarkMapObject placemark = objects.addPlacemark(new Point(mapPoints.get(i).latitude, mapPoints.get(i).longitude));
                    placemark.setUserData("point:" + i);
                    placemark.addTapListener(tapListener);
                }
                // The player's mark is added last and tagged "player".
                PlacemarkMapObject me = objects.addPlacemark(new Point(latitude, longitude));
                me.setUserData("player");
                me.addTapListener(tapListener);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        hostActivity = this;
        appContext = getApplicationContext();
        // All three fields point to the same SharedPreferences instance, so a write through one is
        // seen through the others.
        preferences = prefs = userPrefs = getSharedPreferences("setname", MODE_PRIVATE);
        // Runs before any request; every POST this class starts sends SignatureUtil.signatureHash
        // as post1.
        SignatureUtil.hashSignature(this, "SHA1");

        // Each of the eight layouts must exist in activity_main, since showLayout touches all of
        // them.
        homeLayout = findViewById(R.id.homelayout);
        chatLayout = findViewById(R.id.chatlayout);
        bagLayout = findViewById(R.id.baglayout);
        shopLayout = findViewById(R.id.shoplayout);
        mapLayout = findViewById(R.id.maplayout);
        settingsLayout = findViewById(R.id.settingslayout);
        statsLayout = findViewById(R.id.statslayout);
        infoLayout = findViewById(R.id.infolayout);
        signalListView = findViewById(R.id.chat);
        messageInput = findViewById(R.id.messageinput);
        mapView = findViewById(R.id.mapview);

        findViewById(R.id.homebutton).setOnClickListener(v -> showLayout(homeLayout));
        // Each time the chat tab opens, both posts and contacts are reloaded.
        findViewById(R.id.chatbutton).setOnClickListener(v -> {
            showLayout(chatLayout);
            loadChat();
        });
        // The bag tab is not shown here; onInventoryLoaded switches to it once the reply arrives
        // with inventoryRequestCode.
        findViewById(R.id.bagbutton).setOnClickListener(v -> requestServer(inventoryUrl, inventoryRequestCode, ""));
        findViewById(R.id.shopbutton).setOnClickListener(v -> showLayout(shopLayout));
        findViewById(R.id.mapbutton).setOnClickListener(v -> {
            // showLayout clears mapActive, so the flag must be set after the call, or the receiver
            // would never draw the map.
            showLayout(mapLayout);
            mapActive = true;
        });
        findViewById(R.id.settingsbutton).setOnClickListener(v -> showLayout(settingsLayout));
        findViewById(R.id.statsbutton).setOnClickListener(new MainButtonClickListener(this, 1));
        findViewById(R.id.infobutton).setOnClickListener(v -> {
            showLayout(infoLayout);
            loadUrl(infoUrl);
        });

        findViewById(R.id.detectorbutton).setOnClickListener(new DetectorLaunchListener(this));
        findViewById(R.id.accountbutton).setOnClickListener(new AuthDialogListener(this));
        findViewById(R.id.loginbutton).setOnClickListener(v -> showLogin());
        findViewById(R.id.sendbutton).setOnClickListener(new MainButtonClickListener(this, 0));
        findViewById(R.id.contactbutton).setOnClickListener(v -> showContactDialog());
        findViewById(R.id.slotbutton).setOnClickListener(new ItemSelectClickListener(this));
        findViewById(R.id.traderbutton).setOnClickListener(v -> showActionDialog());
        ((ListView) findViewById(R.id.contacts)).setOnItemClickListener((parent, view, i, id) -> {
            // The clicked position indexes contacts directly, which works because ContactsAdapter
            // shows that very list.
            recipientId = contacts.get(i).id;
            showMessage("Получатель: " + contacts.get(i).name);
        });
        // Chat rows map to signalList by position; the post id string goes to the delete dialog.
        signalListView.setOnItemClickListener((parent, view, i, id) -> showDeleteDialog(signalList.get(i).id));
        ((ListView) findViewById(R.id.menu)).setOnItemClickListener((parent, view, i, id) -> new ItemActionClickListener(this, i, 2).onClick(view));
        ((ListView) findViewById(R.id.info)).setOnItemClickListener((parent, view, i, id) -> showInfoDialog(infoList.get(i)));

        // Asks for both fine and coarse location, with request code 1, only when fine location is
        // not yet granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; onDestroy unregisters
        // the same receiver.
        ContextCompat.registerReceiver(this, coordinatesReceiver, new IntentFilter("Service.Coordinates"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // No stored email means no login yet; the "getpass" reply later saves the email and calls
        // startPlayer.
        if (prefs.getString("email", "").isEmpty()) {
            showLogin();
        } else {
            startPlayer();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(coordinatesReceiver);
        super.onDestroy();
    }

    /** игрок известен: запускаем сервис и загружаем его данные */
    public void startPlayer() {
        // playerId has to be read first, because the inventory URL and loadChat both embed it.
        playerId = prefs.getString("id", "");
        // The email is URL-encoded for GET query strings; POST requests such as setslot send the
        // raw stored value.
        String email = Uri.encode(prefs.getString("email", ""));
        startService(new Intent(this, NWinterService.class));
        statusUrl = DATA_URL + "getstatus.php?nom=" + email;
        // Code 0 is passed here: onMoneyLoaded shows a toast only for a non-zero code, and
        // onInventoryLoaded switches tabs only for inventoryRequestCode.
        requestServer(statusUrl, 0, "");
        moneyUrl = DATA_URL + "getmoney.php/get.php?nom=" + email;
        requestServer(moneyUrl, 0, "");
        inventoryUrl = BASE_URL + "getinventory.php/?nom=" + playerId;
        requestServer(inventoryUrl, 0, "");
        loadChat();
    }

    public void showLayout(View layout) {
        // The array is rebuilt on each call from the current fields, so a null layout field would
        // throw here.
        for (View v : new View[]{homeLayout, chatLayout, bagLayout, shopLayout, mapLayout, settingsLayout, statsLayout, infoLayout}) {
            v.setVisibility(v == layout ? View.VISIBLE : View.GONE);
        }
        // Every tab switch pauses map updates, including a switch to the map tab, whose button
        // sets the flag again afterwards.
        mapActive = false;
    }

    public void showMessage(String message) {
        ToastUtil.showToast(this, message, Toast.LENGTH_LONG);
    }

    /**
     * Shows the dialog before returning it, so callers can look up its views at once; AlertDialog
     * installs its content view only when shown.
     */
    public AlertDialog openDialog(int layout) {
        View dv = getLayoutInflater().inflate(layout, null);
        dialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        AlertDialog dialog = dialogBuilder.setView(dv).create();
        dialog.show();
        return dialog;
    }

    public void showLogin() {
        loginDialog = openDialog(R.layout.logindialog);
        // The "getpass" reply handled in onPosted dismisses loginDialog, so this field must still
        // point at this dialog when the reply comes.
        loginDialog.findViewById(R.id.getpass).setOnClickListener(new GetPasswordClickListener(this, loginDialog.findViewById(R.id.keyinput)));
        loginDialog.findViewById(R.id.closelogin).setOnClickListener(new DismissAndSaveClickListener(this, loginDialog));
    }

    public void loadChat() {
        // Each call makes a new chatUrl String, so a reply to an earlier call no longer matches by
        // identity in onUrlLoaded and is ignored.
        chatUrl = DATA_URL + "getposts.php?nom=" + playerId;
        loadUrl(chatUrl);
        // POSTs "getcontact" with playerId as post2; the six remaining parameters go as empty
        // post3 to post8.
        new ServerRequestTask().execute("getcontact", SignatureUtil.signatureHash, playerId, "", "", "", "", "", "");
    }

    public void showDeleteDialog(String postId) {
        AlertDialog dialog = openDialog(R.layout.deletedialog);
        // keyField is replaced with this dialog's field; a "delpost" reply other than "ok" is
        // reported as a wrong key, and the chat reloads either way.
        keyField = dialog.findViewById(R.id.keyfield);
        dialog.findViewById(R.id.deletebutton).setOnClickListener(new DeletePostListener(this, postId, dialog));
        dialog.findViewById(R.id.canceldelete).setOnClickListener(new DismissClickListener(this, dialog));
    }

    public void showContactDialog() {
        contactDialog = openDialog(R.layout.contactdialog);
        EditText nick = contactDialog.findViewById(R.id.contactnick);
        contactText = contactDialog.findViewById(R.id.contacttext);
        addContactButton = contactDialog.findViewById(R.id.addcontact);
        // кнопка включается, когда игрок найден и его ещё нет в списке
        addContactButton.setEnabled(false);
        addContactButton.setAlpha(0.5f);
        addContactButton.setOnClickListener(new AddContactClickListener(this));
        // The typed nick is passed unencoded as the extra, and onLookupLoaded uses it in the
        // not-found text; only the copy in the URL is encoded.
        contactDialog.findViewById(R.id.searchbutton).setOnClickListener(v -> {
            lookupUrl = DATA_URL + "getuser.php?nick=" + Uri.encode(nick.getText().toString());
            requestServer(lookupUrl, 0, nick.getText().toString());
        });
        contactDialog.findViewById(R.id.closecontact).setOnClickListener(new DialogModeClickListener(contactDialog, 1));
    }

    public void showActionDialog() {
        actionDialog = openDialog(R.layout.actiondialog);
        EditText amount = actionDialog.findViewById(R.id.amount);
        actionDialog.findViewById(R.id.inventorybutton).setOnClickListener(new InventoryButtonListener(this));
        // dpParam is read when the dialog opens, so a status reply arriving later does not reach
        // these buttons; modes 1 and 2 share the amount field.
        actionDialog.findViewById(R.id.moneybutton).setOnClickListener(new ServerRequestClickListener(this, dpParam, 1, amount));
        actionDialog.findViewById(R.id.quantitybutton).setOnClickListener(new ServerRequestClickListener(this, dpParam, 2, amount));
        // The action dialog is dismissed before the trade dialog opens, so only one is on screen.
        actionDialog.findViewById(R.id.tradebutton).setOnClickListener(v -> {
            actionDialog.dismiss();
            showTradeDialog();
        });
    }

    public void showTradeDialog() {
        tradeDialog = openDialog(R.layout.tradedialog);
        // The sell buttons pass mode 0 and the buy buttons mode 1, each with the item's position
        // in sellItems or inventoryItems.
        LinearLayout sell = tradeDialog.findViewById(R.id.selllist);
        for (int i = 0; i < sellItems.size(); i++) {
            Button b = new Button(this);
            b.setText(sellItems.get(i).name + " " + sellItems.get(i).value);
            b.setOnClickListener(new ItemActionClickListener(this, i, 0));
            sell.addView(b);
        }
        LinearLayout buy = tradeDialog.findViewById(R.id.buylist);
        // Sized to inventoryItems so that each quantity field sits at the same index as its buy
        // button; each field starts at "x1".
        countTexts = new EditText[inventoryItems.size()];
        for (int i = 0; i < inventoryItems.size(); i++) {
            LinearLayout row = new LinearLayout(this);
            Button b = new Button(this);
            b.setText(inventoryItems.get(i).name);
            b.setOnClickListener(new ItemActionClickListener(this, i, 1));
            countTexts[i] = new EditText(this);
            countTexts[i].setText("x1");
            row.addView(b);
            row.addView(countTexts[i]);
            buy.addView(row);
        }
        tradeDialog.findViewById(R.id.closetrade).setOnClickListener(new DialogModeClickListener(tradeDialog, 0));
    }

    public void showInfoDialog(ListEntry entry) {
        infoDialog = openDialog(R.layout.infodialog);
        ((TextView) infoDialog.findViewById(R.id.infotext)).setText(entry.title + "\n" + entry.value);
        infoDialog.findViewById(R.id.closeinfo).setOnClickListener(new CloseDialogListener(this));
    }

    /** нажатие на точку карты: диалог с расстоянием до неё */
    public void onPointTapped(MapPoint point, WeaponEntry weapon, double lat, double lon) {
        // distanceBetween writes meters into distance[0]; the int cast truncates, so 152.7 m is
        // shown and passed on as 152.
        float[] distance = new float[1];
        Location.distanceBetween(latitude, longitude, lat, lon, distance);
        AlertDialog dialog = openDialog(R.layout.pointdialog);
        ((TextView) dialog.findViewById(R.id.pointtext)).setText("Мутант: " + fight.MUTANTS[point.mapId] + "\nРасстояние: " + (int) distance[0] + " м");
        canStartFight = true;
        dialog.findViewById(R.id.fightbutton).setOnClickListener(new FightLauncherListener(this, point, weapon, (int) distance[0], dialog));
        dialog.findViewById(R.id.cancelfight).setOnClickListener(new DismissDialogListener(this, dialog));
        // Any dismissal, by either button or otherwise, turns map updates back on.
        dialog.setOnDismissListener(d -> mapActive = true);
    }

    /** из боя игрок возвращается на главную вкладку */
    public void prepareForFight() {
        // The tab switch also clears mapActive.
        showLayout(homeLayout);
    }

    public void selectWeapon(String slot, int index) {
        // the index as text is accepted too; the int is what is saved
        prefs.edit().putInt("weapon", index).apply();
        showMessage("Выбрано оружие: " + weapons.get(index).name);
    }

    public void setSlot(String item, String k) {
        // currentSlot changes before the server answers and the slot text is not redrawn here; the
        // "setslot" reply makes onPosted broadcast "Activity.Suit".
        currentSlot = item;
        // post2 carries the raw stored email and post3 carries k.
        new ServerRequestTask().execute("setslot", SignatureUtil.signatureHash, prefs.getString("email", ""), k, "", "", "", "", "");
    }

    public void refreshSlots() {
        ((TextView) findViewById(R.id.slottext)).setText("Костюм: " + currentSlot);
    }

    public void requestServer(String url, int code, String extra) {
        new app.melririx.ui.ServerRequestTask(this, code, url, extra).execute();
    }

    /** GET-запрос; ответ разбирается по тому, какой это адрес */
    public void loadUrl(String url) {
        // An anonymous subclass replaces the reply handling: the captured url goes to onUrlLoaded,
        // a null reply is ignored, and a reply that is not a JSON array is only logged.
        new app.melririx.ui.ServerRequestTask(this, 0, url, "") {
            @Override
            public void onPostExecute(String s) {
                try {
                    if (s != null) onUrlLoaded(url, new JSONArray(s));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * The branches are separate ifs compared by reference, and each runs when its field holds the
     * same String object as url.
     */
    public void onUrlLoaded(String url, JSONArray arr) throws JSONException {
        String email = prefs.getString("email", "");
        // The length check guards the first-row read.
        if (url == statUrl && arr.length() > 0) {
            JSONObject o = arr.getJSONObject(0);
            ((TextView) findViewById(R.id.stattext)).setText("Позывной: " + o.getString("nick") + "\nОпыт: " + o.getInt("experience")
                    + "\nДеньги: " + o.getInt("money") + "\nАртефакты: " + o.getInt("artefacts"));
        }
        if (url == listUrl) {
            statPlayers.clear();
            for (int i = 0; i < arr.length(); i++) {
                // Experience is turned into text because TopListEntry takes two strings.
                statPlayers.add(new TopListAdapter.TopListEntry(arr.getJSONObject(i).getString("nick"), "" + arr.getJSONObject(i).getInt("experience")));
            }
            ListView top = findViewById(R.id.toplist);
            top.setAdapter(new TopListAdapter(this, statPlayers));
            top.setOnItemClickListener(new StatItemClickListener(this));
        }
        if (url == chatUrl) {
            signalList.clear();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                // The numeric id is kept as text, and that string is what the delete dialog
                // receives.
                signalList.add(new ChatMessage("" + o.getInt("id"), o.getString("time"), o.getString("author"), o.getString("text")));
            }
            runOnUiThread(new AdapterSetupRunnable(this, new ItemAdapter[1]));
        }
        if (url == infoUrl) {
            infoList.clear();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                infoList.add(new ListEntry(o.getString("title"), o.getString("text"), o.getString("path")));
            }
            ((ListView) findViewById(R.id.info)).setAdapter(new ItemAdapter(this, infoList, this, 3));
        }
        if (url == sellPriceUrl || url == buyPriceUrl) {
            // Only the first row's price is read.
            int price = arr.getJSONObject(0).getInt("price");
            // The item index is the URL's "nom" parameter minus one, so "nom=3" sends index "2"; a
            // missing or non-numeric value throws NumberFormatException.
            String index = "" + (Integer.parseInt(Uri.parse(url).getQueryParameter("nom")) - 1);
            if (url == sellPriceUrl) {
                // tradeMessage is built now, and onPosted shows it only when the sell or buy POST
                // answers "ok".
                tradeMessage = "Продано: " + selectedItem + " за " + price;
                new ServerRequestTask().execute("sellitem", SignatureUtil.signatureHash, email, index, "" + price, "", "", "", "");
            } else {
                // The total shown is price times itemCount, so 150 and 2 give 300, while the POST
                // sends the count rather than the total.
                tradeMessage = "Куплено: " + selectedItem + " x" + itemCount + " за " + price * itemCount;
                new ServerRequestTask().execute("buyitem", SignatureUtil.signatureHash, email, index, "" + itemCount, "", "", "", "");
            }
        }
        // The three arrays line up by position, and i also indexes inventoryItems for the message,
        // so the first four inventory items must be medkits, bandages, repairs and antirads in
        // that order.
        String[] itemUrls = {medkitsUrl, bandagesUrl, repairsUrl, antiradsUrl};
        String[] actions = {"Activity.Medic", "Activity.Bint", "Activity.Repair", "Activity.Antirad"};
        String[] keys = {"medikits", "bints", "repairs", "antirads"};
        for (int i = 0; i < itemUrls.length; i++) {
            if (url != itemUrls[i]) continue;
            // Only when stock is left is the service told to apply the item and the server told to
            // subtract one under that key.
            if (arr.getJSONObject(0).getInt("count") > 0) {
                sendBroadcast(new Intent(actions[i]));
                new ServerRequestTask().execute("updateinv", SignatureUtil.signatureHash, keys[i], "-1", email, "", "", "", "");
                showMessage("Использовано: " + inventoryItems.get(i).name);
            } else {
                showMessage("Нет в наличии: " + inventoryItems.get(i).name);
            }
        }
    }

    /**
     * Writes the first row's money to the money text; a non-zero request code also shows it as a
     * toast.
     */
    public static void onMoneyLoaded(MainActivity a, String s, int requestCode) throws JSONException {
        String money = "Деньги: " + new JSONArray(s).getJSONObject(0).getInt("money");
        ((TextView) a.findViewById(R.id.moneytext)).setText(money);
        if (requestCode != 0) a.showMessage(money);
    }

    /**
     * Clearing all five lists first keeps a reload from duplicating entries.
     */
    public static void onInventoryLoaded(MainActivity a, String s, int requestCode) throws JSONException {
        JSONArray arr = new JSONArray(s);
        a.inventory.clear();
        a.inventoryItems.clear();
        a.sellItems.clear();
        a.weapons.clear();
        a.slotItems.clear();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            String name = o.getString("name");
            int count = o.getInt("count");
            // Rows are sorted by type: "art" goes to the sale list, "slot" to the suit choices,
            // and anything else to the bag.
            if (o.getString("type").equals("art")) {
                a.sellItems.add(new ItemEntry(name, "x" + count));
            } else if (o.getString("type").equals("slot")) {
                a.slotItems.add(name);
                // A count of 1 marks the equipped suit; if no slot row has it, currentSlot keeps
                // its old value.
                if (count == 1) a.currentSlot = name;
            } else {
                a.inventory.add(name);
                a.inventoryItems.add(new ItemEntry(name, "x" + count));
                if (o.getInt("damage") > 0) {
                    // Only items with positive damage become weapons, and the level is then set on
                    // the last element of weapons, the one just added.
                    WeaponListUtil.addWeapon("", name, o.getInt("damage"), o.getInt("ammo"), a.weapons);
                    a.weapons.get(a.weapons.size() - 1).level = o.getInt("level");
                }
            }
        }
        // строки сумки: 0 аптечки, 1 бинты, 4 основные и 5 дополнительные патроны
        a.medikits = arr.getJSONObject(0).getInt("count");
        // These reads go by row position, whatever each row's type, so the reply needs at least
        // six rows or getJSONObject throws.
        a.bints = arr.getJSONObject(1).getInt("count");
        a.mainAmmo = arr.getJSONObject(4).getInt("count");
        a.addAmmo = arr.getJSONObject(5).getInt("count");
        ((ListView) a.findViewById(R.id.menu)).setAdapter(new ItemAdapter(a, a.inventoryItems, a, 4));
        // Runs after the loop so the slot text shows the currentSlot just read.
        a.refreshSlots();
        if (requestCode == a.inventoryRequestCode) a.showLayout(a.bagLayout);
    }

    public static void onInvQuantityLoaded(MainActivity a, String s, String extra) throws JSONException {
        int count = new JSONArray(s).getJSONObject(0).getInt("count");
        // An empty extra means one unit; extra "3" with count 2 shows the shortage text with 2,
        // and a non-numeric extra throws NumberFormatException.
        int wanted = extra.isEmpty() ? 1 : Integer.parseInt(extra);
        a.showMessage((count >= wanted ? "В наличии: " : "Недостаточно товара: ") + count);
    }

    public static void onLookupLoaded(MainActivity a, String s, String extra) throws JSONException {
        JSONArray arr = new JSONArray(s);
        // An empty array means no player has that nick; extra holds the nick as typed.
        if (arr.length() == 0) {
            a.contactText.setText("Игрок " + extra + " не найден");
        } else {
            a.foundContactId = arr.getJSONObject(0).getInt("id");
            // foundContactId is set before the runnable is queued, so it is ready when
            // AddContactRunnable runs on the UI thread with the found nick.
            a.runOnUiThread(new AddContactRunnable(a, arr.getJSONObject(0).getString("nick")));
        }
    }

    public static void onStatusLoaded(MainActivity a, String s) throws JSONException {
        JSONObject o = new JSONArray(s).getJSONObject(0);
        ((TextView) a.findViewById(R.id.statustext)).setText(o.getString("status"));
        // Only dialogs opened after this see the new dpParam.
        a.dpParam = o.getString("dp");
    }

    /** POST post1..postN на BASE_URL + params[0] + ".php"; ответ или null */
    public static String post(String... params) {
        // params[0] picks the script, so "setslot" posts to setslot.php; params[1] onward become
        // post1, post2 and so on.
        HttpPost method = new HttpPost(BASE_URL + params[0] + ".php");
        ArrayList<BasicNameValuePair> pairs = new ArrayList<>();
        for (int i = 1; i < params.length; i++) {
            pairs.add(new BasicNameValuePair("post" + i, params[i]));
        }
        try {
            method.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            // Blocking network call, which Android rejects on the main thread; ServerRequestTask
            // runs it in doInBackground.
            return new DefaultHttpClient().execute(method, new ResponseHandlers(8));
        } catch (IOException e) {
            Log.d("post", params[0] + ": " + e);
            // A network failure yields null, which onPosted drops.
            return null;
        }
    }

    /** ответ сервера на POST разбирается по имени скрипта */
    public void onPosted(String script, String s) throws JSONException {
        Log.d(script, "" + s);
        // A failed POST ends here with nothing shown.
        if (s == null) return;
        switch (script) {
            case "getpass": {
                JSONArray arr = new JSONArray(s);
                // An empty array means the key matched nobody, and the login dialog stays open.
                if (arr.length() == 0) {
                    showMessage("Неверный ключ");
                    return;
                }
                JSONObject o = arr.getJSONObject(0);
                // apply updates the in-memory preferences at once, so startPlayer below reads the
                // new id and email.
                prefs.edit().putString("id", "" + o.getInt("id")).putString("email", o.getString("email"))
                        .putString("nick", o.getString("nick")).putString("uid", o.getString("uid")).apply();
                loginDialog.dismiss();
                startPlayer();
                showMessage("Вы вошли как " + o.getString("nick"));
                break;
            }
            case "getcontact": {
                JSONArray arr = new JSONArray(s);
                contacts.clear();
                for (int i = 0; i < arr.length(); i++) {
                    contacts.add(new ContactsAdapter.ContactEntry(arr.getJSONObject(i).getInt("id"), arr.getJSONObject(i).getString("nick")));
                }
                // The list view is updated on the UI thread after contacts is refilled.
                runOnUiThread(new ContactsListRunnable(this));
                break;
            }
            case "addpost":
                // Sending is allowed again, and the chat reloads so the new post appears.
                canSend = true;
                loadChat();
                break;
            case "delpost":
                if (!s.equals("ok")) showMessage("Неверный ключ");
                loadChat();
                break;
            case "sellitem":
            case "buyitem":
                // An "ok" shows the message prepared in onUrlLoaded; anything else shows the
                // server's own text.
                showMessage(s.equals("ok") ? tradeMessage : s);
                break;
            case "setslot":
                // сервис перечитывает защиту костюма
                sendBroadcast(new Intent("Activity.Suit"));
                break;
            default:
                // Any other script stays silent on "ok" and shows other replies as they are.
                if (!s.equals("ok")) showMessage(s);
                break;
        }
    }

    /** запрос к скрипту params[0] с параметрами post1..post8 */
    public class ServerRequestTask extends AsyncTask<String, Void, String> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible to the main thread.
         */
        public String script;

        @Override
        protected String doInBackground(String... params) {
            script = params[0];
            return post(params);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // A reply that a script expects as JSON but cannot parse is only logged.
                onPosted(script, s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds nothing to ServerRequestTask; the script name passed to execute picks the handling.
     */
    public class UpdateUserTask extends ServerRequestTask {
    }

    /**
     * Replies are handled like any ServerRequestTask, by the script name given to execute.
     */
    public class AddPostTask extends ServerRequestTask {
        /**
         * dialog is accepted but not kept; the chat reloads when the post is done.
         */
        public AddPostTask(AlertDialog dialog) {
        }
    }

    /**
     * Same handling as ServerRequestTask, chosen by the script name.
     */
    public class DeletePostTask extends ServerRequestTask {
    }
}
