/*
 * Storage contract for ChannelItem entries: add one, clear the table, read one or a list as string
 * maps, and update or delete by a selection with its arguments.
 */
package com.ixnenor.dao;

import android.content.ContentValues;

import com.ixnenor.domain.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
	void clearFeedTable();

	boolean addCache(ChannelItem channelItem);

	Map<String, String> viewCache(String selection, String[] selectionArgs);

	List<Map<String, String>> listCache(String selection,
			String[] selectionArgs);

	boolean updateCache(ContentValues values, String selection,
			String[] selectionArgs);

	boolean deleteCache(String selection, String[] selectionArgs);
}
