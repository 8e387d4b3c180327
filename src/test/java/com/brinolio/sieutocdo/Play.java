package com.brinolio.sieutocdo;

import static org.junit.Assert.assertNotNull;

import com.dmt3dads.core.AdController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start example: runs GameActivity and plays the script named by -Dscript, one command a
 * line, printing what the screen shows after each. Commands (x y are pixels of the 480x800
 * surface; a texture name stands for the visible node showing it):
 * tap x y | tap texture | press x y | release | hold x y ms | wait ms | until Window ms |
 * back | tilt ax | pause | resume | restart. Lines starting with # are skipped. A line also
 * prints the last call that it made the game ask the ad/payment stand-in, and whether the
 * activity has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() throws Exception {
		String script = System.getProperty("script");
		// The test fails at once when no script is given.
		assertNotNull("give the script with -Dscript=path", script);
		GameDriver game = new GameDriver().start();
		report("start", game);
		for (String line : Files.readAllLines(Paths.get(script))) {
			String[] w = line.trim().split("\\s+");
			// A blank line splits into one empty word and is skipped like a # line.
			if (w[0].isEmpty() || w[0].startsWith("#")) {
				continue;
			}
			switch (w[0]) {
			case "tap":
				// Two numbers after tap mean coordinates; a single word means a texture name.
				if (w.length == 3) {
					game.tap(f(w[1]), f(w[2]));
				} else {
					game.tap(w[1]);
				}
				break;
			case "press":
				game.press(f(w[1]), f(w[2]));
				break;
			case "release":
				game.release();
				break;
			case "hold":
				// Times are parsed as floats and truncated, so "1500.9" gives 1500 ms.
				game.hold(f(w[1]), f(w[2]), (long) f(w[3]));
				break;
			case "wait":
				game.run((long) f(w[1]));
				break;
			case "until":
				game.runUntil(w[1], (long) f(w[2]));
				break;
			case "back":
				game.back();
				break;
			case "tilt":
				game.tilt(f(w[1]));
				break;
			case "pause":
				game.pause();
				break;
			case "resume":
				game.resume();
				break;
			case "restart":
				game.restart();
				break;
			default:
				throw new IllegalArgumentException("unknown command: " + line);
			}
			report(line.trim(), game);
		}
	}

	private static void report(String label, GameDriver game) {
		String call = AdController.lastCall;
		// Cleared so that each report shows only the call made since the previous report.
		AdController.lastCall = null;
		System.out.println(label + ": " + game.describe() + (call == null ? "" : " ad: " + call)
				+ (game.activity().isFinishing() ? " (game ended)" : ""));
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}
}
