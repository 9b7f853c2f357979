// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): a plain stand-in.
// A point of interest on the map; this stand-in's map has none, so none is ever tapped.
package com.baidu.mapapi.map;

public class MapPoi {
}
