/*
 * Sets up and drives the game's OpenGL ES 1 rendering on top of BaseGraphics. create() builds the
 * 3D scene, its camera and a UI render state, and publishes the scene through the static
 * Racing.scene; the surface callbacks and render() then depend on it. Each frame clears colour and
 * depth, draws the 3D scene, then switches to the UI state and draws the scene views over it.
 * createFonts() fills FontManager from a shared text texture, one TrueType face and a set of
 * bitmap fonts, and the pause and resume hooks act on the text pool it creates. Racing.gl is
 * refreshed on each surface callback so later calls see the current GL handle.
 */
package com.brinolio.sieutocdo;

import android.content.Context;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;

import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.racingengine.BaseGraphics;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.file.FileManager;
import com.brinolio.sieutocdo.racingengine.material.RenderState;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.render.GLES1Renderer;
import com.brinolio.sieutocdo.racingengine.scene.SceneManager;
import com.brinolio.sieutocdo.racingengine.scene.camera.PerspectiveCamera;
import com.brinolio.sieutocdo.racingengine.scene.flat.SimpleRenderer;
import com.brinolio.sieutocdo.racingengine.texture.EmptyTextureFile;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;
import com.brinolio.sieutocdo.racingengine.ui.font.FontManager;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.FontType;
import com.brinolio.sieutocdo.racingengine.ui.font.ttf.TextPool;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RacingGraphics extends BaseGraphics {
	/**
	 * Built once in createUIRenderState() during create() and applied every frame in render(); it
	 * stays null until create() has run.
	 */
	private RenderState uiRenderState;
	
	public RacingGraphics(Context context, GLSurfaceView surfaceView) {
		super(context, surfaceView);
	}

	@Override
	public void create() {
		Shared.menuManager().fontGroup.load();

		createUIRenderState();

		// The renderer is cast to GLES1Renderer, so this setup throws ClassCastException if the
		// render manager holds any other renderer; it receives whatever Racing.gl holds at this
		// moment, which the surface callbacks assign.
		SceneManager scene = new SceneManager();
		((GLES1Renderer) scene.getRenderManager().getRenderer())
				.setGL(Racing.gl);
		PerspectiveCamera cam = new PerspectiveCamera();
		cam.setView(new Vector3f(), new Vector3f(0, 100, 100));
		cam.setViewport(Racing.graphics.getWidth(), Racing.graphics.getHeight());
		scene.getRenderManager().setCamera(cam);
		// The surface callbacks and render() dereference Racing.scene with no null check, so they
		// rely on this assignment having happened first.
		Racing.scene = scene;

		Racing.uiSceneManager.switchTo("CoverScene", false);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Assigned before super so that anything reached through the base callback that reads
		// Racing.gl already sees this handle.
		Racing.gl = gl;
		super.onSurfaceChanged(gl, width, height);
		// The flat renderer's GL parameters and the scene's default render state are reapplied on
		// both surface creation and surface change.
		SimpleRenderer.getInstance().setDefaultParameter(gl);
		Racing.scene.getRenderManager().setDefaultRenderState();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Racing.gl = gl;
		super.onSurfaceCreated(gl, config);
		SimpleRenderer.getInstance().setDefaultParameter(gl);
		Racing.scene.getRenderManager().setDefaultRenderState();
	}

	@Override
	public void loadGLResource() {
		Racing.textureManager.reloadTextures();
	}

	@Override
	public void onResize() {
		Racing.sceneViewManager.onResize();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The text pool is only created by creatTextPool() in createFonts(), so the null check
		// lets pause and resume run before any pool exists.
		if (FontManager.getInstance().getTextPool() != null) {
			FontManager.getInstance().getTextPool().resign();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (FontManager.getInstance().getTextPool() != null) {
			FontManager.getInstance().getTextPool().resign();
		}
	}

	@Override
	public void render(GL10 gl) {
		// Masks are switched back on before clearing because glClear honours the depth and colour
		// write masks; the UI state applied at the end of the previous frame turns depth writes
		// off, so without this the depth buffer would keep last frame's values.
		gl.glDepthMask(true);
		gl.glColorMask(true, true, true, true);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		Racing.scene._renderScene();

		// From here on depth test and depth write are off, so the UI drawn next lands over the 3D
		// image purely in draw order.
		Racing.scene.getRenderManager().getRenderer()
				.applyRenderState(uiRenderState);

		SimpleRenderer.getInstance().reset();
		Racing.sceneViewManager.draw(gl);
	}

	/**
	 * Depth is ignored so UI elements never get hidden by scene geometry; premultiplied-alpha
	 * blending expects UI colours already multiplied by their alpha.
	 */
	private void createUIRenderState() {
		uiRenderState = new RenderState();
		uiRenderState.setDepthTest(false);
		uiRenderState.setDepthWrite(false);
		uiRenderState.setBlendMode(RenderState.BlendMode.PremultAlpha);
	}

	public void createFonts() {
		FontManager.reset();
		// The texture spans the wrapped size of this 512x512 empty file and is registered and
		// loaded before creatTextPool() receives it, so the text pool is built on a texture that
		// already exists.
		EmptyTextureFile f = new EmptyTextureFile("fonts/textbuffer.jpg",
				512, 512);
		Texture t = new Texture("fonts/textbuffer", f, 0, 0,
				f.getWrappedWidth(), f.getWrappedHeight());

		TextureManager.getInstance().registerTextureFile(f);
		TextureManager.getInstance().registerTexture(t);

		t.load();

		TextPool textPool = FontManager.getInstance().creatTextPool(t);
		// create font
		textPool.addFont("arial_0", Typeface.createFromAsset(FileManager
				.getInstance().getAssetManager(), "Fonts/arial_0.ttf"));

		// Each bitmap font in this run follows the same steps: parse the .fnt and .png pair, name
		// it by its .fnt path, attach the texture the texture manager holds under the file's base
		// name, then register it with FontManager.
		BitmapFont bf = new BitmapFont(FontType.Angle,
				FileManager.getInstance().FileHandle("Fonts/enter_sansman.fnt"),
				FileManager.getInstance().FileHandle("Fonts/enter_sansman.png"));

		bf.name = "Fonts/enter_sansman.fnt";
		bf.fontTexture = TextureManager.getInstance().getTexture(
				"enter_sansman");

		FontManager.getInstance().registFont(bf);
		
		bf = new BitmapFont(FontType.Angle,
				FileManager.getInstance().FileHandle("Fonts/car_name.fnt"),
				FileManager.getInstance().FileHandle("Fonts/car_name.png"));

		bf.name = "Fonts/car_name.fnt";
		bf.fontTexture = TextureManager.getInstance().getTexture(
				"car_name");

		FontManager.getInstance().registFont(bf);
		
		
		bf = new BitmapFont(FontType.Angle,
				FileManager.getInstance().FileHandle("Fonts/store_coin.fnt"),
				FileManager.getInstance().FileHandle("Fonts/store_coin.png"));

		bf.name = "Fonts/store_coin.fnt";
		bf.fontTexture = TextureManager.getInstance().getTexture(
				"store_coin");

		FontManager.getInstance().registFont(bf);
		
		bf = new BitmapFont(FontType.Angle,
				FileManager.getInstance().FileHandle("Fonts/store_price.fnt"),
				FileManager.getInstance().FileHandle("Fonts/store_price.png"));

		bf.name = "Fonts/store_price.fnt";
		bf.fontTexture = TextureManager.getInstance().getTexture(
				"store_price");

		FontManager.getInstance().registFont(bf);
		
		bf = new BitmapFont(FontType.Angle,
				FileManager.getInstance().FileHandle("Fonts/Arial_Italic.fnt"),
				FileManager.getInstance().FileHandle("Fonts/Arial_Italic.png"));

		bf.name = "Fonts/Arial_Italic.fnt";
		bf.fontTexture = TextureManager.getInstance().getTexture(
				"Arial_Italic");

		FontManager.getInstance().registFont(bf);
		
		bf = new BitmapFont(FontType.Angle,
				FileManager.getInstance().FileHandle("Fonts/Arial_Regular.fnt"),
				FileManager.getInstance().FileHandle("Fonts/Arial_Regular.png"));

		bf.name = "Fonts/Arial_Regular.fnt";
		bf.fontTexture = TextureManager.getInstance().getTexture(
				"Arial_Regular");

		FontManager.getInstance().registFont(bf);
		
		bf = new BitmapFont(FontType.Angle,
				FileManager.getInstance().FileHandle("Fonts/store_price.fnt"),
				FileManager.getInstance().FileHandle("Fonts/store_price.png"));

		bf.name = "Fonts/store_price.fnt";
		bf.fontTexture = TextureManager.getInstance().getTexture(
				"store_price");

		FontManager.getInstance().registFont(bf);

		// hud number

		bf = new BitmapFont(
				TextureManager
						.getInstance()
						.getTextureByName(
								"Fonts/number/shuzi_03".split("/")[2]),
				"0123456789", 10, -5);

		// The font above takes its texture from the third path segment of this name:
		// "Fonts/number/shuzi_03".split("/") gives Fonts, number, shuzi_03, so index 2 is
		// shuzi_03; the count argument matches the glyph string's ten digits.
		bf.name = "Fonts/number/shuzi_03";

		FontManager.getInstance().registFont(bf);

		bf = new BitmapFont(
				TextureManager
						.getInstance()
						.getTextureByName(
								"Fonts/number/shuzi_01".split("/")[2]),
				"0123456789", 10, -6);

		bf.name = "Fonts/number/shuzi_01";

		FontManager.getInstance().registFont(bf);

		// score num
		bf = new BitmapFont(
				TextureManager
						.getInstance()
						.getTextureByName(
								"Fonts/number/score_num".split("/")[2]),
				"0123456789", 10, -6);

		bf.name = "Fonts/number/score_num";

		FontManager.getInstance().registFont(bf);

		bf = new BitmapFont(
				TextureManager
						.getInstance()
						.getTextureByName(
								"Fonts/number/boost_num".split("/")[2]),
				"x0123456789", 11, -4);

		// boost_num puts x ahead of the digits, so its glyph string has 11 characters and the
		// count argument is 11.
		bf.name = "Fonts/number/boost_num";

		FontManager.getInstance().registFont(bf);

		bf = new BitmapFont(
				TextureManager
						.getInstance()
						.getTextureByName(
								"Fonts/number/chart_rank_num".split("/")[2]),
				"0123456789", 10, -6);

		bf.name = "Fonts/number/chart_rank_num";

		FontManager.getInstance().registFont(bf);

		bf = new BitmapFont(
				TextureManager
						.getInstance()
						.getTextureByName(
								"Fonts/number/chart_score_num".split("/")[2]),
				"0123456789", 10, -4);

		bf.name = "Fonts/number/chart_score_num";

		FontManager.getInstance().registFont(bf);
	}
}
