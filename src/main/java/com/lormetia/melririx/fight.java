/*
 * Runs a fight against a mutant, one turn per second. onCreate reads the player's inventory, the
 * mutant point, the weapon and the medikit, bandage and ammo counts from the launching intent,
 * builds the four-action list and an empty log, and schedules the first turn on a main-thread
 * handler. Each turn, nextTurn applies whatever selectedAction holds (it is set from outside, by
 * the action list's click listener), changes ammo, mutant health, the exit countdown or item
 * counts, logs the result and redraws the status text. Kills and item use are reported to the
 * server through SubmitPostTask, and item use also broadcasts an intent. onDestroy drops the
 * pending turn so nothing runs after the screen is gone.
 */
package com.lormetia.melririx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.melririx.ui.ActionEntry;
import app.melririx.ui.ActionsAdapter;
import app.melririx.ui.FightActionLogListener;
import app.melririx.ui.FightItemClickListener;
import app.melririx.ui.FightMessages;
import app.melririx.ui.ItemAdapter;
import app.melririx.ui.ListEntry;
import app.melririx.ui.MapPoint;
import app.melririx.ui.SignatureUtil;
import app.melririx.ui.SubmitPostTask;
import app.melririx.ui.WeaponEntry;

/**
 * Бой с мутантом: раз в секунду применяется выбранное действие.
 */
public class fight extends Activity {

    /** виды мутантов по mapId точки и их здоровье */
    public static final String[] MUTANTS = {"Слепой пёс", "Кровосос", "Контролёр"};
    /**
     * Indexed by mutantKind, in the same order as MUTANTS, so kind 1 starts at 200 health.
     */
    public static final int[] MUTANT_HEALTH = {100, 200, 300};

    /**
     * Both context and host point at this activity and are handed to ItemAdapter.
     */
    public Context context;
    public Activity host;
    public ListView actionList;
    public ArrayList<ListEntry> actionItems = new ArrayList<>();
    /**
     * Backing list of logAdapter; addLog is the only place that appends to it.
     */
    public ArrayList<ActionEntry> logEntries = new ArrayList<>();
    public ActionsAdapter logAdapter;
    /** 0 нет действия, 1 атака, 2 выход из боя, 3 аптечка, 4 бинт */
    public int selectedAction;
    /**
     * Counts the turns left while action 2 is selected: from 3 the screen closes on the third such
     * turn, after logging 2, 1 and 0.
     */
    public int exitCounter = 3;

    public String email;
    public ArrayList<String> inventory = new ArrayList<>();
    public MapPoint mutant;
    public WeaponEntry weapon;
    /**
     * mutantHealth starts from MUTANT_HEALTH[mutantKind] and only nextTurn lowers it, never below
     * 0.
     */
    public int mutantKind, mutantHealth, distanceToGo, medikits, bints, mainAmmo, addAmmo;

    /**
     * Bound to the main looper so every turn runs on the UI thread and may touch views directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself one second after each turn unless the activity is finishing, so a kill or
     * a completed exit ends the chain.
     */
    public final Runnable turn = new Runnable() {
        @Override
        public void run() {
            nextTurn();
            if (!isFinishing()) handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fight);
        context = this;
        host = this;
        Intent i = getIntent();
        email = i.getStringExtra("email");
        // With no "invsize" extra the count is 0 and the inventory stays empty; items are read
        // from "invProp0" up to "invProp" plus the count minus one.
        for (int n = 0; n < i.getIntExtra("invsize", 0); n++) {
            inventory.add(i.getStringExtra("invProp" + n));
        }
        mutant = i.getParcelableExtra("ismutant");
        weapon = (WeaponEntry) i.getSerializableExtra("isweapon");
        // mutantKind indexes both MUTANT_HEALTH and MUTANTS, so it must be 0, 1 or 2, or the array
        // access on the next line throws.
        mutantKind = i.getIntExtra("mutant", 0);
        mutantHealth = MUTANT_HEALTH[mutantKind];
        distanceToGo = i.getIntExtra("distanceToGo", 0);
        medikits = i.getIntExtra("medikits", 0);
        bints = i.getIntExtra("bints", 0);
        mainAmmo = i.getIntExtra("mainammo", 0);
        addAmmo = i.getIntExtra("addammo", 0);

        // The rows follow the order of the action codes 1 to 4 kept in selectedAction, and each
        // row starts with value "0".
        for (String title : new String[]{"Атаковать", "Выйти из боя", "Аптечка", "Бинт"}) {
            actionItems.add(new ListEntry(title, "0", ""));
        }
        actionList = findViewById(R.id.actions);
        actionList.setAdapter(new ItemAdapter(context, actionItems, host, 0));
        actionList.setOnItemClickListener(new FightItemClickListener(this));
        ListView log = findViewById(R.id.log);
        logAdapter = new ActionsAdapter(this, logEntries);
        log.setAdapter(logAdapter);
        log.setOnItemClickListener(new FightActionLogListener(this));
        ((TextView) findViewById(R.id.mutanttext)).setText(MUTANTS[mutantKind] + ", до него " + distanceToGo + " м");
        showStatus();
        // The first turn comes one second after creation, so a choice made at once still takes
        // effect on that turn.
        handler.postDelayed(turn, 1000);
    }

