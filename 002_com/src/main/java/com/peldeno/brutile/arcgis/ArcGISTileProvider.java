/*
 * Serves tile images from an exploded cache folder tree, reading each tile file from disk on first
 * request and keeping the bytes in a MemoryCache created with limits 50 and 80. GetTile looks in
 * that cache first, and only on a miss builds a file path from the tile index through the hex
 * helpers and reads the whole file. A missing or unreadable file yields null, which is not cached,
 * so the same tile is looked up on disk again next time.
 */
package com.peldeno.brutile.arcgis;

import com.peldeno.brutile.ITileProvider;
import com.peldeno.brutile.TileIndex;
import com.peldeno.brutile.TileInfo;
import com.peldeno.brutile.cache.MemoryCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class ArcGISTileProvider implements ITileProvider
{
	String _alllayers = "C:\\arcgisserver\\arcgiscache\\GZMap\\Layers\\_alllayers";
	String _format = "png";
	MemoryCache<byte[]> _fileCache;
	public ArcGISTileProvider(String Layers)
	{
		// Layers is the cache folder that holds _alllayers, so the default path set above is
		// always replaced here.
		_alllayers = Layers + "/_alllayers";
		try
		{
			_fileCache = new MemoryCache<byte[]>(50, 80);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public byte[] GetTile(TileInfo tileInfo)
	{
		byte[] bytes = null;
		// The TileIndex itself is the cache key, so its equality decides which requests count as
		// cache hits.
		bytes = _fileCache.Find(tileInfo.Index);
		if ((bytes == null))
		{
			bytes = GetBytes(tileInfo.Index);
			if ((bytes != null))
			{
				_fileCache.Add(tileInfo.Index, bytes);
			}
		}
		return bytes;
	}

	// Reads the exploded tile file <layers>/Lxx/Rxxxxxxxx/Cxxxxxxxx.<format>
	private byte[] GetBytes(TileIndex index)
	{
		// Example: level "3", row 5, column 26 and format png give
		// <_alllayers>/L03/R00000005/C0000001a.png.
		String bundleFile = String.format("%s/%s/%s/%s.%s", _alllayers, LevelToHex(index.getLevelId()), RowToHex(index.getRow()), ColumnToHex(index.getCol()), _format);
		File file = new File("" + bundleFile);
		// No file for a tile is a normal outcome and returns null without printing a stack trace.
		if (!file.exists())
			return null;
		InputStream in;
		try
		{
			in = new FileInputStream(file);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}
		// The buffer is sized from the file length and filled with a single read call.
		byte[] data = new byte[(int) file.length()];
		try {
			in.read(data, 0, data.length);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	
	private static String LevelToHex(String zoomLevelId)
	{
		// Level ids are decimal strings padded to two digits, so "7" becomes "L07" and "12" stays
		// "L12".
		int zoomLevelIndex = Integer.parseInt(zoomLevelId);
		String zoomUrl;
		if (zoomLevelIndex < 10)
		{
			zoomUrl = "L0" + zoomLevelIndex;
		}
		else
		{
			zoomUrl = "L" + zoomLevelIndex;
		}
		return zoomUrl;
	}
	static String ColumnToHex(int x)
	        {
	            // The column is written as eight lowercase hex digits, so 26 becomes "C0000001a";
	            // RowToHex below does the same with an "R" prefix.
	            return  "C"+ String.format("%08x", x);
	        }

	static String RowToHex(int y)
	        {
	            return  "R" + String.format("%08x", y);
	        }
}
