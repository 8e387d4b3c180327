package com.brinolio.sieutocdo.racingengine.asset;

import com.brinolio.sieutocdo.racingengine.file.FileHandle;

/**
 * Holds only the file handle that a loader reads the asset from.
 */
public class AssetInfo {

	public AssetInfo(FileHandle handle) {
		this.handle = handle;
	}
	
	/**
	 * The file the asset is read from
	 */
	public FileHandle handle;
}
