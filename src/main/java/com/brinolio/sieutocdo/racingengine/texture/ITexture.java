package com.brinolio.sieutocdo.racingengine.texture;

/**
 * A texture or group that can be looked up by its key.
 */
public interface ITexture{
	
	/**
	 * return the name of texture 
	 * the name could be an image file name or any group's name
	 * @return
	 */
	public String getKey();
	/**
	 * set the name of texture
	 */
	public void setKey(String name);
	/**
	 * get the type of texture
	 * @return
	 */
	TextureType getType();
	
	/**
	 * load texture into texutre cache and upload into hardware, need to call
	 * unload once texture disposed for both cache and hardware
	 */
	public void load();

	/**
	 * unload texture from texture cache and remove texture from hardware
	 */
	public void unload();
	

	/**
	 * register a texture into texture cache so the texture manager can retrieve
	 * it by name
	 */
	public void register();
	
	
	/**
	 * once state of texture is unloaded / unregistered, it should release any 
	 * internal resources, such as internal buffer/file handle, etc.
	 */
	public void clear();
}
