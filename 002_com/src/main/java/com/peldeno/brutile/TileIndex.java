package com.peldeno.brutile;

/**
 * Column, row and level id of one tile; equal indexes are the same tile, so it keys the caches.
 */
public class TileIndex
{
	private final int col;
	private final int row;
	private final String levelId;

	public TileIndex(int col, int row, String levelId)
	{
		this.col = col;
		this.row = row;
		this.levelId = levelId;
	}

	public int getCol()
	{
		return col;
	}

	public int getRow()
	{
		return row;
	}

	public String getLevelId()
	{
		return levelId;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof TileIndex))
			return false;
		TileIndex other = (TileIndex) obj;
		return col == other.col && row == other.row && levelId.equals(other.levelId);
	}

	@Override
	public int hashCode()
	{
		return (col * 31 + row) * 31 + levelId.hashCode();
	}
}
