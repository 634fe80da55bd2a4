package com.peldeno.brutile;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles of Width x Height pixels laid in a grid from (OriginX, OriginY); at each level a tile
 * covers Width * UnitsPerPixel map units across. With InvertedY, row 0 starts at the origin and
 * rows go down in y.
 */
public class TileSchema implements ITileSchema
{
	public String Name = "";
	public String Srs = "";
	private List<Resolution> resolutions = new ArrayList<Resolution>();
	private int width = 256;
	private int height = 256;
	private double originX;
	private double originY;
	private Extent extent;
	private AxisDirection axisDirection = AxisDirection.Normal;
	private String format = "png";

	@Override
	public List<Resolution> getResolutions()
	{
		return resolutions;
	}

	@Override
	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	@Override
	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public void setOriginX(double originX)
	{
		this.originX = originX;
	}

	public void setOriginY(double originY)
	{
		this.originY = originY;
	}

	public void setExtent(Extent extent)
	{
		this.extent = extent;
	}

	public void setAxisDirection(AxisDirection axisDirection)
	{
		this.axisDirection = axisDirection;
	}

	public String getFormat()
	{
		return format;
	}

	/**
	 * The tile at column col, row row of level zoom, with the extent it covers.
	 */
	public TileInfo GetTileInfo(int col, int row, int zoom)
	{
		double tileWidth = width * resolutions.get(zoom).UnitsPerPixel;
		double tileHeight = height * resolutions.get(zoom).UnitsPerPixel;
		double minX = originX + col * tileWidth;
		double minY;
		if (axisDirection == AxisDirection.InvertedY)
			minY = originY - (row + 1) * tileHeight;
		else
			minY = originY + row * tileHeight;

		TileInfo info = new TileInfo();
		info.Index = new TileIndex(col, row, resolutions.get(zoom).Id);
		info.Extent = new Extent(minX, minY, minX + tileWidth, minY + tileHeight);
		return info;
	}

	/**
	 * Every tile of the level that overlaps the view, clipped to the schema's extent, row by row.
	 * An unknown level or a view outside the extent gives no tiles.
	 */
	@Override
	public List<TileInfo> GetTilesInView(Extent view, int level)
	{
		List<TileInfo> tiles = new ArrayList<TileInfo>();
		if (level < 0 || level >= resolutions.size())
			return tiles;
		if (extent != null)
			view = view.Intersect(extent);
		if (view == null)
			return tiles;

		double tileWidth = width * resolutions.get(level).UnitsPerPixel;
		double tileHeight = height * resolutions.get(level).UnitsPerPixel;
		int minCol = (int) Math.floor((view.MinX - originX) / tileWidth);
		int maxCol = (int) Math.ceil((view.MaxX - originX) / tileWidth) - 1;
		int minRow, maxRow;
		if (axisDirection == AxisDirection.InvertedY)
		{
			minRow = (int) Math.floor((originY - view.MaxY) / tileHeight);
			maxRow = (int) Math.ceil((originY - view.MinY) / tileHeight) - 1;
		}
		else
		{
			minRow = (int) Math.floor((view.MinY - originY) / tileHeight);
			maxRow = (int) Math.ceil((view.MaxY - originY) / tileHeight) - 1;
		}
		for (int row = minRow; row <= Math.max(minRow, maxRow); row++)
		{
			for (int col = minCol; col <= Math.max(minCol, maxCol); col++)
			{
				tiles.add(GetTileInfo(col, row, level));
			}
		}
		return tiles;
	}
}
