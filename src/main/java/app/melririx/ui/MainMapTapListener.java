/*
 * Reacts to taps on map placemarks whose user data contains a colon and ignores all other
 * placemarks. It reads the point index after the colon and looks up that map point and the weapon
 * index saved in preferences. It then requests the inventory with code 11202 and hands the point,
 * the weapon and the placemark's coordinates to the activity.
 */
package app.melririx.ui;

import android.util.Log;

import com.lormetia.melririx.MainActivity;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.MapObject;
import com.yandex.mapkit.map.MapObjectTapListener;
import com.yandex.mapkit.map.PlacemarkMapObject;

import text.TextBuilder;

/** слушатель карты в главном активити */
public final class MainMapTapListener implements MapObjectTapListener { //слушатель нажатий на карту
    public final MainActivity activity;

    public MainMapTapListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMapObjectTap(MapObject mapObject, Point point) {
        PlacemarkMapObject placemarkMapObject = (PlacemarkMapObject) mapObject;
        if (placemarkMapObject.getUserData().toString().contains(":")) {
            Log.d("data", placemarkMapObject.getUserData().toString());

            activity.mapActive = false;
            // Example: user data "p:4" splits into "p" and "4", so mapPoints.get(4) is used; a
            // non-numeric second part throws NumberFormatException.
            String[] parts = placemarkMapObject.getUserData().toString().split(":");
            int pointIndex = Integer.parseInt(parts[1]);
            MapPoint mapPoint = activity.mapPoints.get(pointIndex);
            int weaponIndex = activity.prefs.getInt("weapon", 0);
            WeaponEntry weapon = activity.weapons.get(weaponIndex);
            activity.inventoryUrl = TextBuilder.builder("https://main-site.example/winter/getinventory.php/?nom=").append(activity.playerId).toString();//url для списка вещей в сумке
            activity.requestServer(activity.inventoryUrl, 11202, ""); //запрашиваем вещи
            activity.onPointTapped(mapPoint,  weapon,placemarkMapObject.getGeometry().getLatitude(), placemarkMapObject.getGeometry().getLongitude());
        }


        // Every tap returns false, reporting it as not handled.
        return false;
    }
}