    @Override
    public void onDestroy() {
        // Removing the callback before super.onDestroy keeps a queued turn from touching a
        // destroyed activity.
        handler.removeCallbacks(turn);
        super.onDestroy();
    }

    public void nextTurn() {
        // selectedAction stays as chosen between turns, so attack and exit repeat every second,
        // while medikit and bandage are cleared by useItem after one use.
        switch (selectedAction) {
            case 1:
                // Main ammo is spent first, then additional ammo; with both at 0 the turn only
                // logs and the mutant takes no damage.
                if (mainAmmo > 0) {
                    mainAmmo--;
                } else if (addAmmo > 0) {
                    addAmmo--;
                } else {
                    addLog("Атака: нет патронов");
                    break;
                }
                // Clamping to 0 lets the equality check below catch an overshoot: 15 health hit
                // for 20 becomes 0, not -5; at 200 health and 10 damage per shot the kill comes on
                // the 20th shot.
                mutantHealth = Math.max(0, mutantHealth - weapon.damage);
                addLog("Выстрел из " + weapon.name + ": " + mutantHealth);
                if (mutantHealth == 0) {
                    // Reports +100 experience for this email, then finish makes the turn Runnable
                    // stop rescheduling.
                    new SubmitPostTask().execute("updateinv", SignatureUtil.signatureHash, "experience", "100", email, "", "", "", "");
                    FightMessages.show(this, "Мутант убит, опыт +100", Toast.LENGTH_LONG);
                    finish();
                }
                break;
            case 2:
                // Every turn while action 2 stays selected counts down once more, so the exit
                // needs three consecutive turns.
                exitCounter--;
                addLog("Выход из боя: " + exitCounter);
                if (exitCounter == 0) finish();
                break;
            case 3:
                // The count passed as left is computed before the decrement, so the log shows what
                // remains after this use; the count drops only when useItem reports that one was
                // held.
                if (useItem(medikits > 0, "Activity.Medic", "medikits", "Аптечка: ", medikits - 1)) medikits--;
                break;
            case 4:
                if (useItem(bints > 0, "Activity.Bint", "bints", "Бинт: ", bints - 1)) bints--;
                break;
            default:
                break;
        }
        showStatus();
    }

    /** аптечка или бинт: один расходуется, сервис прибавляет здоровье */
    public boolean useItem(boolean have, String action, String key, String label, int left) {
        // With an item in hand it broadcasts the given action, tells the server to take one away
        // under key, and logs the remainder; otherwise it only logs "нет". Either way
        // selectedAction goes back to 0, so later turns do nothing until a new choice, and the
        // return value tells the caller whether to decrement its own count.
        if (have) {
            sendBroadcast(new Intent(action));
            new SubmitPostTask().execute("updateinv", SignatureUtil.signatureHash, key, "-1", email, "", "", "", "");
            addLog(label + left);
        } else {
            addLog(label + "нет");
        }
        // предмет применяется один раз за выбор
        selectedAction = 0;
        return have;
    }

    public void addLog(String text) {
        // notifyDataSetChanged makes the log ListView redraw with the new entry.
        logEntries.add(new ActionEntry(text));
        logAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilt from the current fields; called at creation and after every turn, including turns
     * with no action.
     */
    public void showStatus() {
        ((TextView) findViewById(R.id.fightstatus)).setText("Мутант: " + mutantHealth + "\nПатроны: " + mainAmmo + "/" + addAmmo
                + "\nАптечки: " + medikits + ", бинты: " + bints);
    }
}
