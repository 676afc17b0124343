/*
 * Runs a background location loop. Location fixes place or reload fifty anomaly points around the
 * player, and a one-second timer measures the distance to each and changes radiation, health or
 * suit when the player is inside one. Player stats live in this service's fields: setjson seeds
 * them from the server, the tick and the item broadcasts in actionReceiver change them, and
 * RadiationUpdateTask posts them back. Each tick broadcasts the coordinates, stats and anomaly
 * list as a Service.Coordinates intent. Anomaly positions and the spawn time are kept in
 * SharedPreferences, so for ten days the same points are reloaded instead of respawned.
 */
package com.lormetia.melririx;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import handlers.ResponseHandlers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.melririx.ui.MapPoint;
import app.melririx.ui.SignatureUtil;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;



/**
 * A started service. onCreate wires up the timer, location updates, stat requests and receivers,
 * and onDestroy undoes them in the same groups.
 */
public class NWinterService extends Service {



    /**
     * Set in onCreate and used to create the hit sounds from the timer thread.
     */
    public Context appContext; // Контекст приложения

    /**
     * Assigned in onCreate before location updates are requested, so the listener and the tick can
     * use it. It holds the anomaly keys, cmillis, the email sent in every stat request and the
     * cached stats.
     */
    public SharedPreferences prefs; // Переменная для сохранения всего в телефоне


    public LocationManager locationManager; // Наш Геоменеджер

    public Location lastLocation; // Последняя полученная локация

    /**
     * Runs TickTask once per second on its own thread. onDestroy cancels it.
     */
    public Timer timer; // Таймер

    /**
     * Both stay empty when onCreate returns early. setjson recognises its responses by comparing
     * the url with these fields by reference.
     */
    public String radurl="";
    public String resisturl="";

    /**
     * Values last sent to the server. The tick compares radiation, health and suit with them to
     * decide whether a sync is due.
     */
    public int lastradiation=0;
    public int lasthealth=0;
    public int lastsuit=0;


    /**
     * RadiationUpdateTask appends the action name and .php to this base, e.g. updaterad becomes
     * baseUrl followed by updaterad.php.
     */
    public String baseUrl="http://game-host.example/winter/";


    /**
     * Only GPS and network fixes write these. Both start at 0, which the tick treats as no fix
     * yet.
     */
    public double latitude, longitude; // текущие широта и долгота


    /**
     * Filled from the server by setjson. The item handlers cap health and suit at 10000, and an
     * anomaly hit resets radiation to 0 once it passes 10000.
     */
    public int radiation=0;
    public int health=0;
    public int suit=0;

    /**
     * Counts ticks since the last anomaly hit, up to 9, and is broadcast as inAnomaly.
     */
    public int anomallytick=0;
    /**
     * Ticks since the last stat sync. A sync goes out only once this exceeds 9, so at most every
     * ten seconds, and the item handlers reset it.
     */
    public int synctickrad=0;
    /**
     * Resistance from the getradresist response, read in setjson. It lowers the effect of every
     * anomaly hit.
     */
    public int radresist=0;
    /**
     * Ticks since the last anomaly hit. A new hit needs it above 2, and it also limits how far
     * anomallytick counts.
     */
    public int mini_tick=0;


    /**
     * Base for InventoryUpdateTask, used the same way as baseUrl.
     */
    public String secureBaseUrl="https://secure-host.example/winter/";


    /**
     * Filled once per service instance, on the first fix that finds it empty. The listener adds to
     * it on the main thread, and the tick reads it and puts it into each broadcast.
     */
    public ArrayList<MapPoint> anomalyArray=new ArrayList<>(); // геоточки аomalий: заспавненные или прочитанные из сохраненок




