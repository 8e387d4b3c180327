/*
 * Builds a tree of textures and nested groups that can be loaded, unloaded, cleared and searched
 * by key as one unit. Each operation handles the direct textures first and then passes the same
 * call down to each child group, so the whole subtree is covered. The texture list exists from
 * construction, while the group list is created only on the first group add, which is why every
 * group pass checks it for null.
 */
package com.brinolio.sieutocdo.racingengine.texture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextureGroup implements ITextureGroup
{
	public static String DEFAULT_TEXTURE_GROUP_NAME = "general";
	
	private boolean loaded = false;
	/**
	 * Stays null until add(ITextureGroup) is first called.
	 */
	private ArrayList<ITexture> childTextures = null;
	private ArrayList<ITextureGroup> childTextureGroups = null;
	/**
	 * Serves as this group's key, defaulting to "general" when the no-argument constructor is
	 * used.
	 */
	private String groupName = DEFAULT_TEXTURE_GROUP_NAME;
	
	public TextureGroup()
	{
		childTextures = new ArrayList<ITexture>();
	}

	public TextureGroup(String name)
	{
		this();
		this.groupName = name;
	}
	
	public void add(ITexture texture)
	{
		childTextures.add(texture);
	}
	
	public void add(ITexture[] textures)
	{
		childTextures.addAll(Arrays.asList(textures));
	}

	public void add(List<ITexture> textures)
	{
		childTextures.addAll(textures);
	}

	public void add(ITextureGroup group)
	{
		if(childTextureGroups == null)
			childTextureGroups = new ArrayList<ITextureGroup>();
		
		childTextureGroups.add(group);
	}
	
	/**
	 * The texture must be a direct child, because otherwise indexOf returns -1 and remove(-1)
	 * throws IndexOutOfBoundsException.
	 */
	public void remove(ITexture texture)
	{
		childTextures.remove(childTextures.indexOf(texture));
	}

	/**
	 * This needs at least one group added first, since the group list is null until then, and the
	 * group must be a direct child.
	 */
	public void remove(ITextureGroup group)
	{
		childTextureGroups.remove(childTextureGroups.indexOf(group));
	}

	/**
	 * Loads direct textures before descending into child groups. Each ITexture.load decides for
	 * itself how loading happens.
	 */
	public void load()
	{
		for (int i = 0, size = childTextures.size(); i < size; i++)
		{
			ITexture texture = childTextures.get(i);
			texture.load();
		}

		if(childTextureGroups != null)
		{
			for (int i = 0; i < childTextureGroups.size(); i++)
			{
				ITextureGroup group = childTextureGroups.get(i);
				group.load();
			}
		}
	}

	public void unload()
	{
		for (int i = 0; i < childTextures.size(); i++)
	    {
			ITexture texture = childTextures.get(i);
			texture.unload();
	    }
		
		if(childTextureGroups != null)
		{
			for (int i = 0; i < childTextureGroups.size(); i++)
			{
				ITextureGroup group = childTextureGroups.get(i);
				group.unload();
			}
		}
	}
	
	/**
	 * Matches on getKey with equals, first among direct textures and then recursively in each
	 * child group, stopping at the first hit. A null key on any child texture throws
	 * NullPointerException.
	 */
	public boolean containTexture(String name)
	{
		boolean found = false;
		
		for (int i = 0; i < childTextures.size(); i++)
	    {
	    	if(childTextures.get(i).getKey().equals(name)) {
	    		found = true;
	    		break;
	    	}
	    }
		
		if(!found && childTextureGroups != null)
		{
			for (int i = 0; i < childTextureGroups.size(); i++)
		    {
		    	if(childTextureGroups.get(i).containTexture(name)) {
		    		found = true;
		    		break;
		    	}
		    }
		}
		
		return found;
	}

	/**
	 * Searches in the same order as containTexture and returns the first match. A direct texture
	 * wins over a same-named texture deeper in the tree.
	 */
	public ITexture getTexture(String name)
	{
		for (int i = 0; i < childTextures.size(); i++)
	    {
	    	ITexture texture = childTextures.get(i);
	    	if(texture.getKey().equals(name)) {
	        	return texture;
	    	}
	    }
		
		if(childTextureGroups != null)
		{
			for (int i = 0; i < childTextureGroups.size(); i++)
		    {
		    	ITexture texture = childTextureGroups.get(i).getTexture(name);
		    	if(texture != null) {
		    		return texture;
		    	}
		    }
		}
		
		return null;
	}

	/**
	 * Only direct textures are indexed here, and any index outside 0..size-1 returns null rather
	 * than throwing.
	 */
	public ITexture getTexture(int index) 
	{
		if(index < childTextures.size() && index >= 0)
			return childTextures.get(index);
		
		return null;
	}
	
	/**
	 * Checks every direct child group's key first and only then recurses into each child. A name
	 * that matches at depth one is therefore found before any deeper match.
	 */
	public boolean containTextureGroup(String name) 
	{
		if(childTextureGroups != null)
		{
			for (int i = 0; i < childTextureGroups.size(); i++)
		    {
		    	if(childTextureGroups.get(i).getKey().equals(name)) {
		    		return true;
		    	}
		    }
		}
		
		if(childTextureGroups != null)
		{
			for (int i = 0; i < childTextureGroups.size(); i++)
		    {
		    	if(childTextureGroups.get(i).containTextureGroup(name)) {
		    		return true;
		    	}
		    }
		}
		
		return false;
	}

	public ITextureGroup getTextureGroup(String name) 
	{
		if(childTextureGroups != null)
		{
			for (int i = 0; i < childTextureGroups.size(); i++)
		    {
		    	if(childTextureGroups.get(i).getKey().equals(name)) {
		        	return childTextureGroups.get(i);
		    	}
		    }
		}
		
		if(childTextureGroups != null)
		{
			for (int i = 0; i < childTextureGroups.size(); i++)
		    {
		    	ITextureGroup group = childTextureGroups.get(i).getTextureGroup(name);
		    	if(group != null) {
		    		return group;
		    	}
		    }
		}
		
		return null;
	}
	
	/**
	 * Clears every texture and subgroup in the tree and marks this group as not loaded.
	 */
	public void clear() 
	{
		for (int i = 0; i < childTextures.size(); i++)
	    {
	    	childTextures.get(i).clear();
	    }
		
		if(childTextureGroups != null)
		{
			for (int i = 0; i < childTextureGroups.size(); i++)
		    {
		    	childTextureGroups.get(i).clear();
		    }
		}
		
		this.loaded = false;
	}
	
	@Override
	public String getKey() {
		return this.groupName;
	}

	@Override
	public void setKey(String key) {
		this.groupName = key;
	}

	@Override
	public TextureType getType() {
		return TextureType.TextureGroup;
	}

	@Override
	public void register() {
		TextureManager.getInstance().registerTexture(this);
	}
}
