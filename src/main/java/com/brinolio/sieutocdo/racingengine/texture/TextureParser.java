/*
 * Turns an asset URI into Texture objects. A plist or json extension goes to an atlas parser,
 * which may yield many textures. Any other file becomes one texture covering the whole image, with
 * its size read from the image header and its TextureFile reused from the manager when the URI is
 * already cached.
 */
package com.brinolio.sieutocdo.racingengine.texture;

import android.graphics.BitmapFactory;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.file.FileManager;
import com.brinolio.sieutocdo.racingengine.texture.parser.AtlasParserFactory;
import com.brinolio.sieutocdo.racingengine.texture.parser.BaseAtlasParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class TextureParser 
{
   /**
    * This list is shared and cleared on every parse, so a returned list is valid only until the
    * next call.
    */
   private static ArrayList<Texture> textureList = new ArrayList<Texture>();
   
   @SuppressWarnings("unchecked")
   public static ArrayList<Texture> parse(String uri)
   {
	   final FileHandle file = FileManager.getInstance().FileHandle(uri, FileManager.FileType.Asset);
	   textureList.clear();
	   
	   String exten = file.getExtension();
	   if(exten.equals("plist") || exten.equals("json")) 
	   {
		   BaseAtlasParser parser = AtlasParserFactory.parse(file);
		   textureList.addAll(parser.getTextures());
	   } 
	   else 
	   {
		   Texture texture = TextureParser.parseSimple(file);
		   textureList.add(texture);
	   }
	   
	   return textureList;
   }
   
   /**
    * Reads only the image bounds, then names the texture from its path and covers the full image
    * starting at 0,0.
    */
   public static Texture parseSimple(FileHandle fileHandle)
   {
	   BitmapFactory.Options opts = getOptions(fileHandle);
	   
	   String name = generateNameFromUri(fileHandle.getPath());
	   TextureFile file = Racing.textureManager.getTextureFileByUri(fileHandle.getUri());
	   
	   if(file == null) {
		   file = Racing.textureManager.createTextureFile(fileHandle);
	   }
	   
	   return new Texture(name, file, 0, 0, opts.outWidth, opts.outHeight);
   }
   
   /**
    * Takes the part between the last "/" and the last ".". For example "textures/car.png" gives
    * pos 12 and pos2 8, so substring(9, 12) is "car". A path with no dot is returned unchanged,
    * and one with no slash starts at index 0.
    */
   private static String generateNameFromUri(String uri)
   {
	   String fileName = uri;
	   final int pos = fileName.lastIndexOf(".");
	   final int pos2 = fileName.lastIndexOf("/");
	   if (pos != -1)
	   {
	      fileName = fileName.substring(pos2 + 1, pos);
	   }

	   return fileName;
   }
    
   public static BitmapFactory.Options getOptions(FileHandle file)
   {
	   InputStream is = file.read();
	   BitmapFactory.Options opts = new BitmapFactory.Options();
	   // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without allocating
	   // pixels.
	   opts.inJustDecodeBounds = true;
	   BitmapFactory.decodeStream(is, null, opts);
	   // A missing external file gives no stream, and then nothing to close.
	   if (is != null)
	   {
		   try
		   {
			   is.close();
		   }
		   catch (IOException e)
		   {
		   }
	   }
	   
	   return opts;
   }
}
