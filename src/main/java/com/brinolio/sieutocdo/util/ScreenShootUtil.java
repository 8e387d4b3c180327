/*
 * Captures the current GL frame to a PNG file. shoot reads the full screen into a PicData and
 * builds a timestamped path under external storage. It stores both in static fields and hands them
 * to a background thread, which converts and saves the image and then posts a logic message saying
 * the screenshot is done. getPhotoPath returns the path of the most recent shot, which may still
 * be writing.
 */
package com.brinolio.sieutocdo.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.brinolio.sieutocdo.message.MessageWhats;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.messagesystem.MessageManager;
import com.brinolio.sieutocdo.racingengine.messagesystem.MessageTypes;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

public class ScreenShootUtil {
	
	private static PicData _pic;
	private static String _photoPath;
	
	public static void shoot() {
		int screenWidth = Racing.graphics.getWidth();
		int screenHeight = Racing.graphics.getHeight();
		
		PicData archieve = new PicData(screenWidth, screenHeight);
		// Must run where Racing.gl's context is current. The pixels land directly in archieve's
		// int array through the wrapped buffer.
		Racing.gl.glReadPixels(0, 0, screenWidth, screenHeight, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, archieve.getBuffer());
		
		StringBuilder sb = new StringBuilder();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
		sb.append(Environment.getExternalStorageDirectory()).append("/").append("screen_shoot")
		.append("speed_racing_").append(dateFormat.format(new Date())).append(".PNG");
		
		setPhotoSource(archieve, sb.toString());
		
		savePic();
	}
	
	public static String getPhotoPath() {
		return _photoPath;
	}
	
	private static void savePic() {
		// Taken now, so a later shot can't swap them before this thread runs.
		final PicData pic = _pic;
		final String photoPath = _photoPath;
		new Thread() {

			@Override
			public void run() {
				try {
					File pictureFile = new File(photoPath);
					
					// The flip, the channel swap and the bitmap creation run on this thread rather
					// than the caller's, so shoot returns before the file exists.
					Bitmap temp = pic.toBitmap();
					SnapUtil.saveBitmap(temp, pictureFile);
					
					// The done message is sent only after saveBitmap returns without an
					// IOException; on failure, no message is posted.
					MessageManager.getInstance().sendSimpleMessage(MessageTypes.LOGIC_MESSAGE, MessageWhats.MSG_LOGIC_SCREEN_SHOT_DONE);
					
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			
		}.start();
	}
	
	private static void setPhotoSource(PicData pic, String photoPath) {
		_pic = pic;
		_photoPath = photoPath;
	}
}
