/*
 * Acts as the process-wide registry and loader for textures. It parses texture descriptions into
 * named Texture objects and keeps them with their backing TextureFiles in two caches. Load and
 * unload requests are queued under a lock, and updateTextures later drains them, uploading a file
 * when its reference count goes from 0 and deleting it from the GPU when the count returns to 0. A
 * load and an unload of the same texture that are both still queued cancel each other out.
 */
package com.brinolio.sieutocdo.racingengine.texture;

import android.util.Log;

import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class TextureManager 
{
	public static final boolean PRINT_TEXTURE_LOAD_INFO = false;
	
	private static TextureManager _instance = null;
	
    /**
     * Counts TextureFiles currently uploaded to the GPU, rising on each first upload and falling
     * on each delete.
     */
    private int loadCount = 0;
    private boolean loadCountChanged = false;
    
	/**
	 * When true, updateTextures stops the load pass after about 30 ms so that a single call does
	 * not stall.
	 */
	public  boolean loadDynamic = false;
	
    private final TextureCache textureCache = new TextureCache();
    private final TextureFileCache textureFileCache = new TextureFileCache(); 
    
    private final ArrayList<Texture> loadList = new ArrayList<Texture>();
    private final ArrayList<Texture> unloadList = new ArrayList<Texture>();    
    private final ReentrantLock lock = new ReentrantLock();
    
	private TextureManager()
    {
		
    };
    
    /**
     * Creates the instance lazily with a synchronized double check, so concurrent first calls
     * share one manager.
     */
    public static TextureManager getInstance()
    {
    	if(_instance == null) {
    		synchronized (TextureManager.class) {
				if(_instance == null) {
					_instance = new TextureManager();
				}					
			}
    	}
    	
    	return _instance;
    }

    //-------------------------------------------------------------------
    // static texture data
    //-------------------------------------------------------------------
    
	public void parseTextures(String... uris)
    {
    	for(String uri : uris)
    	{
    		parseTexture(uri);
    	}
    }
    
    public void parseTextureArray(String[] uris)
    {
    	parseTextureArray(uris, null);
    }
    
    public void parseTexture(String uri)
    {
    	parseTexture(uri, null);
    }
    
    public void parseTextureArray(String[] uris, TextureGroup group)
    {
    	for(int i = 0; i < uris.length; i++)
    	{
    		String uri = uris[i];
    		parseTexture(uri, group);
    	}
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public void parseTexture(String uri, TextureGroup group)
    {
    	ArrayList<Texture> textures = TextureParser.parse(uri);
    	
    	for(int j = 0, size = textures.size(); j < size; j++)
    	{
    		Texture texture = textures.get(j);
    		registerTexture(texture);    
    		
    		if(group != null)
    			group.add(texture);
    	}
    }
    
    public boolean containTexture(String name)
    {
    	return textureCache.cache.containsKey(name);
    }
    
    public Texture getTexture(String name)
    {
    	return getTextureByName(name);
    }
    
    /**
     * Returns null and logs when the name is unknown or belongs to a texture group, so callers
     * must handle null.
     */
    public Texture getTextureByName(String name)
    {
    	ITexture texture = textureCache.getByName(name);
    	
    	if(texture != null && (texture instanceof Texture))
    		return (Texture)texture;
    	else{
			LogUtil.d(this,  "can't get texture: " + name);
			return null;
		}
    }
    
    /**
     * On a duplicate key the first texture stays cached and the newcomer is only logged, never
     * stored.
     */
    public void registerTexture(ITexture texture)
    {
    	if(textureCache.cache.containsKey(texture.getKey())) {
    		Log.e("textureManger", "texture already in cache: " + texture.getKey());
    	} else {
    		textureCache.put(texture);
    	}
    }
        
    public void registerTextureFile(TextureFile tex)
    {
		textureFileCache.put(tex);
    }
    
    public boolean containTextureFile(String name)
    {
    	return textureFileCache.cache.containsKey(name);
    }
    
    public TextureFile getTextureFileByUri(String uri)
    {
    	return textureFileCache.getByUri(uri);
    }
    
    public TextureFile createTextureFile(FileHandle fileHandle)
    {
    	return textureFileCache.create(fileHandle);
    }
    
    public TextureFile createTextureFile(FileHandle fileHandle, int w, int h)
    {
    	return textureFileCache.create(fileHandle, w, h);
    }
        
    public void updateTextures()
    {
    	// tryLock makes a call return at once while load, unload or reload holds the lock, and the
    	// queued work is left for a later call.
    	if(lock.tryLock())
    	{
    		try{
    			updateTexturesImpl();
    		}finally{
    			lock.unlock();
    		}
    	}
    }
    
    private void updateTexturesImpl()
    {
    	long beginTime = System.currentTimeMillis();

        // Both passes walk backwards so that remove(i) never shifts an entry still to be visited.
        for(int i = loadList.size() - 1; i >= 0; i--)
        {
        	final Texture texture = loadList.get(i);
        	final TextureFile textureFile = texture.getTextureFile();
        	
        	// A file shared by several textures is uploaded only for its first user. For example,
        	// two queued textures on one atlas file give one upload and a refCount of 2.
        	if(textureFile.getRefCount() == 0)
        	{
        		textureFile.uploadToHardware();
        		
        		loadCount++;
        		loadCountChanged = true;
        	}
        	
        	textureFile.increaseRefCount();
        	loadList.remove(i);
        	
        	if(loadDynamic && (System.currentTimeMillis() - beginTime) > 30) {
        		// An early return also skips the unload pass for this call, so unloads wait until
        		// the load queue drains within the time budget.
        		return;
        	}
        }
    	
    	for(int i = unloadList.size() - 1; i >= 0; i--)
    	{
    		Texture texture = unloadList.get(i);
        	TextureFile textureFile = texture.getTextureFile();
        	
        	textureFile.decreaseRefCount();
        	unloadList.remove(i);
        	
        	// The GPU copy is deleted only when the last user releases the file, after which its
        	// bind id is reset so a later load uploads it afresh.
        	if(textureFile.getRefCount() == 0)
        	{
        		TextureUtil.deleteTextureFromHardware(textureFile);
        		loadCount--;
        		loadCountChanged = true;
        		textureFile.resetGlBindId();
        	}
    	}
    }
    
    public void load(final Texture texture)
    {
    	final ReentrantLock lock = this.lock;
    	lock.lock();
    	try
    	{
    		// Unloading a texture that is still queued for unload and then loading it just cancels
    		// the pending unload, leaving the ref counts untouched.
    		int index = unloadList.indexOf(texture);
        	if(index != -1) {
        		unloadList.remove(index);
        	} else {
        		loadList.add(texture);
        	}
    	}finally {
    		lock.unlock();
    	}
    }
    
    public void unload(Texture texture)
    {
    	final ReentrantLock lock = this.lock;
    	lock.lock();
    	try
    	{
    		int index = loadList.indexOf(texture);
    		
    		if(index != -1) {
    			loadList.remove(index);
    		} else {
    			unloadList.add(texture);
    		}
    	}finally {
    		lock.unlock();
    	}
    }
    
    public void setLoadDynamic(boolean dynamic)
    {
    }
    
    /**
     * Reports only whether the load queue is empty, so pending unloads do not count.
     */
    public boolean isAllTextureLoaded() {
    	return loadList.size() == 0;
    }
        
    /**
     * Calls uploadToHardware again on every cached file whose refCount is above zero, under the
     * lock so that no queue update runs meanwhile. Files with no users are left unloaded.
     */
    public void reloadTextures()
    {
    	final ReentrantLock lock = this.lock;
    	lock.lock();
    	try{
        	HashMap<String, TextureFile> files = textureFileCache.cache;
        	for(Iterator<Map.Entry<String, TextureFile>> iter = files.entrySet().iterator(); iter.hasNext(); ) {
    			Map.Entry<String, TextureFile> entry = iter.next();
    			TextureFile textueFile = entry.getValue();
    			
    			if(textueFile.getRefCount() > 0){
    				textueFile.uploadToHardware();
    			}
    		}
    	}finally {
    		lock.unlock();
    	}
    }
        
	/**
	 * Drops the singleton, and the next getInstance builds a manager with empty caches and queues.
	 */
	public static void reset() 
	{
	   _instance = null;
	}
	
}
