package com.brinolio.sieutocdo.racingengine.asset.loader;

import com.brinolio.sieutocdo.racingengine.asset.AssetInfo;

import java.io.IOException;

/**
 * Contract for loaders that build an asset from an {@link AssetInfo}
 *
 */
public interface AssetLoader<T> {
	
	
	/**
	 * To load the asset from suitable loader, <br>
	 * This method is generic, it doesn't offer any check, to make sure the caller pass in
	 *   asset info in correct form.
	 *   
	 * @param assetInfo the asset to load
	 * @return the loaded asset
	 * @throws IOException 
	 */
	public T load(AssetInfo assetInfo) throws IOException;
}
