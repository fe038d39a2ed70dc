// Part of the Baidu search and location stand-ins (no such SDK class): the places file they read.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The places the searches look in, read from places.txt beside this class.
 */
public class Places {

    private static List<PoiInfo> sPlaces;
    private static Map<String, List<PoiInfo>> sStops;

    /** Every place and line, in file order. */
    public static synchronized List<PoiInfo> all() {
        if (sPlaces == null) {
            load();
        }
        return sPlaces;
    }

    /** The stops of a line, in order (locations and names), or null for an unknown uid. */
    public static List<PoiInfo> stops(String lineUid) {
        all();
        return sStops.get(lineUid);
    }

    public static boolean sameCity(String a, String b) {
        return a != null && b != null && a.replace("市", "").equals(b.replace("市", ""));
    }

    /** Distance between two points in metres (great circle). */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The place with a location nearest to p within maxMetres, or null. */
    public static PoiInfo nearest(LatLng p, double maxMetres) {
        PoiInfo best = null;
        for (PoiInfo poi : all()) {
            if (poi.location != null && distance(p, poi.location) <= maxMetres
                    && (best == null || distance(p, poi.location) < distance(p, best.location))) {
                best = poi;
            }
        }
        return best;
    }

    private static void load() {
        sPlaces = new ArrayList<>();
        sStops = new LinkedHashMap<>();
        PoiInfo line = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Places.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
            String s;
            while ((s = in.readLine()) != null) {
                String[] f = s.split("\\|");
                if (s.startsWith("#") || f.length < 4) {
                    continue;
                }
                if (f[0].equals("stop")) {
                    PoiInfo stop = new PoiInfo();
                    stop.name = f[1];
                    stop.location = new LatLng(Double.parseDouble(f[2]), Double.parseDouble(f[3]));
                    stop.type = line.type == PoiInfo.POITYPE.SUBWAY_LINE
                            ? PoiInfo.POITYPE.SUBWAY_STATION : PoiInfo.POITYPE.BUS_STATION;
                    sStops.get(line.uid).add(stop);
                    line.address = line.address == null ? stop.name : line.address + ";" + stop.name;
                    continue;
                }
                PoiInfo poi = new PoiInfo();
                poi.uid = f[1];
                poi.city = f[2];
                poi.name = f[3];
                if (f[0].equals("poi")) {
                    poi.address = f[4];
                    poi.location = new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
                } else {
                    poi.type = f[0].equals("subway") ? PoiInfo.POITYPE.SUBWAY_LINE : PoiInfo.POITYPE.BUS_LINE;
                    sStops.put(poi.uid, new ArrayList<PoiInfo>());
                    line = poi;
                }
                sPlaces.add(poi);
            }
        } catch (Exception e) {
            throw new IllegalStateException("places.txt", e);
        }
    }
}
