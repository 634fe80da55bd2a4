/*
 * Contract for a cache of items keyed by tile index, with lookup, insert and removal by that
 * index.
 */
package com.peldeno.brutile.cache;

import com.peldeno.brutile.TileIndex;

public interface ITileCache<T>
	{

		T Find(TileIndex index);
		void Add(TileIndex index, T item);
		public void Remove(TileIndex index);

	}
