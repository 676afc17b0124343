/*
 * Activity that shows a compass and, once a location fix exists, places a random target near the
 * player, shows the distance to it, and in detector mode beeps at a rate tied to distance and
 * turns the needle toward it. onResume registers the orientation sensor and GPS updates, and
 * onPause removes them. The location listener writes latitude and longitude through
 * updateLocation, and onSensorChanged reads them on every sensor event. All the target logic
 * therefore runs on compass events, not on location events. The state shared across these calls is
 * the player and target coordinates, lastSignalTime and detectorMode, which is never changed in
 * this file.
 */
package com.lormetia.melririx;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.melririx.ui.DialogModeClickListener;
import app.melririx.ui.FoundArtefactClickListener;

public class detector extends Activity implements SensorEventListener {

// Угол азимута между направлением "север" и направлением, на которое указывает верхушка телефона
    public TextView azimuthView, distanceView;
    // Корневой ViewGroup, чтобы можно было установить фон
    public RelativeLayout detectorLayout;
    // Получаем экземпляр SensorManager, чтобы взаимодействовать с компасом
    public SensorManager sensorManager;
    // Получаем экземпляр LocationManager
    public LocationManager locationManager;

    // Координаты игрока
    public double latitude = 0, longitude = 0;
    // Координаты артефакта
    public double artLatitude = 0, artLongitude = 0;

    /**
     * Starts false and is never set in this class; while false, no peak sounds play and the needle
     * gets no extra rotation.
     */
    public boolean detectorMode = false;

    /**
     * Time of the last sound in epoch milliseconds; it stays 0 until the first target is placed.
     */
    public double lastSignalTime = 0;

    public String email;
    /**
     * Read from the "adist" extra; in this class it is only logged.
     */
    public int alertDistance = 0;

    @Override
    public void onBackPressed() {
        // Closes this screen and opens MainActivity as a new start, rather than returning to an
        // existing one.
        finish();
        Intent a = new Intent(this, MainActivity.class);
        startActivity(a);
        BackNavigation.onBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detector);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        sensorManager = (SensorManager) getSystemService(Activity.SENSOR_SERVICE);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        Intent i = getIntent();
        // The starting intent must carry extras, because getString is called on them directly.
        Bundle extras = i.getExtras();
        email = extras.getString("email");
        alertDistance = extras.getInt("adist");
        Log.d("email", email + ", " + alertDistance);
        List<Integer> resources = new ArrayList<>();
        resources.add(R.drawable.detectorback1);
        resources.add(R.drawable.detectorback2);
        resources.add(R.drawable.detectorback3);

        Random rand = new Random();
        // nextInt(3) gives 0, 1 or 2, one index into the three backgrounds above.
        int number = rand.nextInt(3);

        detectorLayout = findViewById(R.id.detRL);
        RelativeLayout outer = findViewById(R.id.outer);
        RelativeLayout inner = findViewById(R.id.inner);
        azimuthView = findViewById(R.id.azimuth);
        distanceView = findViewById(R.id.distance);
        distanceView.setText("");
        RelativeLayout greenscreen = findViewById(R.id.greenscreen);

        DisplayMetrics metrics = new DisplayMetrics ();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ImageView modeButt = findViewById(R.id.modebuttons);
        modeButt.setOnClickListener(new DialogModeClickListener(this));

