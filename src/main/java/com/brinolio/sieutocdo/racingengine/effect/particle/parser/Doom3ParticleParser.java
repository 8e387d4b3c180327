/*
 * Reads Doom 3 style particle declaration text into ParticleEmitter objects. parse scans lines
 * until a line that is exactly "}" or the end of the stream. It hands each line that is exactly
 * "{" to parseEmitter, which consumes that block's lines from the same reader up to a line whose
 * first token is "}". Each recognized keyword sets an emitter field, using helpers for two-value
 * ranges, RGBA colors, indexed parameter lists and quote stripping. Keywords that are not
 * recognized are skipped.
 */
package com.brinolio.sieutocdo.racingengine.effect.particle.parser;

import com.brinolio.sieutocdo.racingengine.effect.particle.ParticleEmitter;
import com.brinolio.sieutocdo.racingengine.effect.particle.ParticleEmitter.BillboardType;
import com.brinolio.sieutocdo.racingengine.effect.particle.ParticleEmitter.CustomPathType;
import com.brinolio.sieutocdo.racingengine.effect.particle.ParticleEmitter.DirectionType;
import com.brinolio.sieutocdo.racingengine.effect.particle.ParticleEmitter.DistributionType;
import com.brinolio.sieutocdo.racingengine.effect.particle.ParticleEmitter.IParms;
import com.brinolio.sieutocdo.racingengine.effect.particle.values.MaxMinValue;
import com.brinolio.sieutocdo.racingengine.effect.particle.values.VarianceValue;
import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Doom3ParticleParser {
	
	/**
	 * The match is lazy, so wipeQuotes takes the text between the first pair of quotes.
	 */
	private static final Pattern quotesPattern = Pattern.compile("\"(.*?)\"");
	
	public ArrayList<ParticleEmitter> parse(FileHandle file) {
		InputStream fileIn = file.read();
		// The reader, and with it the file, is closed once reading ends.
		BufferedReader buffer = new BufferedReader(new InputStreamReader(fileIn), 8192);
		
		try {
			while (true) {
				String line = buffer.readLine();
				// Lines are compared without trimming, so a brace with surrounding spaces or tabs
				// neither opens nor ends a block.
				if (line == null || line.equals("}")) {
					break;
				}
				if (line.equals("{")) {
					parseEmitter(buffer);
				}
			}
		} catch (IOException exception) {
			// Only IOException is caught here; NumberFormatException or NoSuchElementException
			// from malformed values propagate out of parse, though the reader is still closed.
			exception.printStackTrace();
		} finally {
			try {
				buffer.close();
			} catch (IOException exception) {
			}
		}
		return null;
	}

	private ParticleEmitter parseEmitter(BufferedReader buffer) throws IOException {
		ParticleEmitter emitter = new ParticleEmitter();
		while (true) {
			String line = buffer.readLine();
			// If input ends mid-block, the partly filled emitter is returned.
			if (line == null) {
				return emitter;
			}
			// Only spaces separate tokens; a tab stays inside a token, so a tab-indented keyword
			// matches none of the checks below.
			StringTokenizer parts = new StringTokenizer(line, " ");
			int count = parts.countTokens();
			if (count == 0) {
				continue;
			}
			String token = parts.nextToken();
			if (token.equals("}")) {
				break;
			}
			
			if (token.equals("material")) {//string, ignored
				continue;
			}
			
			if (token.equals("count")) {//int
				// Each value keyword reads its value with nextToken, so a keyword with no value
				// throws NoSuchElementException.
				int particleCount = Integer.parseInt(parts.nextToken());
				emitter.particleCount = particleCount;
				continue;
			}
			
			if (token.equals("time")) {//float
				float time = Float.parseFloat(parts.nextToken());
				// A single duration becomes a life value with zero variance.
				emitter.lifeValue = new VarianceValue(time, 0);
				continue;
			}
			
			if (token.equals("cycles")) {//float
				float cycles = Float.parseFloat(parts.nextToken());
				emitter.cycles = cycles;
				continue;
			}
			
			if (token.equals("timeOffset")) {//float
				float timeOffset = Float.parseFloat(parts.nextToken());
				emitter.timeOffset = timeOffset;
				continue;
			}
			if (token.equals("deadTime")) {//float
				float deadTime = Float.parseFloat(parts.nextToken());
				emitter.deadTime = deadTime;
				continue;
			}
			if (token.equals("randomDistribution")) {//bool
				// Only the integer 1 is true; any other integer is false, and a non-integer
				// throws.
				boolean randomDistribution = Integer.parseInt(parts.nextToken()) == 1;
				emitter.randomDistribution = randomDistribution;
				continue;
			}
			if (token.equals("bunching")) {//float
				float bunching = Float.parseFloat(parts.nextToken());
				emitter.spawnBunching = bunching;
				continue;
			}
			if (token.equals("distribution")) {//string, after, rect/cylinder/sphere
				String type = parts.nextToken();
				// An unknown type leaves distributionType as it was, but the numbers are still
				// stored; "sphere 10 10 10" stores 10 at indices 0, 1 and 2.
				if (type.equals("rect")) {
					emitter.distributionType = DistributionType.RECT;
				} else if (type.equals("cylinder")) {
					emitter.distributionType = DistributionType.CYLINDER;
				} else if (type.equals("sphere")) {
					emitter.distributionType = DistributionType.SPHERE;
				}
				parseParms(parts, emitter.distributionParms);
				continue;
			}
			
			if (token.equals("direction")) {//type, float
				String type = parts.nextToken();
				if (type.equals("cone")) {
					emitter.directionType = DirectionType.CONE;
				} else if (type.equals("outward")) {
					emitter.directionType = DirectionType.OUTWARD;
				}
				// The direction value is parsed without wipeQuotes, so it must be unquoted.
				emitter.directionParms = Float.parseFloat(parts.nextToken());
				continue;
			}
			if (token.equals("orientation")) {
				String type = parts.nextToken();
				// "aimed" and unknown types leave billboardType and upAxis unchanged.
				if (type.equals("view")) {
					emitter.billboardType = BillboardType.FaceCamera;
				} else if (type.equals("aimed")) {
					//not supported
				} else if (type.equals("x")) {
					emitter.billboardType = BillboardType.FixAxis;
					emitter.upAxis.set(Vector3f.X);
				} else if (type.equals("y")) {
					emitter.billboardType = BillboardType.FixAxis;
					emitter.upAxis.set(Vector3f.Y);
				} else if (type.equals("z")) {
					emitter.billboardType = BillboardType.FixAxis;
					emitter.upAxis.set(Vector3f.Z);
				}
				continue;
			}
			
			if (token.equals("customPath")) {//type and floats
				String type = parts.nextToken();
				if (type.equals("standard")) {
					emitter.customPathType = CustomPathType.STANDARD;
				} else if (type.equals("helix")) {
					emitter.customPathType = CustomPathType.HELIX;
				} else if (type.equals("flies")) {
					emitter.customPathType = CustomPathType.FLIES;
				} else if (type.equals("spherical")) {
					// "spherical" is stored as ORBIT.
					emitter.customPathType = CustomPathType.ORBIT;
				}
				parseParms(parts, emitter.customPathParms);
				continue;
			}
			
			//Parse PARAMETRIC
			if (token.equals("speed")) {
				emitter.speedValue = parseParametric(parts);
				continue;
			}
			if (token.equals("rotation")) {
				emitter.rotationSpeedValue = parseParametric(parts);
				continue;
			}
			if (token.equals("angle")) {
				// angle is a fixed value with zero variance rather than a range.
				float angle = Float.parseFloat(parts.nextToken());
				emitter.angleValue = new VarianceValue(angle, 0);
				continue;
			}
			if (token.equals("entityColor")) {//ignored
				continue;
			}
			if (token.equals("size")) {
				emitter.sizeValue = parseParametric(parts);
				continue;
			}
			if (token.equals("aspect")) {
				emitter.aspectValue = parseParametric(parts);
				continue;
			}
			
			//PARSE Common value
			if (token.equals("fadeIn")) {//float
				// fadeIn, fadeOut and fadeIndex are stored as given, with no range check.
				float fadeIn = Float.parseFloat(parts.nextToken());
				emitter.fadeInFraction = fadeIn;
				continue;
			}
			if (token.equals("fadeOut")) {//float
				float fadeOut = Float.parseFloat(parts.nextToken());
				emitter.fadeOutFraction = fadeOut;
				continue;
			}
			if (token.equals("fadeIndex")) {//float
				float fadeIndex = Float.parseFloat(parts.nextToken());
				emitter.fadeIndexFraction = fadeIndex;
				continue;
			}
			if (token.equals("color")) {//rgba
				Color4f color = parseColor(parts);
				emitter.color = color;
				continue;
			}
			if (token.equals("fadeColor")) {//rgba
				Color4f fadeColor = parseColor(parts);
				emitter.fadeColor = fadeColor;
				continue;
			}
			if (token.equals("offset")) {//ignored
				continue;
			}
			
			// With 8 frames, frameU is 8 and frameV 1, so frameIndex 3 maps to u 0.375 to 0.5 over
			// the full v range.
			if (token.equals("animationFrames")) {//int
				int animationFrames = Integer.parseInt(parts.nextToken());
				emitter.frameCount = animationFrames;
				//All frames are laid out in a single row
				emitter.frameU = animationFrames;
				emitter.frameV = 1;
				continue;
			}
			if (token.equals("animationRate")) {//float
				float animationRate = Float.parseFloat(parts.nextToken());
				emitter.frameRate = animationRate;
				continue;
			}
			if (token.equals("boundsExpansion")) {//float <ignored>
				continue;
			}
			if (token.equals("gravity")) {//float <ignored>
				continue;
			}
		}
		return emitter;
	}

	/**
	 * Reads the begin value, skips the next token whatever it is, then reads the end value: tokens
	 * "2" to "8" give MaxMinValue(2, 8). Tokens after the third are ignored, and fewer than three
	 * throw.
	 */
	private MaxMinValue parseParametric(StringTokenizer parts) {
		String value = parts.nextToken();
		float b = Float.parseFloat(wipeQuotes(value));
		parts.nextToken();
		value = parts.nextToken();
		float e = Float.parseFloat(wipeQuotes(value));
		return new MaxMinValue(b, e);
	}

	/**
	 * Expects four unquoted floats in r, g, b, a order; extra tokens are ignored.
	 */
	private Color4f parseColor(StringTokenizer parts) {
		float r = Float.parseFloat(parts.nextToken());
		float g = Float.parseFloat(parts.nextToken());
		float b = Float.parseFloat(parts.nextToken());
		float a = Float.parseFloat(parts.nextToken());
		Color4f color = new Color4f(r, g, b, a);
		return color;
	}

	/**
	 * Stores every remaining token, quotes stripped, at consecutive indices from 0; how many
	 * indices are accepted is up to the IParms implementation.
	 */
	private void parseParms(StringTokenizer parts, IParms parms) {
		int index = 0;
		while (parts.hasMoreTokens()) {
			String value = parts.nextToken();
			float v = Float.parseFloat(wipeQuotes(value));
			parms.setValue(index, v);
			index++;
		}
	}
	
	/**
	 * Tokens without a quote pair come back unchanged, so quoted and bare numbers parse alike.
	 */
	private String wipeQuotes(String value) {
		Matcher m = quotesPattern.matcher(value);
		if (m.find()) {
			return m.group(1);
		} else {
			return value;
		}
	}


}
