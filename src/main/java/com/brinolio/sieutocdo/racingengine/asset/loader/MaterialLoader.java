/*
 * Builds materials from a block-structured text file: load parses the asset's file into a
 * Statement tree, and getMaterial turns each statement of type material into a Material. Each
 * material holds its queue, transparency and depth settings, plus passes made by readPass.
 * readTextureUnit fills each texture unit with frames from TextureManager and a scale. Every
 * top-level child is registered with MaterialManager. Instances come only from the lazily created
 * singleton.
 */
package com.brinolio.sieutocdo.racingengine.asset.loader;

import com.brinolio.sieutocdo.racingengine.asset.AssetInfo;
import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.file.parserutils.blockparser.BlockLanagerParser;
import com.brinolio.sieutocdo.racingengine.file.parserutils.blockparser.KeyValue;
import com.brinolio.sieutocdo.racingengine.file.parserutils.blockparser.Statement;
import com.brinolio.sieutocdo.racingengine.material.Material;
import com.brinolio.sieutocdo.racingengine.material.MaterialManager;
import com.brinolio.sieutocdo.racingengine.material.Pass;
import com.brinolio.sieutocdo.racingengine.material.TextureUnitState;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;

import java.io.IOException;

public class MaterialLoader implements AssetLoader<Material> {

	/**
	 * Stays null until the first getInstance call creates it.
	 */
	private static MaterialLoader INSTANCE;
	
	private MaterialLoader(){
		
	}
	
	/**
	 * Adds texture_frames entries first, then the unit's own texture key, so frame order follows
	 * that sequence.
	 */
	private void readTextureUnit(Statement state, TextureUnitState unit) {
		for (Statement childState: state.childStatement) {
			if (childState.type.equals("texture_frames")) {
				for (KeyValue kv : childState.keyValues) {
					if (kv.key.equals("texture")) {
						// Only the name before the first dot is kept, so "wheel.png" looks up
						// "wheel".
						Texture frame = TextureManager.getInstance().getTextureByName(kv.value.split("\\.")[0]);
						unit.addTextureFrame(frame);
					}
				}
			}
		}
		
		for (KeyValue kv: state.keyValues) {
			if (kv.key.equals("texture")) {
				// Unlike texture_frames entries, the value is used whole, including any extension.
				Texture frame = TextureManager.getInstance().getTextureByName(kv.value);
				unit.addTextureFrame(frame);
			} else if (kv.key.equals("scale")) {
				// "2 0.5" sets U=2 and V=0.5, while "3" sets both to 3; non-numeric text throws
				// NumberFormatException.
				String[] values = kv.value.split("\\s+");
				if (values.length > 1) {
					float scaleU = Float.valueOf(values[0]);
					float scaleV =  Float.valueOf(values[1]);
					unit.setTextureScale(scaleU, scaleV);
				} else {
					float scale = Float.valueOf(values[0]);
					unit.setTextureScale(scale, scale);
				}
			}
		}
	}
	
	/**
	 * Only texture_unit children are read, and units are added in file order; other child types
	 * are ignored.
	 */
	private void readPass(Statement state, Pass pass) {
		for (Statement childState : state.childStatement) {
			if (childState.type.equals("texture_unit")) {
				TextureUnitState unit = new TextureUnitState();
				readTextureUnit(childState, unit);
				pass.addTextureUnit(unit);
			}
		}
	}
	
	/**
	 * Returns null for any statement whose type is not material. Unknown keys are skipped,
	 * depth_func is accepted but has no effect, and Boolean.valueOf gives false for anything but
	 * "true" in any case.
	 */
	private Material getMaterial(Statement state) {
		Material material = null;
		
		if (state.type.equals("material")) {
			material = new Material(state.name);
			
			for(KeyValue kv: state.keyValues) {
				if (kv.key.equals("queue_id")) {
					// Integer.valueOf throws NumberFormatException on non-integer text.
					material.setQueueID(Integer.valueOf(kv.value));
				} else if (kv.key.equals("transparent")) {
					material.setTransparent(Boolean.valueOf(kv.value));
				} else if (kv.key.equals("depth_write")) {
					material.setDepthWrite(Boolean.valueOf(kv.value));
				} else if (kv.key.equals("depth_func")) {
					// do nothing by now
				} else if (kv.key.equals("depth_test")) {
					material.setDepthTest(Boolean.valueOf(kv.value));
				}
			}
			
			for(Statement childState : state.childStatement) {
				if (childState.type.equals("pass")) {
					Pass pass = new Pass();
					readPass(childState, pass);
					material.addPass(pass);
				}
			}
			return material;
		}
		
		return material;
	}
	
	@Override
	public Material load(AssetInfo assetInfo) {
		FileHandle handle = assetInfo.handle;
		Statement state;
		try {
			// Reads and parses the whole file; an IOException becomes an Error, so load declares
			// no checked exception.
			state = BlockLanagerParser.getInstance()
					.parse(handle.read());
		} catch (IOException e) {
			throw new Error(e);
		}

		for (Statement childState : state.childStatement) {
			Material material  = getMaterial(childState);
			// Children that are not materials produce null, and that null is still passed to
			// registerMaterial.
			MaterialManager.getInstance().registerMaterial(material);
		}

		// The root is converted too, so this returns null unless the root itself has type
		// material.
		return getMaterial(state);
	}

	public static MaterialLoader getInstance() {
		if (INSTANCE==null) {
			INSTANCE =new MaterialLoader();
		}
		return INSTANCE;
	}
}