        detectorLayout.setBackground(getDrawable(resources.get(number)));
    } // onCreate - end

    @Override
    // Каждый раз, когда датчик меняет показания (например, угол места), срабатывает этот метод
    public void onSensorChanged(SensorEvent event) {
// Получаем угол относительно севера
        final float heading = Math.round(event.values[0]);
        // Turns the heading into a counter-rotated reading; for example, heading 90 gives 270, and
        // heading 0 gives 360, not 0.
        final int azimuth = 360 - (int) heading;

        // Sensor events can arrive before the views are found; returning here skips every update
        // until they are.
        if (azimuthView == null) return;

        // Latitude stays 0 until a fix arrives. Any other latitude enables the artefact logic.
        if (latitude != 0) {
            // The target is placed only while both of its coordinates are 0, so it is set once and
            // then kept for every later event.
            if (artLatitude == 0 && artLongitude == 0) {
                // nextDouble is in [0,1), so each offset lies in [-0.01, 0.01) degrees; for
                // latitude, 0.01 degrees is about 1.11 km.
                artLatitude = new Random().nextDouble() * 0.02 + (-0.01) + latitude;
                artLongitude = new Random().nextDouble() * 0.02 + (-0.01) + longitude;

                // Plays once when the target is placed; releasing the player on completion frees
                // it after playback.
                MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.signal);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();

                lastSignalTime = System.currentTimeMillis();

                Log.d("ArtCoord", artLatitude + ", " + artLongitude);
                Log.d("quarterlat", latitude + ", " + artLatitude);
                Log.d("quarterlon", longitude + ", " + artLongitude);
                if (artLatitude > latitude) Log.d("quarterlat", "Больше");
                if (artLatitude < latitude) Log.d("quarterlat", "Меньше");
                if (artLongitude > longitude) Log.d("quarterlon", "Больше");
                if (artLongitude < longitude) Log.d("quarterlon", "Меньше");
            }

            double diff = haversineDistance(latitude, longitude, artLatitude, artLongitude);
            // Distance in whole metres, truncated; 0.3456 km gives 345, and 345 * 10 gives an
            // interval of 3450 ms between peaks.
            int distint = (int)(diff * 1000);

            int indicateTime = distint * 10;

            Log.d("Signals", (System.currentTimeMillis()-lastSignalTime) + ", " + indicateTime);

            // The timer resets even when detectorMode is off, so turning the mode on starts from a
            // fresh interval.
            if (System.currentTimeMillis() > lastSignalTime + indicateTime) {
                lastSignalTime = System.currentTimeMillis();
                if (detectorMode) {
                    MediaPlayer peak = MediaPlayer.create(this, R.raw.peak);
                    peak.setOnCompletionListener(MediaPlayer::release);
                    peak.start();
                }
            }

            // Rounds to three decimals: 0.34567 km becomes round(345.67) = 346, divided by 1000,
            // giving 0.346 km.
            distanceView.setText(Math.round(diff * Math.pow(10, 3)) / Math.pow(10, 3) + " km");

            ImageView redButton = findViewById(R.id.redbutton);
            if (redButton != null) {
                // A new listener replaces the old one on every event, so it holds the current
                // distance in metres and indicateTime / 100 (integer division, 3450 gives 34).
                redButton.setOnClickListener(new FoundArtefactClickListener(detector.this, diff * 1000, indicateTime / 100));
            }
        }
