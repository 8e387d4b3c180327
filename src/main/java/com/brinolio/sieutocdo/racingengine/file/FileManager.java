/*
 * Creates file handles by storage type and holds the AssetManager that asset handles read through;
 * the shared instance is the one kept in Racing.fileManager.
 */
package com.brinolio.sieutocdo.racingengine.file;

import android.content.res.AssetManager;

import com.brinolio.sieutocdo.racingengine.Racing;

public class FileManager {
	
	private AssetManager _assetManager;
	
	public enum FileType{Asset, External, Zip, Absolute, Internal}
	
	public static FileManager getInstance(){
		return Racing.fileManager;
	}
	
	public AssetManager getAssetManager() {
		return _assetManager;
	}
	
	public void setAssetManager(AssetManager assetManager) {
		_assetManager = assetManager;
	}
	
	public FileHandle FileHandle(String path, FileType type){
		FileHandle handle = null;
		
		// Only Asset, External and Internal produce a handle; any other type returns null.
		switch (type) {
		case Asset:
			handle = new AssetFileHandle(path, type);
			break;
		case External:
			handle = new ExternalFileHandle(path, type);
			break;
		case Internal:
			handle = new InternalFileHandle(path, type);
			break;
		}
		
		return handle;
	}
	
	public FileHandle FileHandle(String path){
		return FileHandle(path, FileType.Asset);
	}
	
	public FileHandle GetAbsoluteExternalFileHandle(String path){
		// The true flag makes the path be used as given rather than placed under the external data
		// root.
		return new ExternalFileHandle(path, FileType.External, true);
	}
	
}
