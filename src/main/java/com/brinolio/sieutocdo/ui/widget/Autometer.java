package com.brinolio.sieutocdo.ui.widget;

import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.font.FontManager;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;

/**
 * Speedometer widget that turns a speed value into a rotation of a pointer sprite drawn over a
 * dial background. accUp and accDown step the speed by span and clamp it before calling setSpeed,
 * which derives the angle. The inner Trapezoid builds a ring of font-glyph tiles through
 * CircTileFiller and fills the first part with tile glyphs and the rest with background glyphs, in
 * proportion to a speed.
 */
public class Autometer extends AbstractWidget
{

	private float _speed;

	private float _maxSpeed = 200;
	private float _minSpeed = 100;
	private float _maxAngle = 160;

	private int[] _tiles;
	private Sprite _background;
	private Sprite _pointer;

	private float mPointerAngle;

	private int _tileCount = 20;
	float span = 10;

	public Autometer()
	{
		setWidthHeight(162, 162);
		// Glyph ids per tile position: ten 0s, five 1s, then 2s; the array is longer than
		// _tileCount.
		_tiles = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };

		_background = new Sprite("biaopan_bg");
		addChild(_background);
		_pointer = new Sprite("pointer");
		// A negative y anchor puts the rotation pivot outside the sprite.
		_pointer.setAnchorPoint(0.5f, -0.6f);
		addChild(_pointer);

	}

	@Override
	public void layoutSelf()
	{
		super.layoutSelf();
		_pointer.setPosition(_width / 2, 26);
	}

	public void accUp()
	{
		_speed += span;
		// Above the maximum the speed settles just below it by a random amount up to span, so
		// holding acceleration makes the pointer jitter near the top, for example 200 minus 3.7
		// gives 196.3.
		if ( _speed > _maxSpeed )
			_speed = _maxSpeed - FastMath.nextRandomFloat() * span;
		setSpeed((int) _speed);
	}

	public void accDown()
	{
		_speed -= span;
		if ( _speed < _minSpeed )
			_speed = _minSpeed;
		setSpeed((int) _speed);
	}

	/**
	 * The angle grows linearly with speed and is shifted by -140 degrees: 100 gives 80 - 140 =
	 * -60, 200 gives 160 - 140 = 20. The cast in accUp and accDown drops any fraction kept in
	 * _speed.
	 */
	public void setSpeed(int speed)
	{
		_speed = speed;
		mPointerAngle = (speed / _maxSpeed * _maxAngle) - 140;
		_pointer.setRotation(mPointerAngle);
	}

	private class Trapezoid extends FlatSceneNode
	{
		private int[] _tiles_bg = { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 };

		private float _init = 100;

		CircTileFiller filler;

		private int[] _result;
		private int _initCount;
		private int count;

		public Trapezoid()
		{
			this._result = new int[_tileCount];
			filler = new CircTileFiller();
			SimpleEntity entity = new SimpleEntity();
			setEntity(entity);

			BitmapFont font = FontManager.getInstance().getFont("Fonts/number/shuzi_01");
			filler.init(entity, font, 46f, 62f, 7.5f, _tileCount);

			// With the defaults 100 / 200 * 20 gives 10 tiles.
			_initCount = (int) (_init / _maxSpeed * _tileCount);

		}

		/**
		 * Fills the first count slots from the coloured glyphs and the rest from the background
		 * glyph, e.g. speed 150 gives 15 coloured tiles and 5 background ones; count is capped at
		 * the tile total.
		 */
		public void setSpeed(float speed)
		{
			count = (int) (speed / _maxSpeed * _tileCount);
			if ( count > _tileCount )
				count = _tileCount;

			System.arraycopy(_tiles, 0, _result, 0, count);
			if ( count < _tileCount )
				System.arraycopy(_tiles_bg, count, _result, count, _tileCount - count);
			filler.update(_result, 0, _tileCount);

		}
	}

}