// Выводим повёрнутую "верхушку телефона" на экран
        azimuthView.setText("" + azimuth);

        ImageView needle = findViewById(R.id.compas);

        //-------------- DETECTOR MODE ---------------------
        float angle = 0;

        if (detectorMode) {
            //---------- Устанавливаем стандартное положение для стрелки компаса ---------------
            if (latitude != 0) {
                double artlat = artLatitude;
                double artLong = artLongitude;
                double plLat = latitude;
                double plLong = longitude;
                float degrees = 0;

                // bearing returns 0..π/2, and each quadrant maps it onto a screen angle. If either
                // coordinate matches the player's exactly, no branch applies and degrees stays 0.
                if ((artlat > plLat) && (artLong > plLong)) {
                    degrees = (float)(bearing(plLat, plLong, artlat, artLong) * 180 / Math.PI);
                    Log.d("quarter corner", degrees + "");
                }
                if ((artlat < plLat) && (artLong > plLong)) {
                    degrees = (float)(180 - bearing(plLat, plLong, artlat, artLong) * 180 / Math.PI);
                    Log.d("quarter corner", degrees + "");
                }
                if ((artlat < plLat) && (artLong < plLong)) {
                    degrees = (float)(180 + bearing(plLat, plLong, artlat, artLong) * 180 / Math.PI);
                    Log.d("quarter corner", degrees + "");
                }
                if ((artlat > plLat) && (artLong < plLong)) {
                    degrees = (float)(-bearing(plLat, plLong, artlat, artLong) * 180 / Math.PI);
                    Log.d("quarter corner", degrees + "");
                }

                angle = degrees;

                ((TextView) findViewById(R.id.modeinfo)).setText("Режим детектора");
            }
        }
        else {
            ((TextView)findViewById(R.id.modeinfo)).setText("Режим компаса");
        }

        if (!detectorMode) angle = 0;

        //-----------------------------------------------------------------------------
        needle.setRotation(angle);

        // Rotates about the view centre to -heading, so the needle points north. fillAfter keeps
        // the final rotation instead of snapping back.
        RotateAnimation ra = new RotateAnimation(
                -heading,
                -heading,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

// Время анимации
        ra.setDuration(250);

// Устанавливаем анимацию
        ra.setFillAfter( true );
        // The animation adds its rotation on top of setRotation, so the needle is drawn at angle
        // plus -heading; in compass mode angle is 0.
        needle.startAnimation(ra);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops compass and location events while the screen is not visible. onResume
        // registers them again.
        sensorManager.unregisterListener(this);
        locationManager.removeUpdates(locationListener);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Orientation sensor events put the azimuth in degrees in values[0], which onSensorChanged
        // reads as heading.
        Sensor magnetSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorManager.registerListener(this, magnetSensor, SensorManager.SENSOR_DELAY_GAME);

        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED)) {
            // Without location permission only the compass runs, latitude stays 0, and no target
            // is ever placed.
            return;
        }

        // Параметры: провайдер, MIN_TIME, MIN_DISTANCE, LocationListener
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 10 * 1000, 10, locationListener);

    }

    /**
     * One instance is kept as a field so the same object can be passed both to
     * requestLocationUpdates and to removeUpdates.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        // Как только будет найдено новое местоположение
        public void onLocationChanged(Location location) {
            updateLocation(location);
        }

        @Override
        @SuppressLint("MissingPermission")
        public void onProviderEnabled(String provider) {
            if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                return;
            }
            // getLastKnownLocation can return null; updateLocation ignores null, so the old
            // coordinates stay.
            updateLocation(locationManager.getLastKnownLocation(provider));
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Passing null leaves the last coordinates in place, so the detector keeps working
            // from the last fix.
            updateLocation(null);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (!provider.equals(LocationManager.GPS_PROVIDER)) {
                provider.equals(LocationManager.NETWORK_PROVIDER);
            }
        }
    };

    /**
     * Ignoring null means a fix, once received, is never cleared; latitude returns to 0 only if a
     * fix actually reports 0.
     */
    public void updateLocation(Location location) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            Log.d("GetCoord", latitude + ", " + longitude);
        }
    }

    public final void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Converts degrees to radians; for example, 180 gives π.
     */
    public final double toRadians (double deg) {
        return (deg*Math.PI/180);
    }
    /**
     * Great-circle distance in kilometres on a sphere of radius 6371; a latitude change of 0.01
     * degrees at the same longitude gives about 1.112 km.
     */
    public final double haversineDistance(double lat1, double lon1,
                                    double lat2, double lon2) {
        double dLat = toRadians(lat2-lat1);
        double dLon = toRadians(lon2-lon1);

        // переводим градусы широты в радианы
        lat1 = toRadians(lat1);
        lat2 = toRadians(lat2);

        // Вычисляем квадрат половины хорды (полухорда?)
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(lat1) * Math.cos(lat2) *
                        Math.sin(dLon/2) * Math.sin(dLon/2);
        // Вычисляем угловое расстояние в радианах
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        // 6371 - радиус Земли
        return 6371 * c;
    }

    /**
     * Returns, in radians, asin of the east-west distance (measured along lat1) over the full
     * distance, giving 0..π/2. An equal north and east offset gives roughly π/4. Callers pass only
     * distinct points, so dist is never 0 here.
     */
    public final float bearing (double lat1, double lon1,
                               double lat2, double lon2) {
        double dist = haversineDistance(lat1, lon1, lat2, lon2);
        double difLat = haversineDistance(lat1, lon1, lat1, lon2);

        return (float)Math.asin(difLat/dist);
    }
}
/////////
// END //
/////////
