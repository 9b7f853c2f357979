/*
 * Holds four recipient lists of InfoReceiver entries: linkMan, children, parents and groups.
 */
package com.norvero.schoolinfo.entity;

import java.util.List;

public class InfoContact {
	public List<InfoReceiver> linkMan;
	public List<InfoReceiver> children;
	public List<InfoReceiver> parents;
	public List<InfoReceiver> groups;
}
