/*
 * Keeps map tile bitmaps in a size-bounded memory cache backed by a directory of PNG files, and
 * hands cache misses to the MapTileDownloader as load requests. Traffic tiles live only in a small
 * insertion-ordered map with a five-minute age limit. Bicycle-road and bicycle-facility tiles each
 * get their own memory cache. nameInFS mirrors the file names in the tile directory and is guarded
 * by locking on itself, because insertImage writes files from a background thread. setBaseUrl must
 * run before any request* method, since those methods build their URLs from the static prefixes it
 * sets.
 */
package com.cysanix.Tmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResourceManager {
  /**
   * Set only by setBaseUrl; until then they are null, and string concatenation makes request URLs
   * begin with the text "null".
   */
  private static String baseUrl;
  private static String traffic_URL;
  private static String bicycle_URL_REAL;

  public String PackageName = "";
  /**
   * Built in the constructor as /data/data/<package>/skptiles_hd; every tile file is read and
   * written directly under it.
   */
  public String TILES_PATH_HD = null;

  /**
   * Together with AddTileNum this bounds the traffic map: once it holds more than their sum (6 by
   * default), setTafficFromCache drops two entries before adding.
   */
  public int MaxTileNum = 4;
  public int AddTileNum = 2;

  private String mRoute = "/data/data/";

  /**
   * Shared scratch buffer for calculateTileId, which is synchronized so that concurrent callers do
   * not interleave their appends.
   */
  protected StringBuilder builder = new StringBuilder(40);

  private LruCacheSave<String, Bitmap> cacheOfImages = null;
  protected Map<String, Traffice> cacheOfTrafficImages = new LinkedHashMap<String, Traffice>();//교통 내부저장소 사용하지 않음, 메모리 만 사용.
  private LruCacheSave<String, Bitmap> cacheOfBicycleImages = null;
  private LruCacheSave<String, Bitmap> cacheOfBicyclefacilityImage = null;

  /**
   * Pairs a traffic tile with the System.currentTimeMillis() time it was stored, so
   * getTrafficImageFromCache can expire it by age.
   */
  public class Traffice {
    
    private Bitmap tileBitmap;
    private long nTime;
    
    public Traffice(Bitmap tileBitmap, long nTime) {
      this.tileBitmap = tileBitmap;
      this.nTime = nTime;
    }


    public Bitmap getTrafficeTile() {
      return tileBitmap;
    }
    
    public long getloadTime() {
      return nTime;
    }
  }

  /**
   * Names of tile files held in TILES_PATH_HD, oldest first; insertImage trims from the head, and
   * every access locks on the list itself.
   */
  protected ArrayList<String> nameInFS = new ArrayList<String>();

  public MapTileDownloader downloader = null;

  /**
   * All three memory caches share one capacity derived from the longer screen side. The
   * constructor ends by wiping the memory tile cache and the tile directory, so no tile carries
   * over from an earlier instance.
   */
  public ResourceManager(Context context, String packageName, MapTileDownloader downloader) {
    super();
    
    this.downloader = downloader;
    
    this.PackageName = packageName;
    this.TILES_PATH_HD = this.mRoute + PackageName + "/" + "skptiles_hd";

    WindowManager mWinMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    int iRealWidth = mWinMgr.getDefaultDisplay().getWidth();
    int iRealHeight = mWinMgr.getDefaultDisplay().getHeight();
    int maxXYSize = 512;
    // Counts how many 1024-pixel blocks cover the longer side, rounded up; for a 1080x1920 screen,
    // 1920/1024 = 1.875 becomes 2.
    double calcu = ((iRealHeight>iRealWidth)? iRealHeight:iRealWidth)/(double)(maxXYSize*2);
    calcu = Math.ceil(calcu);
  
    // Blocks on both sides of the centre plus the centre one, so 2 + 2 + 1 = 5 in the example;
    // this local value does not change the MaxTileNum field.
    double MaxTileNumDouble = calcu + calcu + 1;

    // cache size in KB, grown with the square of the screen blocks around the center
    int cacheSize = (int) ((maxXYSize*2)*MaxTileNumDouble*MaxTileNumDouble);
	 
	  // With 5 blocks the capacity is 1024 * 5 * 5 = 25600, matching sizeOf, which weighs each
	  // bitmap in kilobytes.
	  this.cacheOfImages = new LruCacheSave<String, Bitmap>(cacheSize) {

      @Override
      protected int sizeOf(String key, Bitmap value) {
        // Bytes per row times rows gives the pixel buffer size; integer division by 1024 rounds
        // down, so a bitmap under 1 KB counts as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
      }
    };

    this.cacheOfBicycleImages = new LruCacheSave<String, Bitmap>(cacheSize) {

      @Override
      protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight() / 1024;
      }
    };

    this.cacheOfBicyclefacilityImage = new LruCacheSave<String, Bitmap>(cacheSize) {

      @Override
      protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight() / 1024;
      }
    };

    deleteCacheTile();
  }

  /**
   * Derives both request prefixes from the one base; because they are static, calling this again
   * replaces them for every instance.
   */
  public static void setBaseUrl(String baseUrl) {
    ResourceManager.baseUrl = baseUrl;

    ResourceManager.traffic_URL  = baseUrl+"/tmap/rtti/1.0.0/";
    ResourceManager.bicycle_URL_REAL = baseUrl+"/tmap/tilecache.cgi/1.0.0/";
  }
  
  /**
   * Clears the memory tiles, deletes the files in the tile directory and empties nameInFS, so the
   * list matches the emptied directory.
   */
  public void deleteCacheTile() {
    removeTileImageFromCache();

    File file = new File(TILES_PATH_HD);
    if (file.isDirectory() && file.listFiles()!=null && file.listFiles().length > 0) {
      File files[] = file.listFiles();
      for (File f : files)
        f.delete();
    }

    synchronized (nameInFS) {
      nameInFS.clear();
    }
  }

  /**
   * Clears the list and deletes the directory's files, then either creates the directory when it
   * is missing or lists again any file still present.
   */
  public void resetNameInFS(int value) {
    synchronized (nameInFS) {
      nameInFS.clear();
    }

    File file = new File(TILES_PATH_HD);
    if (file.isDirectory() && file.listFiles() != null && file.listFiles().length > 0) {
      File files[] = file.listFiles();
      for (File f : files)
        f.delete();
    }

    File f = new File(TILES_PATH_HD);
    if (!f.isDirectory()) {
      f.mkdirs();
    } else if (f.listFiles() != null && f.listFiles().length > 0) {
      File files[] = f.listFiles();
      
      for (File file1 : files) {
        synchronized (nameInFS) {
          nameInFS.add(file1.getName());
        }
      }
    }
  }
  
  /**
   * Builds the key as zoom_x_y plus the source's format suffix, using ".jpg" when no source is
   * given; zoom 15, x 27934, y 12700 with no source yields "15_27934_12700.jpg". The same string
   * is used as the memory-cache key and as the tile file name.
   */
  public synchronized String calculateTileId(ITileOrigin tileSource, int x, int y, int zoom) {
    builder.setLength(0);
    builder.append(zoom).append('_').append(x).append('_').append(y).append((tileSource == null ? ".jpg" : tileSource.getTileFormatData()));
    return builder.toString();
  }
  
  /**
   * Memory lookup only: because fileExists is false, a miss requests nothing.
   */
  public Bitmap getTileImageForMapAsync(String fileId, ITileOrigin tileSource, int x, int y, int zoom, boolean queued) {
    return getTileImageForMap(fileId, tileSource, x, y, zoom, queued, false, true);
  }
  
  protected Bitmap getTileImageForMap(String fileId, ITileOrigin tileSource, int x, int y, int zoom, boolean queued, boolean fileExists, boolean cacheOnly) {
    return getTileImageForMap(fileId, tileSource, x, y, zoom, queued, fileExists, cacheOnly, false);
  }


  /**
   * A cache hit returns the bitmap. On a miss the request is built and passed on for loading from
   * disk or network only when fileExists is set, but this call still returns null, so a miss never
   * yields a bitmap here. When queued is true, tileSource must not be null, because its URL is
   * read.
   */
  protected synchronized Bitmap getTileImageForMap(String fileId, ITileOrigin tileSource, int x, int y, int zoom, boolean queued, boolean fileExists, boolean cacheOnly, boolean cacheOnly1) {
    String tileId = null;
    // A given fileId replaces the computed key, so it must follow calculateTileId's naming to hit
    // the memory and disk entries.
    if(fileId == null) {
      tileId = calculateTileId(tileSource, x, y, zoom);
    }else {
      tileId = fileId;
    }
    if (cacheOfImages.getCache(tileId) == null) {
      String tileUrl = queued ? tileSource.getUrlLoadData(x, y, zoom) : null;
      // Type 0 marks a base map tile; a null tileUrl leaves getRequestedImageTile only the disk
      // path.
      MapTileDownloader.TileLoadDownloadRequest req = downloader.new TileLoadDownloadRequest(null, tileUrl, null, tileId, tileSource, x, y, zoom, 0/*mapTile*/);
      if (fileExists)
        return getRequestedImageTile(req);
    } else {
      return cacheOfImages.getCache(tileId);
    }
    return null;
  }
  

  /**
   * Sends a network request for one traffic tile, tagged type 1. Zoom 17 and above share the LV17
   * folder, so zoom 18, x 10, y 20 gives traffic_URL + "LV17/18/10/20.png", while zoom 12 gives
   * "LV12/12/10/20.png".
   */
  public void requestTrafficImage(int x, int y, int zoom ){
    String tileUrl = ResourceManager.traffic_URL;
    if (zoom >= 17)
      tileUrl = tileUrl + "LV17"+ "/" + Integer.toString(zoom)+ "/" + Integer.toString(x)+ "/" + Integer.toString(y) + ".png" ;
    else
      tileUrl = tileUrl + "LV"+Integer.toString(zoom)+"/"+ Integer.toString(zoom)+ "/" + Integer.toString(x)+ "/" + Integer.toString(y) + ".png" ;
    MapTileDownloader.TileLoadDownloadRequest req = downloader.new TileLoadDownloadRequest(null, tileUrl, null, "", null, x, y, zoom, 1/*trafficMap*/);
    if(req.url != null)
      downloader.downloadRequest(req);
    
  }

  /**
   * Uses the same URL scheme as traffic, but under the tile-cache prefix with the bicCompRoad_lv
   * folders, and is tagged type 2.
   */
  public void requestBicycleImage(int x, int y, int zoom  ){
    String tileUrl = ResourceManager.bicycle_URL_REAL;
    if (zoom >= 17)
      tileUrl = tileUrl + "bicCompRoad_lv17"+ "/" + Integer.toString(zoom)+ "/" + Integer.toString(x)+ "/" + Integer.toString(y) + ".png" ;
    else
      tileUrl = tileUrl + "bicCompRoad_lv"+Integer.toString(zoom)+"/"+ Integer.toString(zoom)+ "/" + Integer.toString(x)+ "/" + Integer.toString(y) + ".png" ;
    MapTileDownloader.TileLoadDownloadRequest req = downloader.new TileLoadDownloadRequest(null, tileUrl, null, "", null, x, y, zoom, 2/*bicycleMap*/);
    if(req.url != null)
      downloader.downloadRequest(req);
    
  }
  
  /**
   * Prefers the disk copy: a name listed in nameInFS is read from TILES_PATH_HD. Otherwise the
   * network is used only if the tile is still not in memory and a URL exists. Always returns null;
   * the bitmap is not produced here.
   */
  private Bitmap getRequestedImageTile(MapTileDownloader.TileLoadDownloadRequest req) {
    if (req.tileId == null)
      return null;
    boolean inFS;
    synchronized (nameInFS) {
      inFS = nameInFS.contains(req.tileId);
    }
    if (inFS) {
      req.filepath = this.TILES_PATH_HD + "/" + req.tileId;

      downloader.requestToFileDownload(req);
    } else if (cacheOfImages.getCache(req.tileId) == null && req.url!=null) {
      downloader.downloadRequest(req);
    }
    return null;
  }

  /**
   * The quick exit skips a duplicate only while the list holds at most 30 names; past that a
   * thread is started anyway so trimming can happen, and the thread checks for the duplicate again
   * under the lock.
   */
  public void insertImage(final String name, final Bitmap bmp) {
    synchronized (nameInFS) {
      if (nameInFS.size() <= 30 && nameInFS.contains(name))
        return;
    }

    // Writes off the caller's thread after a 40 ms pause; an interrupt just cuts the pause short.
    Thread t = new Thread() {
      public void run() {
        try {
          sleep(40);
        } catch (InterruptedException e) {
        }
        // The whole trim, check and write runs under the list lock, so writes from several threads
        // are serialized and the list stays in step with the files.
        synchronized (nameInFS) {
        if (nameInFS.size() > 30) {
          // Each pass removes the head of the list, so the ten oldest entries go. The break ends
          // the loop once the list runs out.
          for (int i = 0; i < 10; i++) {
            try {
              File f = new File(TILES_PATH_HD + "/" + nameInFS.get(0));
              f.delete();
              nameInFS.remove(0);
            } catch (Exception e) {
              break;
            }
          }
        }

        // Another thread may have stored the same name during the pause.
        if (nameInFS.contains(name)) {
          return;
        }
        FileOutputStream out;
        try {
          out = new FileOutputStream(TILES_PATH_HD + "/" + name);
          // PNG is lossless, so the quality value 60 has no effect on the output.
          bmp.compress(Bitmap.CompressFormat.PNG, 60, out);
          out.close();

          // The name is recorded only after a successful write. A checked failure such as an
          // IOException is swallowed and leaves the name unlisted, while runtime exceptions are
          // rethrown on this thread.
          nameInFS.add(name);
        } catch (RuntimeException e) {
          throw e;
        } catch (Exception e) {
        }
        }
      }
    };
    t.start();
  }
  
  /**
   * First write wins: a bitmap already cached under fileId is never replaced.
   */
  public void setTileImageFromCache(String fileId, Bitmap bitmap) {
    try {
      synchronized (cacheOfImages) {
        if (cacheOfImages.getCache(fileId) == null) {
          cacheOfImages.putCache(fileId, bitmap);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Stores a traffic tile with the current time; any exception is swallowed. With the defaults, a
   * map holding 7 entries loses its first two keys in insertion order, going down to 5, and the
   * new tile brings it back to 6.
   */
  public void setTafficFromCache(String fileId, Bitmap bitmap) {
    try {
        if (!cacheOfTrafficImages.containsValue(fileId)) {
          
          if(cacheOfTrafficImages.size() > MaxTileNum + AddTileNum) {
            ArrayList<String> mlist = new ArrayList<String>(cacheOfTrafficImages.keySet());
            cacheOfTrafficImages.remove(mlist.get(0));
            cacheOfTrafficImages.remove(mlist.get(1));
          }
          long mtime = System.currentTimeMillis();
          Traffice mTraffice = new Traffice(bitmap, mtime);
          cacheOfTrafficImages.put(fileId, mTraffice);
        }
    } catch (Exception e) {
    }
  }

  
  
  /**
   * Evicts every memory tile; the files in TILES_PATH_HD and nameInFS are left as they are.
   */
  public void removeTileImageFromCache() {
    if (cacheOfImages.getSize()> 0)
    {
      cacheOfImages.allEvict();
    }
  }
  

  /**
   * Leaves cacheOfTrafficImages pointing at a new empty map; exceptions are swallowed.
   */
  public void removeTafficFromCache() {
    try {
  	  ArrayList<String> mlist = new ArrayList<String>(cacheOfTrafficImages.keySet());
  	  for(int i = 0; i < mlist.size(); i++){
         cacheOfTrafficImages.remove(mlist.get(i));
  	  }
  	  cacheOfTrafficImages.clear();
	  cacheOfTrafficImages = null;

  	  cacheOfTrafficImages = new LinkedHashMap<String, Traffice>();
  	  
	} catch (Exception e) {
	}
  }

  public Bitmap getTileImageFromCache(String fileId) {
    try {
      return cacheOfImages.getCache(fileId);
    } catch (Exception e) {
    }
    return null;
  }

  /**
   * Returns null for a missing tile. A tile five or more whole minutes old is removed and also
   * returns null, so the caller has to request it again to show it.
   */
  public Bitmap getTrafficImageFromCache(String fileId) {
    try {

      Traffice mTraffice = cacheOfTrafficImages.get(fileId);
      
      if(mTraffice == null){
        return null;
      }
      
      long nCurrentTime = System.currentTimeMillis();
      
      // age in whole minutes
      double mtime = (nCurrentTime - mTraffice.getloadTime())/1000/60;

      // Integer division truncates before the conversion to double: 299,999 ms gives 4 minutes and
      // the tile is kept, while 300,000 ms gives 5 and it is dropped.
      if(mtime >= 5) {
        cacheOfTrafficImages.remove(fileId);
        System.gc();
        return null;
      }

      return mTraffice.getTrafficeTile();
    } catch (Exception e) {
      return null;
    }
  }
  
  /**
   * Same lookup as the async form, but a miss is sent on to disk or network through
   * getRequestedImageTile; it still returns null on a miss.
   */
  public Bitmap getTileImageForMapSync(String fileId, ITileOrigin tileSource, int x, int y, int zoom, boolean queued) {
    return getTileImageForMap(fileId, tileSource, x, y, zoom, queued, true, true);
  }
  
  /**
   * Same first-write-wins rule as setTileImageFromCache, but without locking on the cache.
   */
  public void setBicycleFromCache(String fileId, Bitmap bitmap) {
    try {
      if (cacheOfBicycleImages.getCache(fileId) == null) {
        cacheOfBicycleImages.putCache(fileId, bitmap);
      }
    }  catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Clears bicycle-road tiles only; the facility cache has its own removal method.
   */
  public void removeBicycleFromCache() {
    if (cacheOfBicycleImages.getSize()> 0)
    {
      cacheOfBicycleImages.allEvict();
    }
  }

  public Bitmap getBicycleImageFromCache(String fileId) {
    try {
      return cacheOfBicycleImages.getCache(fileId);
    } catch (Exception e) {
    }
    return null;
  }
  
//자전거 안전시설물
  public void requestBicyclefacilityImage(int x, int y, int zoom  ){
    // Facility tiles exist only from zoom 15 up; below that the URL is null and no request is
    // sent. Zoom 17 and above share the facility_LV17 folder, and the request is tagged type 3.
    String tileUrl = ResourceManager.bicycle_URL_REAL;
    if (zoom >= 17)
      tileUrl = tileUrl + "facility_LV17"+ "/" + Integer.toString(zoom)+ "/" + Integer.toString(x)+ "/" + Integer.toString(y) + ".png" ;
    else if(zoom >= 15)
      tileUrl = tileUrl + "facility_LV"+Integer.toString(zoom)+"/"+ Integer.toString(zoom)+ "/" + Integer.toString(x)+ "/" + Integer.toString(y) + ".png" ;
    else
      tileUrl = null;
    MapTileDownloader.TileLoadDownloadRequest req = downloader.new TileLoadDownloadRequest(null, tileUrl, null, "", null, x, y, zoom, 3/*BicyclefacilityGpsMap*/);
    if(req.url != null)
      downloader.downloadRequest(req);
    
  }
  
//자전거 안전시설물
  public void setBicyclefacilityFromCache(String fileId, Bitmap bitmap) {
    try {
      if (cacheOfBicyclefacilityImage.getCache(fileId) == null) {
        cacheOfBicyclefacilityImage.putCache(fileId, bitmap);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //자전거 안전시설물
  public void removeBicyclefacilityFromCache() {
    if (cacheOfBicyclefacilityImage.getSize()> 0)
    {
      cacheOfBicyclefacilityImage.allEvict();
    }
  }

  //자전거 안전시설물
  public Bitmap getBicyclefacilityFromCache(String fileId) {
    try {
      return cacheOfBicyclefacilityImage.getCache(fileId);
    } catch (Exception e) {
    }
    return null;
  }

}
