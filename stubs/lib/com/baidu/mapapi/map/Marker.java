package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Marker: a mark on a map. The app only declares a field of
 * this type.
 */
public class Marker {
}
