package com.brinolio.sieutocdo.racingengine.texture.utils;

import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.file.FileManager;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.texture.TextureGroup;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;
import com.brinolio.sieutocdo.racingengine.texture.TextureParser;


public class DirectoryAppender {


	/**
	 * Recurses into subdirectories, dots in their names or paths or not; files are taken when
	 * their extension is png or jpg. The mipMap flag is only passed on.
	 */
	public static void append(FileHandle dir, boolean mipMap, TextureGroup result) {
		FileHandle files[] = dir.list();
		// If dir.list returns null this loop throws NullPointerException.
		for (int i = 0; i < files.length; i++) {
			FileHandle file = files[i];
			if (!file.isDirectory()) {
				String ext = file.getExtension();
				if (ext.equals("png") || ext.equals("jpg")) {
					Texture texture = TextureParser.parseSimple(file);
					TextureManager.getInstance().registerTexture(texture);
					// Textures are registered with the manager even when no group is given.
					if (result != null) {
						result.add(texture);
					}
				}
			} else {
				append(file, mipMap, result);
			}
		}
	}

	public static void append(String dir) {
		append(dir, false, null);
	}

	public static void append(String dir, boolean mipMap, TextureGroup result) {
		FileHandle handle = FileManager.getInstance().FileHandle(dir);
		append(handle, mipMap, result);
	}
}
