// Stand-in for Yandex MapKit's Map: holds the map objects; nothing is rendered.
package com.yandex.mapkit.map;

public class Map {
    private final MapObjectCollection mapObjects = new MapObjectCollection();

    public MapObjectCollection getMapObjects() {
        return mapObjects;
    }
}
