/*
 * Pairs an entity id with a record id to identify one stored record.
 */
package com.garnovex.draw;

public class RecordDataID {
	public int idOfEntity;
	public int idOfRecord;
}
