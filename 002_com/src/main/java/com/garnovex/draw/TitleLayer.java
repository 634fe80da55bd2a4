/*
 * An osmdroid map overlay that draws raster tiles from a tile source under the current view. On
 * each draw it turns the visible bounding box into a degree extent and picks the schema level
 * whose resolution is nearest the view's degrees per pixel. It then fetches and decodes any tile
 * missing from a bitmap cache and stretches each cached tile onto its screen rectangle. Nothing is
 * drawn until setTileSource supplies a source, and fetching happens synchronously inside draw.
 */
package com.garnovex.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.peldeno.brutile.Extent;
import com.peldeno.brutile.ITileProvider;
import com.peldeno.brutile.ITileSource;
import com.peldeno.brutile.TileIndex;
import com.peldeno.brutile.TileInfo;
import com.peldeno.brutile.Utilities;
import com.peldeno.brutile.cache.MemoryCache;

import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

public class TitleLayer extends Overlay {
	
	ITileSource titleSource;
	/**
	 * Bitmap cache keyed by tile index, built with bounds 30 and 50; bitmaps dropped through
	 * Remove are recycled, so they must not be drawn again.
	 */
	BitmapCache _bitmaps=new BitmapCache(30,50);
	private String name;
	public TitleLayer(Context ctx) {
		this(ctx, "TitleLayer", new DefaultResourceProxyImpl(ctx));
	}
	public TitleLayer(Context ctx, String LayerName) {
		this(ctx, LayerName, new DefaultResourceProxyImpl(ctx));
	}

	public TitleLayer(Context ctx, String LayerName, ResourceProxy pResourceProxy) {
		super(pResourceProxy);	
		setName(LayerName);
	}
	
	
	public ITileSource TileSource(){
		return this.titleSource;
	}
	
	public void setTileSource(ITileSource titleSource){
		this.titleSource=titleSource;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	protected void draw(Canvas c, MapView osmv, boolean shadow) {
		if(titleSource==null) return;
		 Extent extent=getMapExtent(osmv);
		 double mapWidth=osmv.getWidth();
		 // Degrees per pixel: a 0.36-degree-wide view on a 720-pixel view gives 0.0005, which is
		 // matched against the schema's resolutions.
		 double pixSize=extent.getWidth()/mapWidth;
		 int level=Utilities.GetNearestLevel(titleSource.getSchema().getResolutions(),pixSize);
		 List<TileInfo> titles=titleSource.getSchema().GetTilesInView(extent, level);
		 Paint paint=new Paint();
		 Bitmap bitmap;
		 //加载缓存中没有的瓦片
		 for(TileInfo info:titles){
			 bitmap=_bitmaps.Find(info.Index);
			 if(bitmap==null){ 
				 getTileOnThread(titleSource.getProvider(),info,_bitmaps);
			 }
		}	 
		
		//全部加载完成再显示
		for(TileInfo info:titles){
			 bitmap=_bitmaps.Find(info.Index);
			 if(bitmap!=null){
				 // The source rectangle spans the schema tile size, so the decoded bitmap is
				 // stretched from that size onto the screen rectangle.
				 Rect pixelRect=new Rect(0,0,titleSource.getSchema().getWidth(),titleSource.getSchema().getHeight());
				 Rect screenRect=getScreenRect(osmv,info.Extent);
				
				 c.drawBitmap(bitmap, pixelRect, screenRect, paint); 
				
			 }
		 }	 
	}
	
	private Extent getMapExtent(MapView osmv){	 
		BoundingBoxE6 box= osmv.getBoundingBox();
		// E6 values are microdegrees; multiplying by 1E-6 gives degrees, with x as longitude and y
		// as latitude.
		double minx= box.getLonWestE6() * 1E-6;
		double miny= box.getLatSouthE6() * 1E-6;
		
		double maxx= box.getLonEastE6() * 1E-6;
		double maxy= box.getLatNorthE6() * 1E-6;	
		
		return new Extent(minx,miny,maxx,maxy);
	}
	
	private Rect getScreenRect(MapView osmv,Extent extent){
		Projection pj=osmv.getProjection();
		double minx= extent.MinX;
		double miny= extent.MinY;
		
		double maxx= extent.MaxX;
		double maxy= extent.MaxY;

		GeoPoint pmin=new GeoPoint(miny,minx);
		GeoPoint pmax=new GeoPoint(maxy,maxx);

		Point smin=new Point();
		Point smax=new Point();
		pj.toPixels(pmin, smin);
		pj.toPixels(pmax, smax);
		// North maps to the smaller screen y, so smax supplies the top and smin the bottom of the
		// Rect.
		return new Rect(smin.x,smax.y,smax.x,smin.y);
	}
	
	/**
	 * Runs on the calling thread: it fetches the tile bytes, decodes them and caches the result. A
	 * null or empty payload, a failed decode or any exception leaves the tile uncached.
	 */
	private void getTileOnThread(ITileProvider provider,TileInfo info,BitmapCache bitmaps){
		try{
			byte[] buf = provider.GetTile(info);
			 if (buf != null) {
				 	Bitmap bitmap=BytesToBimap(buf);
				 	if(bitmap!=null)
						 bitmaps.Add(info.Index, bitmap);
			  }
		}catch(Exception e){
			
		}
	}
	private Bitmap BytesToBimap(byte[] bytes) {
		 if (bytes == null) return null;
         if (bytes.length == 0)  return null;
         return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);       
    }
	public class BitmapCache extends MemoryCache<Bitmap>{

		public BitmapCache(int min, int max) {
			super(min, max);
		}
		@Override
		public void Remove(TileIndex index) {
			 // Recycling frees the bitmap's pixel memory before the entry leaves the cache; the
			 // isRecycled check avoids recycling twice.
			 Bitmap valuse= super.Find(index);
			 if(valuse!=null&&valuse.isRecycled()==false){
				 valuse.recycle();
			 }
			 super.Remove(index);
		}
		
	}

}
