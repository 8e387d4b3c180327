/*
 * Loads textures three ways: a JSON atlas whose image sits beside it at the root, a plist whose
 * key holds an escaped character, and a folder tree on Robolectric's external storage appended to
 * the TextureManager.
 */
package com.brinolio.sieutocdo.racingengine.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.brinolio.sieutocdo.GameDriver;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.file.ExternalFileHandle;
import com.brinolio.sieutocdo.racingengine.file.FileManager;
import com.brinolio.sieutocdo.racingengine.file.StreamFileHandle;
import com.brinolio.sieutocdo.racingengine.texture.parser.AtlasParserFactory;
import com.brinolio.sieutocdo.racingengine.texture.parser.plist.Textures;
import com.brinolio.sieutocdo.racingengine.texture.parser.plist.XMLParser;
import com.brinolio.sieutocdo.racingengine.texture.utils.DirectoryAppender;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextureLoadingTest {

	@Test
	public void anAtlasAtTheRootFindsItsImageBesideIt() {
		// Racing.fileManager is a static field, so a fresh FileManager is set before the atlas
		// resolves its image.
		Racing.fileManager = new FileManager();
		String json = "{\"frames\":{\"wheel.png\":{\"frame\":{\"x\":0,\"y\":0,\"w\":8,\"h\":8},"
				+ "\"rotated\":false,\"trimmed\":false}},\"meta\":{\"image\":\"bikes.png\",\"size\":{\"w\":64,\"h\":64}}}";
		Texture wheel = AtlasParserFactory.parse(new StreamFileHandle("bikes.json", new ByteArrayInputStream(json.getBytes())))
				.getTexture("wheel");
		assertEquals("wheel", wheel.getKey());
		assertEquals("bikes.png", wheel.getTextureFile().getUri());
	}

	@Test
	public void aPlistTextReadInPiecesKeepsAllOfIt() throws Exception {
		String plist = "<plist><dict><key>frames</key><dict><key>nitro&amp;flame.png</key>"
				+ "<dict><key>x</key><integer>4</integer></dict></dict></dict></plist>";
		Textures textures = XMLParser.parse(new StreamFileHandle("fx.plist", new ByteArrayInputStream(plist.getBytes())));
		// SAX may deliver a key's text in several character chunks around &amp;, so all pieces
		// must be joined to give nitro&flame.
		assertEquals(4, textures.getFrame("nitro&flame")._x, 0);
	}

	@Test
	public void foldersUnderADottedFolderAreEntered() throws Exception {
		// The game driver is started so that Racing.app and Racing.fileManager, used below, are
		// set.
		new GameDriver().start();
		// External paths are only usable once Robolectric reports the storage as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The folder name skins.hd holds a dot, and the image sits one level below it, in bikes.
		File bikes = new File(ExternalFileHandle.getTopPath(), "skins.hd/bikes");
		bikes.mkdirs();
		try (InputStream in = Racing.app.getAssets().open("Textures/ModelTextures/Motos/qiliu.png")) {
			// A real PNG from the assets is copied in, so the appended file holds a readable
			// image.
			Files.copy(in, new File(bikes, "red.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		DirectoryAppender.append(Racing.fileManager.FileHandle("skins.hd", FileManager.FileType.External), false, null);
		// The texture is registered under the file name without its extension.
		assertTrue(TextureManager.getInstance().containTexture("red"));
	}
}
