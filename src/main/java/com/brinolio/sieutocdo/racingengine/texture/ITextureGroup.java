package com.brinolio.sieutocdo.racingengine.texture;

/**
 * A texture that holds named or indexed sub textures and sub groups.
 */
public interface ITextureGroup extends ITexture {

	/**
	 * get texture by name
	 * @param key
	 * @return null if can't find it
	 */
	public ITexture getTexture(String key);
	
	
	
	/**
	 * get texture by index
	 * @param index
	 * @return
	 */
	public ITexture getTexture(int index);
	
	/**
	 * get texture group by name
	 * @param key
	 * @return
	 */
	public ITextureGroup getTextureGroup(String key);
	
	/**
	 * query if the group contains a sub texture
	 * @param key
	 * @return
	 */
	public boolean containTexture(String key);
	
	
	/**
	 * query if the group contains a sub texture group
	 * @param key
	 * @return
	 */
	public boolean containTextureGroup(String key);
	
}
