/*
 * Declares each sound effect as a SoundType built from a raw resource, a boolean flag and a float
 * set to 1.0, and gathers them in ALL_SOUNDS for bulk handling.
 */
package com.brinolio.sieutocdo.global;

import com.brinolio.sieutocdo.R;
import com.brinolio.sieutocdo.racingengine.sound.SoundType;

public class Sounds
{
	public static final SoundType Click = new SoundType(R.raw.snd_clicknormal, true, 1.0f);
	public static final SoundType ClickEngine = new SoundType(R.raw.snd_clickengine, true, 1.0f);

	public static final SoundType Overtake = new SoundType(R.raw.snd_overtake, true, 1.0f);
	public static final SoundType TutorialEnd = new SoundType(R.raw.snd_tutorial_end, true, 1.0f);
	public static final SoundType CrashShort = new SoundType(R.raw.snd_crash_short, true, 1.0f);
	
	/**
	 * The three gear sounds pass false for the flag, unlike the five sounds above.
	 */
	public static final SoundType GearUpLoop = new SoundType(R.raw.snd_gearup_short, false, 1.0f);
	public static final SoundType GearNormalLoop = new SoundType(R.raw.snd_gearnormal_short, false, 1.0f);
	public static final SoundType GearDownLoop = new SoundType(R.raw.snd_geardown, false, 1.0f);
	
	/**
	 * Lists all eight SoundType constants declared above, in a different order from their
	 * declarations.
	 */
	public static final SoundType[] ALL_SOUNDS = new SoundType[] {
		Click,
		Overtake,
		GearDownLoop,
		GearUpLoop,
		GearNormalLoop,
		CrashShort,
		ClickEngine,
		TutorialEnd
	};
}
