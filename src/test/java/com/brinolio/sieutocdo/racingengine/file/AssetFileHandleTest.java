/*
 * Exercises handles made by the file manager: asset paths, extensions, parents, children and the
 * error for a missing asset; a suffix listing of the bundled fonts; and external handles under an
 * absolute root or the external top path. The first two tests put their manager in
 * Racing.fileManager, and the third sets an activity as Racing.app before making handles.
 */
package com.brinolio.sieutocdo.racingengine.file;

import static org.junit.Assert.*;

import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.racingengine.Racing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetFileHandleTest {

	@Test
	public void assetPathsExtensionsAndCacheKeys() {
		FileManager fm = new FileManager();
		fm.setAssetManager(RuntimeEnvironment.getApplication().getAssets());
		Racing.fileManager = fm;

		FileHandle image = fm.FileHandle("Textures/menus/play_a.png");
		assertEquals("png", image.getExtension());
		// the texture file cache is filled by getUri() and searched by getPath()
		assertEquals(image.getPath(), image.getUri());
		assertEquals("Textures/menus/play_a.png", "" + image);
		assertEquals(FileManager.FileType.Asset, image.getType());
		assertEquals("Textures/menus", image.parent().getPath());
		// A name with no dot has an empty extension, and a dot in a folder name does not count as
		// one.
		assertEquals("", fm.FileHandle("Textures").getExtension());
		assertEquals("plist", fm.FileHandle("a.b/atlas.plist").getExtension());

		// The parent of a top-level asset is the asset root, with an empty path; child() turns
		// backslashes into slashes.
		FileHandle root = fm.FileHandle("atlas.plist").parent();
		assertEquals("", root.getPath());
		assertEquals("Fonts/car_name.fnt", root.child("Fonts\\car_name.fnt").getPath());
		assertEquals("Fonts/car_name.fnt", fm.FileHandle("Fonts").child("car_name.fnt").getUri());

		// Reading a missing asset throws a RuntimeException whose message names the path.
		try {
			fm.FileHandle("Models/none.data").read();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("Models/none.data"));
		}
	}

	@Test
	public void aListingBySuffixGivesOnlyTheMatchingFiles() {
		FileManager fm = new FileManager();
		fm.setAssetManager(RuntimeEnvironment.getApplication().getAssets());
		Racing.fileManager = fm;

		FileHandle[] fonts = fm.FileHandle("Fonts").list(".fnt");
		// Six .fnt files are expected among the bundled Fonts assets.
		assertEquals(6, fonts.length);
		for (FileHandle font : fonts)
			assertEquals("fnt", font.getExtension());
	}

	@Test
	public void externalChildrenAndParentsResolveUnderTheirHandlesRoot() {
		Racing.app = Robolectric.buildActivity(GameActivity.class).get();
		FileManager fm = new FileManager();

		FileHandle pictures = fm.GetAbsoluteExternalFileHandle("/sdcard/pictures");
		assertEquals("/sdcard/pictures/ann.png", pictures.child("ann.png").getFile().getPath());
		FileHandle saved = fm.FileHandle("saves/account", FileManager.FileType.External);
		// An external handle's parent stays under the external top path.
		assertEquals(ExternalFileHandle.getTopPath() + "/saves", saved.parent().getFile().getPath());
	}
}
