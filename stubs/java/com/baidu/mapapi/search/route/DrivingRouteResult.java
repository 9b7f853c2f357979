// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served): a plain stand-in.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