    /**
     * Registered for both GPS and network in onCreate. Because it is registered from the main
     * thread, its callbacks run on the main looper.
     */
    public LocationListener locationListener=new LocationListener() { // Локейшн листенер
        @Override
        public void onLocationChanged(Location location) { // При изменении локации

            // Null arrives when onProviderEnabled passes on a missing last known location, and it
            // is ignored.
            if (location!=null) { // Если локация вообще существует
                // The newest fix from either provider overwrites the coordinates the tick uses for
                // distances.
                if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                    latitude=location.getLatitude(); longitude=location.getLongitude();
                                                                                        }

                if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                    Log.d("ServiceNETWORK", location.getLongitude()+", "+ location.getLatitude());
                    latitude=location.getLatitude(); longitude=location.getLongitude();
                                                                         }

                lastLocation=location; // Последняя локация запоминается
                // cmillis is written by spawnAnomalies. A missing value gives 0, so the age is
                // huge and new points are spawned.
                long cmillis=prefs.getLong("cmillis", 0); // Получаем из сейва дату последнего спавна аномалий

                // The limit is 1000*60*60*24*10 = 864,000,000 ms, which still fits in an int. Past
                // it, the points are spawned again around this fix.
                if ((System.currentTimeMillis()-cmillis) <  (1000*60*60*24*10))  // Если аномалии заспавнены менее чем 10 дней назад
                                                            {
                    // Загружаем сохраненные аномалии, только если они еще не в списке
                    if (anomalyArray.size()==0) {
                    // Counts and prefixes must match the spawn calls below, because loadAnomalies
                    // reads keys prefix+0 to prefix+count-1, e.g. crad0 to crad4.
                    loadAnomalies(5,"crad"); loadAnomalies(3,"cel"); loadAnomalies (2,"ckis");
                    loadAnomalies(12,"mrad"); loadAnomalies (5,"mel"); loadAnomalies (3,"mkis");
                    loadAnomalies (11,"frad"); loadAnomalies (6,"fel"); loadAnomalies (3,"fkis");
                                                }
                                                            }
                else {

                     // Ближний тип аномалий
                     if (anomalyArray.size()==0) { spawnAnomalies(5, location.getLatitude(), location.getLongitude(), 0, 0, 50, "crad");
                                                   // Each spawn call takes (count, centre, kind 0 to 2,
                                                   // spread band, radius 50, key prefix). Band 0, 1 or
                                                   // 2 picks the small, medium or large random offset.
                                                   // Together the nine calls add 10 near, 20 medium and
                                                   // 20 far points, all centred on this fix.
                                                   spawnAnomalies(3, location.getLatitude(), location.getLongitude(), 1, 0, 50, "cel");
                                                   spawnAnomalies(2, location.getLatitude(), location.getLongitude(), 2, 0, 50, "ckis");

                                                    // Средний тип аномалий
                                                   spawnAnomalies(12, location.getLatitude(), location.getLongitude(), 0, 1, 50, "mrad");
                                                   spawnAnomalies(5, location.getLatitude(), location.getLongitude(), 1, 1, 50, "mel");
                                                   spawnAnomalies(3, location.getLatitude(), location.getLongitude(), 2, 1, 50, "mkis");

                                                    // Дальний тип аномалий
                                                   spawnAnomalies(11, location.getLatitude(), location.getLongitude(), 0, 2, 50, "frad");
                                                   spawnAnomalies(6, location.getLatitude(), location.getLongitude(), 1, 2, 50, "fel");
                                                   spawnAnomalies(3, location.getLatitude(), location.getLongitude(), 2, 2, 50, "fkis");
                                                  }


                                     }

            }

        }

        // Only logs whether each provider is still on. The stored coordinates and anomalies are
        // kept.
        @Override
        public void onProviderDisabled(String s) { // При отключении провайдера
            Log.d("ServiceGPS", "Enabled: " +
                    locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER));

            Log.d("ServiceNETWORK", "Enabled: " +
                    locationManager
                            .isProviderEnabled(LocationManager.NETWORK_PROVIDER));

        }

        @Override
        public void onProviderEnabled(String s) { // При включении провайдера
            Log.d("ServiceGPS", "Enabled: " +
                    locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER));
            Log.d("ServiceNETWORK", "Enabled: " +
                    locationManager
                            .isProviderEnabled(LocationManager.NETWORK_PROVIDER));

            // Rechecked because getLastKnownLocation needs a location permission. With neither
            // fine nor coarse granted, nothing more is done.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
              && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
                                                                                                                                        }
            // getLastKnownLocation can return null, which onLocationChanged ignores. Otherwise the
            // cached fix is handled like a new one, which can trigger the first spawn or load.
            onLocationChanged(locationManager.getLastKnownLocation(s)); // Обрабатываем последнюю известную локацию
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { // При изменении статуса провайдера
            if (provider.equals(LocationManager.GPS_PROVIDER)  ||  provider.equals(LocationManager.NETWORK_PROVIDER))  {
                                                                                                                        Log.d("ServiceStatus: ", String.valueOf(status));
                                                                                                                      }

                        }
                                                               };



    public NWinterService() {
    }




    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }





    @Override
    public void onCreate() { // При создании сервиса
        super.onCreate();


        // Started before the permission check, so ticks and Service.Coordinates broadcasts run
        // even without location access. The first run comes after one second, then one per second.
        timer = new Timer(); // Создание нового таймера
        TickTask tickTask = new TickTask();
        timer.schedule(tickTask, 1000, 1000);



        locationManager =                    (LocationManager) getSystemService(LOCATION_SERVICE); // Присваиваем геоменеджеру геосервис
        appContext = getApplicationContext();

        // Assigned before location updates start, because the listener reads cmillis from it.
        prefs = getSharedPreferences("setname", MODE_PRIVATE);



        // Setup continues only if fine or coarse location is granted. Otherwise location updates,
        // the stat URLs and the receivers are all skipped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                                                                                                                                                        }
        else {
              return;
             }



                // Updates come at most every 10 seconds and only after moving 10 metres.
                locationManager.requestLocationUpdates(                LocationManager.GPS_PROVIDER, // Провайдер
                10*1000, // Частота ответов
                10, // пороговое изменение
                locationListener); // сам локейшн



                locationManager.requestLocationUpdates(                LocationManager.NETWORK_PROVIDER, // Провайдер
                10*1000, // Частота ответов
                10, // пороговое изменение
                locationListener); // сам локейшн

        // update player's radiation, health, suit and radiation resist
        radurl="http://game-host.example/winter/getrad.php?nom="+Uri.encode(prefs.getString("email",""));
        // Both URLs carry the stored email, URL-encoded by Uri.encode. setjson is then given the
        // fields themselves, which its reference comparison relies on.
        resisturl="http://game-host.example/winter/getradresist.php?nom="+Uri.encode(prefs.getString("email",""));

        // The radurl response sets radiation, health and suit, and the resisturl response sets
        // radresist. Until they arrive, all four stay 0.
        setjson(radurl);
        setjson(resisturl);
        // set up broadcast intents
        ContextCompat.registerReceiver (this, actionReceiver, new IntentFilter ("Activity.Suit"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // One receiver serves all five actions and dispatches on the action name.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        ContextCompat.registerReceiver (this, actionReceiver, new IntentFilter ("Activity.Antirad"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver (this, actionReceiver, new IntentFilter ("Activity.Medic"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver (this, actionReceiver, new IntentFilter ("Activity.Bint"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver (this, actionReceiver, new IntentFilter ("Activity.Repair"), ContextCompat.RECEIVER_NOT_EXPORTED);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed. The intent,
        // which may then be null, is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() { // При остановке сервиса
        // Cancelling stops further ticks. A tick that is already running still finishes.
        timer.cancel();
        locationManager.removeUpdates(locationListener);
        // the receivers are registered together with the stat urls, only with location permission
        if (!radurl.isEmpty()) {
            unregisterReceiver(actionReceiver);
        }
        super.onDestroy();
    }




    /**
     * Adds number points at random offsets from the given centre and saves each one as
     * kind#lat#lon#radius under sname+i. For example, kind 1 at 10.002, 20.001 with radius 50 is
     * saved as 1#10.002#20.001#50. A linenum other than 0, 1 or 2 leaves both offsets 0 and stacks
     * the points on the centre.
     */
    public final void spawnAnomalies (int number, double latitude, double longitude, int eps, int linenum, int radius, String sname) { // Спавн аномалий (кол-во, широта, долгота, тип аномалии, разброс, радиус, префикс ключа сохранения)
        double ltovar = 0; double lntovar = 0;

        // One editor is used for the whole loop. apply inside the loop writes each point, and a
        // fresh cmillis, asynchronously as it is added.
        SharedPreferences.Editor e1 = prefs.edit();
        for (int i=0; i<number; i++) {

                                            if (linenum==0 ) {
                                                                ltovar = randomgen_small();
                                                                lntovar = randomgen_small();
                                                             }

                                            if (linenum==1) {
                                                               ltovar = randomgen_medium();
                                                               lntovar = randomgen_medium();
                                                            }
                                            if (linenum==2) {

                                                               ltovar = randomgen_large();
                                                               lntovar = randomgen_large();
                                                             }


                                            // Latitude and longitude get independent offsets, so
                                            // the points fill a square around the centre rather
                                            // than a circle.
                                            double ltovar2= latitude+ltovar;
                                            double lntovar2=longitude+lntovar;


                                            // The point joins the live list before it is saved, so
                                            // the next tick already checks it.
                                            anomalyArray.add(new MapPoint(eps, ltovar2, lntovar2, radius));

                                            String addstring=eps+"#"+ltovar2+"#"+lntovar2+"#"+radius;


                                            e1.putString(sname+i, addstring);
                                            // Stamping the spawn time starts the ten-day period
                                            // during which the listener reloads these points
                                            // instead of spawning new ones.
                                            e1.putLong("cmillis", System.currentTimeMillis());
                                            e1.apply();

                                        }
    }


    /**
     * 180 gives π. Used by the tick's distance formula.
     */
    public final double toRadians(double degree) {
        return degree * Math.PI / 180;
    }






            /**
             * Runs once a second on the timer thread. It counts ticks, syncs changed stats,
             * broadcasts the current state, and then applies at most one anomaly effect.
             */
            public class TickTask extends TimerTask {

                @Override
                public void run() {

                    mini_tick++;
                    synctickrad++;
                    // anomallytick follows mini_tick only while mini_tick is below 10. After a hit
                    // it counts 1 to 9, then holds at 9 while the player stays clear.
                    if (mini_tick<10) {

                        anomallytick++;

                                    }
                    // every ten ticks sync changed player's data (radiation, health, suit) with server
                    if ((synctickrad>9) && (radiation!=lastradiation)) {



                    // Resetting synctickrad here makes the health and suit checks below false for
                    // this tick, so at most one request goes out per tick. All three values are
                    // sent regardless of which one changed.
                    new RadiationUpdateTask().execute("updaterad", prefs.getString("email",""), ""+radiation, ""+health, ""+suit);
                    synctickrad=0;
                    lastradiation=radiation;


                                                                       }

                    // lasthealth is not updated by the radiation block. A health change already
                    // sent with it is therefore sent again once the counter passes 9.
                    if ((synctickrad>9) && (health!=lasthealth)) {



                        new RadiationUpdateTask().execute("updaterad", prefs.getString("email",""), ""+radiation, ""+health, ""+suit);
                        synctickrad=0;
                        lasthealth=health;


                    }

                    // Same rule for the suit: it is reached only if no earlier block in this tick
                    // reset the counter.
                    if ((synctickrad>9) && (suit!=lastsuit)) {



                        new RadiationUpdateTask().execute("updaterad", prefs.getString("email",""), ""+radiation, ""+health, ""+suit);
                        synctickrad=0;
                        lastsuit=suit;


                    }




                    Log.d("Service", "isService "+latitude+", "+longitude);



                    // Each field is read once into a local, and the intent gets these copies. The
                    // anomaly check below reads the fields again and may see newer values.
                    double nowlatitude = latitude;
                    double nowlongitude = longitude;
                    int nradiation=radiation;
                    int nhealth=health;
                    int nsuit=suit;
                    int nrad=radresist;
                    int nanomally=anomallytick;





                                        // Sent every tick, including before the first fix, when
                                        // both coordinates are 0.0. Coordinates travel as strings
                                        // and stats as ints.
                                        Intent intentFor = new Intent("Service.Coordinates");

                                        // Создаем объект Bundle, который является контейнером данных для Broadcast
                                        Bundle b = new Bundle();

                                        // Помещаем список анаомалий
                                        b.putParcelableArrayList("anomalies", anomalyArray);

                                        // Помещаем в intent текущую широту и долготу
                                        intentFor.putExtra("latitude", nowlatitude+"");
                                        intentFor.putExtra("longitude", nowlongitude+"");

                                        intentFor.putExtra("radiation", nradiation);
                                        intentFor.putExtra("health", nhealth);
                                        intentFor.putExtra("suit", nsuit);
                                        intentFor.putExtra("radresist", nrad);
                                        intentFor.putExtra("inAnomaly", nanomally);



                                        // Связываем наш intent с подготовленным объектом Bundle
                                        intentFor.putExtras(b);

                                        // Посылаем Broadcast
                                        sendBroadcast(intentFor);

                    // Skipped while there are no points or no fix yet, since latitude stays 0
                    // until a GPS or network fix arrives.
                    if (anomalyArray.size()>0) {
                                                    if (latitude!=0) {
                                                                        for (int i=0; i<anomalyArray.size(); i++) {

                                                                                                                    double anomallat=anomalyArray.get(i).latitude;
                                                                                                                    double anomallon=anomalyArray.get(i).longitude;
                                                                                                                    int anomallytype=anomalyArray.get(i).mapId;



                                                                                                                                    double myLat = latitude;
                                                                                                                                    double myLon = longitude;

                                                                                                                                    double anLat = anomallat;
                                                                                                                                    double anLon = anomallon;

                                                                                                                                    double r = 6371; // Радиус Земли в км

                                                                                                                                    // Haversine distance on a 6371 km sphere, truncated
                                                                                                                                    // to whole metres. For a pure 0.001° latitude
                                                                                                                                    // difference, diffInLat is about 1.745e-5 rad, c is
                                                                                                                                    // about the same, and answer is 6371 × 1.745e-5 ×
                                                                                                                                    // 1000 ≈ 111 m.
                                                                                                                                    double diffInLat = toRadians(anLat - myLat);
                                                                                                                                    double diffInLong = toRadians(anLon - myLon);

                                                                                                                                    double a = Math.sin(diffInLat / 2) * Math.sin(diffInLat / 2) +
                                                                                                                                            Math.cos(toRadians(anLat)) * (Math.cos(toRadians(myLat)) *
                                                                                                                                                    (Math.sin(diffInLong / 2) * Math.sin(diffInLong / 2)));
                                                                                                                                    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

                                                                                                                                    int answer = (int) (r * c * 1000); // расстояние от эпицентра до нас в метрах

                                                                                                                                    Log.d("AnDist", ""+answer);

                                                                                                                                   // A point hits when the player is closer than its
                                                                                                                                   // type value, and only if more than two ticks have
                                                                                                                                   // passed since the last hit. Every effect resets
                                                                                                                                   // mini_tick to 0, so standing inside gives one hit
                                                                                                                                   // every three seconds, and no second point can hit
                                                                                                                                   // in the same tick.
                                                                                                                                   if (answer<anomalyArray.get(i).type) {
                                                                                                                                                                        if (mini_tick>2) {
                                                                                                                                                                                            anomallytick=0;
                                                                                                                                                                                            if (anomallytype==0) { // РАДИАЦИЯ
                                                                                                                                                                                                                    // Resistance lowers the gain, e.g. radresist 30 adds
                                                                                                                                                                                                                    // 70 per hit. Above 10000, radiation restarts at 0
                                                                                                                                                                                                                    // and an inventory request carrying experience and
                                                                                                                                                                                                                    // -100 is sent.
                                                                                                                                                                                                                    radiation=radiation+100-radresist;
                                                                                                                                                                                                                      Log.d("radresist", ""+radresist);
                                                                                                                                                                                                                    if (radiation>10000) {
                                                                                                                                                                                                                                            radiation=0;
                                                                                                                                                                                                                                            new InventoryUpdateTask().execute("updateinv", SignatureUtil.signatureHash, "experience", "-100", prefs.getString("email",""), "","","","");
                                                                                                                                                                                                                                          }

                                                                                                                                                                                                                    // Only radiation is cached in prefs here. Health and
                                                                                                                                                                                                                    // suit changes reach the server only through the
                                                                                                                                                                                                                    // periodic sync.
                                                                                                                                                                                                                    SharedPreferences.Editor e1 = prefs.edit();
                                                                                                                                                                                                                    e1.putInt("radiation", radiation);
                                                                                                                                                                                                                    e1.apply();



                                                                                                                                                                                                                  // Picks one of four sounds at random. Each player
                                                                                                                                                                                                                  // releases itself when playback completes.
                                                                                                                                                                                                                  MediaPlayer mp = MediaPlayer.create(appContext, (new int[] {R.raw.rad1,R.raw.rad2,R.raw.rad3,R.raw.rad4})[new Random().nextInt(4)]);
                                                                                                                                                                                                                  mp.setOnCompletionListener(MediaPlayer::release);
                                                                                                                                                                                                                  mp.start();

                                                                                                                                                                                                                    mini_tick=0;
                                                                                                                                                                                                                 }
                                                                                                                                            if (anomallytype==1) { // ЭЛЕКТРА
                                                                                                                                                                                                                    // Damage is 200 minus twice the resistance, e.g.
                                                                                                                                                                                                                    // radresist 30 takes 140. Health is floored at 0.
                                                                                                                                                                                                                    health=health-200+ radresist*2;
                                                                                                                                                                                                                if (health<0) {
                                                                                                                                                                                                                                health=0;
                                                                                                                                                                                                                               }

                                                                                                                                                                                                                    MediaPlayer mp = MediaPlayer.create(appContext, R.raw.electra);
                                                                                                                                                                                                                    mp.setOnCompletionListener(MediaPlayer::release);
                                                                                                                                                                                                                    mp.start();

                                                                                                                                                                                                                    mini_tick=0;
                                                                                                                                                                                                                 }

                                                                                                                                            if (anomallytype==2) { // КИСЕЛЬ
                                                                                                                                                                                                                    // The suit takes 200 minus twice the resistance, and
                                                                                                                                                                                                                    // health always loses 20. If the suit drops below 0,
                                                                                                                                                                                                                    // both become 0, but health on its own is not
                                                                                                                                                                                                                    // floored here.
                                                                                                                                                                                                                    suit=suit-200+ radresist*2;

                                                                                                                                                                                                                   health=health-20;

                                                                                                                                                                                                                    if (suit<0) {
                                                                                                                                                                                                                                    suit=0; health=0;
                                                                                                                                                                                                                                 }

                                                                                                                                                                                                                    MediaPlayer mp = MediaPlayer.create(appContext, R.raw.bulk);
                                                                                                                                                                                                                    mp.setOnCompletionListener(MediaPlayer::release);
                                                                                                                                                                                                                    mp.start();

                                                                                                                                                                                                                    mini_tick=0;
                                                                                                                                                                                                 }
                                                                                                                                                                      }
                                                                                                                                       }
                                                                                                 }
                                                                    }

                                                }


                                            }

                                            }



    /**
     * Handles item use coming from the activity. Each stat change is clamped and posted at once,
     * and synctickrad and the matching last value are updated so the tick does not send it again.
     * An action that matches no case leaves everything unchanged.
     */
    public final BroadcastReceiver actionReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action=intent.getAction();

            Log.d("Broadcast", "принят бродкаст "+action);

            // Needed because a switch on a null String throws NullPointerException.
            if (action==null) {
                return;
            }

            switch (action) {

                case "Activity.Suit": {
                                        // Rebuilt from the current email, and passed as the field
                                        // itself so setjson recognises the response by reference.
                                        resisturl="http://game-host.example/winter/getradresist.php?nom="+Uri.encode(prefs.getString("email",""));
                                        setjson(resisturl);

                                     }
                                    break;
                // Example: 1500 becomes 500, and 700 becomes 0.
                case "Activity.Antirad": radiation=radiation-1000;
                                         if (radiation<0) {radiation=0;}

                                         new RadiationUpdateTask().execute("updaterad", prefs.getString("email",""), ""+radiation, ""+health, ""+suit);

                                        synctickrad=0;
                                        lastradiation=radiation;

                                        Log.d("Broadcasted", "Antirads");

                                            break;
                // Example: 9700 plus 1000 gives 10700, which is capped to 10000.
                case "Activity.Medic": health=health+1000;
                                       if (health>10000) {health=10000;}

                                       new RadiationUpdateTask().execute("updaterad", prefs.getString("email",""), ""+radiation, ""+health, ""+suit);

                                        synctickrad=0;
                                        lasthealth=health;

                                        Log.d("Broadcasted", "Medikits");

                                            break;

                // A bandage heals half as much as a medkit, with the same cap and the same
                // immediate sync.
                case "Activity.Bint": health=health+500;
                                      if (health>10000) {health=10000;}

                                      new RadiationUpdateTask().execute("updaterad", prefs.getString("email",""), ""+radiation, ""+health, ""+suit);

                                       synctickrad=0;
                                        lasthealth=health;

                                    break;
                // The suit is repaired by 1000, capped at 10000, then synced like the other items.
                case "Activity.Repair": suit=suit+1000;
                                        if (suit>10000) {suit=10000;}

                                        new RadiationUpdateTask().execute("updaterad", prefs.getString("email",""), ""+radiation, ""+health, ""+suit);

                                        synctickrad=0;
                                        lastsuit=suit;
                                       break;


                                      }

                                                                }
                                                   };



    /**
     * Posts strings[1] to strings[4] as post1 to post4, so callers must pass at least five
     * strings: action, email, radiation, health, suit. After an updaterad reply it calls
     * setjson(radurl), so the fields take the server's stored values.
     */
    public class RadiationUpdateTask extends AsyncTask<String, Integer, Double> {
        @Override
        protected Double doInBackground(String... strings) {

            String isUri=strings[0];
            String post1=strings[1];
            String post2=strings[2];
            String post3=strings[3];
            String post4=strings[4];

                HttpClient httpClient = new DefaultHttpClient();
                // String.format puts the action into %s, e.g. updaterad gives baseUrl followed by
                // updaterad.php.
                String uri = String.format(NWinterService.this.baseUrl + "%s.php", isUri);
                String resp;

                ResponseHandlers responseHandler = new ResponseHandlers(8);

            System.out.println(uri+", "+post1+", "+post2+", "+post3+", "+post4);
                HttpPost method = new HttpPost(uri);
                try {
                    ArrayList pairs = new ArrayList<>(2);
                    pairs.add(new BasicNameValuePair("post1", post1));
                    pairs.add(new BasicNameValuePair("post2", post2));
                    pairs.add(new BasicNameValuePair("post3", post3));
                    pairs.add(new BasicNameValuePair("post4", post4));


                    method.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
                    resp = httpClient.execute(method, responseHandler);

                    System.out.println("Service resp is:" + resp);

                    // Reached only when the request returned without an IOException. On failure
                    // the reload is skipped and the method still returns null.
                    if (isUri.equals("updaterad")) { setjson(radurl); }


                } catch (IOException e) {
                }


            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {}

        @Override
        protected void onPostExecute(Double result) {
        }
    }



    /**
     * Same flow as RadiationUpdateTask, but it posts to secureBaseUrl with eight fields, post1 to
     * post8, taken from strings[1] to strings[8], so callers must pass nine strings. The reply is
     * only printed.
     */
    public class InventoryUpdateTask extends AsyncTask<String, Integer, Double> {

        @Override
        protected Double doInBackground(String... strings) {

            String isUri=strings[0];
            String post1=strings[1];
            String post2=strings[2];
            String post3=strings[3];
            String post4=strings[4];
            String post5=strings[5];
            String post6=strings[6];
            String post7=strings[7];
            String post8=strings[8];


            HttpClient httpClient = new DefaultHttpClient();
            String uri = String.format(NWinterService.this.secureBaseUrl + "%s.php", isUri);
                String resp;
                Log.d("isUri", isUri);


                ResponseHandlers responseHandler = new ResponseHandlers(8);

                HttpPost method = new HttpPost(uri);
                try {
                    ArrayList pairs = new ArrayList<>(2);
                    pairs.add(new BasicNameValuePair("post1", post1));
                    pairs.add(new BasicNameValuePair("post2", post2));
                    pairs.add(new BasicNameValuePair("post3", post3));
                    pairs.add(new BasicNameValuePair("post4", post4));
                    pairs.add(new BasicNameValuePair("post5", post5));
                    pairs.add(new BasicNameValuePair("post6", post6));
                    pairs.add(new BasicNameValuePair("post7", post7));
                    pairs.add(new BasicNameValuePair("post8", post8));



                    method.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
                    resp = httpClient.execute(method, responseHandler);

                    System.out.println("Activity resp is: " + resp +", "+ isUri);


                } catch (IOException e) {
                }


            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {}

        @Override
        protected void onPostExecute(Double result) {
        }
    }



    /**
     * Rebuilds k points from keys sname+0 to sname+(k-1). Each value is split on # into kind,
     * latitude, longitude and radius, the reverse of spawnAnomalies. A missing key returns the
     * empty default, which Integer.parseInt rejects with a NumberFormatException, so k must not
     * exceed the number saved.
     */
    public final void loadAnomalies (int k,  String sname) {
        String[] MySplit; String raw;



                                                for (int j = 0; j < k; j++) {
                                                        raw=prefs.getString(sname+j, "");
                                                        MySplit = raw.split("#");

                                                        anomalyArray.add(new MapPoint(Integer.parseInt(MySplit[0]), Double.parseDouble(MySplit[1]), Double.parseDouble(MySplit[2]), Integer.parseInt(MySplit[3])));

                                                                                     }



                                            }


    /**
     * Maps nextDouble's range [0, 1) onto [-0.003, 0.003) degrees, e.g. 0.25 gives -0.0015. One
     * degree of latitude is about 111 km, so this spreads points up to roughly 330 m.
     */
    public final double randomgen_small() { // погрешность для ближнего радиуса

        double d = new Random().nextDouble();
        double i1 = -0.003;
        double i2 = +0.003;

        d = i1+(i2-i1)*d;

        // Rounds to seven decimals. In locales with a comma decimal separator, the comma is
        // swapped for a dot so Double.parseDouble accepts it, e.g. -0,0015322 becomes -0.0015322.
        DecimalFormat decim2 = new DecimalFormat("#0.0000000"); // Округляет!


        return Double.parseDouble(decim2.format(d).replace(",", "."));
                                                        }

    /**
     * Same steps as randomgen_small over [-0.008, 0.008), about 890 m of latitude.
     */
    public final double randomgen_medium() { // средний радиус погрешности

        double d = new Random().nextDouble();
        double i1 = -0.008;
        double i2 = +0.008;

        d = i1+(i2-i1)*d;

        DecimalFormat decim2 = new DecimalFormat("#0.0000000"); // Округляет!


        return Double.parseDouble(decim2.format(d).replace(",", "."));
                                      }



    /**
     * Same steps over [-0.03, 0.03), about 3.3 km of latitude.
     */
    public final double randomgen_large() { // далекий радиус погрешности

        double d = new Random().nextDouble();
        double i1 = -0.03;
        double i2 = +0.03;

        d = i1+(i2-i1)*d;

        DecimalFormat decim2 = new DecimalFormat("#0.0000000"); // Округляет!


        return Double.parseDouble(decim2.format(d).replace(",", "."));
                                     }






    /**
     * Fetches url with a GET in the background and applies the returned JSON array on the main
     * thread. The branch is chosen by reference, so only the very String objects held in radurl or
     * resisturl at completion time match, and an equal copy is ignored.
     */
    public void setjson(String url) {

        class GetLevelAsyncTask extends AsyncTask<Void, Void, String> {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    StringBuilder result = new StringBuilder();

                    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    Log.d("setjson", "a time "+url);
                    // Lines are joined with newlines and trimmed. Any failure, including an error
                    // status that makes getInputStream throw, returns null, and onPostExecute then
                    // does nothing.
                    String line;  while ((line = rd.readLine()) != null) {  result.append(line + "\n");           }
                    rd.close();

                    return result.toString().trim();

                } catch (Exception e) {                                }
                return null;

                                              }


            protected void onPreExecute() {
                super.onPreExecute();
                                           }


            protected void onPostExecute(String result) {
                if (result!=null) {
               try {




                   if (url==radurl) {
                       JSONArray arr = new JSONArray(result);// содержимое результата запроса
                       JSONObject json_data;



                       // An empty array changes nothing.
                       if (arr.length() != 0 && arr.length() > 0) {


                           // With several objects, the last one wins, since each pass overwrites
                           // the prefs and fields.
                           for (int i = 0; i < arr.length(); i++) {

                               json_data = arr.getJSONObject(i);

                               int responserad = json_data.getInt("rad");
                               int responsehealth = json_data.getInt("health");
                               int responsesuit = json_data.getInt("suit");


                               SharedPreferences.Editor e1 = prefs.edit();


                               e1.putInt("radiation", responserad);
                               e1.putInt("heal", responsehealth);
                               e1.putInt("suit", responsesuit);
                               e1.apply();

                               // lastradiation, lasthealth and lastsuit are not touched here.
                               // Server values that differ from them are posted back at the next
                               // due sync.
                               NWinterService.this.radiation=responserad;
                               NWinterService.this.health=responsehealth;
                               NWinterService.this.suit=responsesuit;
                               Log.d("SUIT_STAMINA", health+"");

                                                                                              }

                                                                             }


                                         }

                    else if (url==resisturl) {
                       JSONArray arr = new JSONArray(result);// содержимое результата запроса
                       JSONObject json_data;



                       if (arr.length() != 0 && arr.length() > 0) {


                           for (int i = 0; i < arr.length(); i++) {

                               json_data = arr.getJSONObject(i);

                               // Only resist is read. It feeds the tick's damage formulas from the
                               // next hit on.
                               radresist = json_data.getInt("resist");

                                                                                              }

                                                                             }


                                         }






                                     }
                catch (JSONException e) {e.printStackTrace();}





                                                }
                                               }
                                               }
        // Each call builds a fresh task, because an AsyncTask instance can be executed only once.
        new GetLevelAsyncTask().execute();
                                        }



                                        }
