/*
 * Keeps tiles in memory keyed by TileIndex, alongside a map of last-access times in milliseconds
 * that Add and Find update. When adding a new key pushes the count above the maximum, CleanUp
 * restamps level 0 entries and finds the access time of the _minTiles-th newest entry. It then
 * removes every entry older than that time. Add, Find, Remove, Clear and CleanUp lock on
 * _syncRoot.
 */
package com.peldeno.brutile.cache;

import com.peldeno.brutile.TileIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//Tile Cache

public class MemoryCache<T> implements ITileCache<T>
{
	private Map<TileIndex, T> _bitmaps = new HashMap<TileIndex, T>();
	private Map<TileIndex, Long> _touched = new HashMap<TileIndex, Long>();
	protected Object _syncRoot = new Object();

	private int _minTiles;
	private int _maxTiles;

	public MemoryCache(int minTiles, int maxTiles)
	{
		// The limits are put in order, so MemoryCache(80, 50) still keeps a minimum of 50 and a
		// maximum of 80.
		_minTiles = Math.min(minTiles, maxTiles);
		_maxTiles = Math.max(minTiles, maxTiles);
	}

	public int getTileCount()
	{
		return _bitmaps.size();
	}

	@Override
	public void Add(TileIndex index, T item)
	{
		synchronized (_syncRoot)
		{
			// Replacing an existing key keeps the count unchanged, so this branch never triggers
			// cleanup.
			if (_bitmaps.containsKey(index))
			{
				_bitmaps.put(index, item);
				_touched.put(index, new Date().getTime());
			}
			else
			{
				_bitmaps.put(index, item);
				_touched.put(index, new Date().getTime());

				if (_bitmaps.size() > _maxTiles)
				{
					CleanUp();
				}

			}
		}

	}

	@Override
	public void Remove(TileIndex index)
	{
		synchronized (_syncRoot)
		{
			if (_bitmaps.containsKey(index))
			{
				_touched.remove(index);
				_bitmaps.remove(index);
			}
		}
	}

	@Override
	public T Find(TileIndex index)
	{
		synchronized (_syncRoot)
		{
			if (!_bitmaps.containsKey(index))
			{
				return null;
			}
			else
			{
				_touched.put(index, new Date().getTime());
				return _bitmaps.get(index);
			}
		}
	}

	public void Clear()
	{
		synchronized (_syncRoot)
		{
			_bitmaps.clear();
			_touched.clear();
		}
	}

	// Evicts the least recently touched tiles, keeping the newest _minTiles
	private void CleanUp()
	{
		synchronized (_syncRoot)
		{
			// Restamping happens first, so level 0 tiles sort among the newest before the cutoff
			// is picked.
			TouchPermaCache(_touched);

			Long cutMark = GetCutOff(_touched, _minTiles);

			// Old keys are collected into a list before removal, because removing entries while
			// iterating the map's key set would throw ConcurrentModificationException.
			List<TileIndex> disposables = GetOldItems(_touched, cutMark);

			for (TileIndex index : disposables)	{
				// Remove takes _syncRoot again, which works because Java monitors are reentrant.
				Remove(index);
			}
		}
	}
	
	// Level 0 tiles are refreshed so they are never evicted
	private static void TouchPermaCache(Map<TileIndex, Long> touched)
	        {
		List<TileIndex> keys = new ArrayList<TileIndex>();
	            for (TileIndex kv:touched.keySet())
	            {
	                // Level ids are compared as strings, so only the exact id "0" counts as level
	                // 0.
	                if ("0".equals(kv.getLevelId()))
	                {
	                    keys.add(kv);
	                }
	            }

	            for (TileIndex key:keys)
	            {
	        		touched.put(key, new Date().getTime());
	            }
	        }

	        private static Long GetCutOff(Map<TileIndex, Long> touched, int lowerLimit)
		        {
			List<Long> times = new ArrayList<Long>();
		            for (Long t :touched.values())
		            {
		        		times.add(t);
		            }
		            Collections.sort(times);

		            // Example: 81 entries with lowerLimit 50 pick index 31 of the ascending times,
		            // which is the 50th newest time, so 31 entries are older than the cutoff.
		            return times.get(times.size() - lowerLimit);
		        }

	            private static List<TileIndex> GetOldItems(Map<TileIndex, Long> touched, Long cutoff)
		        {
			List<TileIndex> oldItems = new ArrayList<TileIndex>();
		            for (TileIndex i : touched.keySet())
		            {
		                // The comparison is strict, so entries whose time equals the cutoff are
		                // kept and more than _minTiles may remain.
		                if(touched.get(i)<  cutoff)
		                	oldItems.add(i);
		            }

		            return oldItems;
		        }
}
