/*
 * Backs up and restores part of the player's progress between SharedPrefs and a small binary file
 * named account: coins, cars owned, crystals, strength with its save time, and tutorial state. The
 * file goes to external storage when it is mounted and to internal storage otherwise, so save and
 * restore must see the same storage state to find the same file. saveAccount writes a device ID
 * and then the values in a fixed order. restoreAccount reads them back in exactly that order and
 * accepts them only when the stored ID matches the current device ID.
 */
package com.brinolio.sieutocdo.util;

import android.os.Environment;

import com.elvetro.util.IOUtil;
import com.brinolio.sieutocdo.SharedPrefs;
import com.brinolio.sieutocdo.racingengine.file.FileManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存档类
 */
public class AccountUtil {
	
	public static final int ACCOUNT_TYPE_DEFAULT = 0;
	public static final int ACCOUNT_TYPE_FACEBOOK = 3;
	
	public static final String FILE_NAME = "account";
	
	/**
	 * 保存游戏存档账号到本地文件中
	 * @return 保存账号是否成功
	 */
	public static boolean saveAccount() {
		// All values are read from SharedPrefs before the file is opened, so the file holds a
		// snapshot taken at call time.
		int coinCount = SharedPrefs.getCoinCount();
		int carOwn = SharedPrefs.getCarOwn();
		int crystalCount = SharedPrefs.getCrystalCount();
		int strengthCount = SharedPrefs.getStrengthCount();
		long strengthSaveTime = SharedPrefs.getStrengthSaveTime();
		boolean isTutorialFinished = SharedPrefs.getTutorialFinishedState();
		
		FileOutputStream fo = null;
		try {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File file = FileManager.getInstance().FileHandle(FILE_NAME, FileManager.FileType.External).getFile();
				ensureFile(file);
				fo = new FileOutputStream(file);
			} else {
				File file = FileManager.getInstance().FileHandle(FILE_NAME, FileManager.FileType.Internal).getFile();
				ensureFile(file);
				fo = new FileOutputStream(file);
			}
			
			if (fo == null)
				return false;
			
			// The record layout is a UTF device ID, four ints, one long and one boolean.
			// restoreAccount reads the same sequence, so a field added or reordered here must be
			// mirrored there, or every later field will be misread.
			DataOutputStream dos = new DataOutputStream(fo);   
			dos.writeUTF(DeviceIdUtil.getDeviceID()); // passport
			dos.writeInt(coinCount);                // 金币数(车币)
			dos.writeInt(carOwn);                   // 车拥有的数量
			dos.writeInt(crystalCount);             // 紫钻(钻石)数量
			dos.writeInt(strengthCount);            // 耐力值数量
			dos.writeLong(strengthSaveTime);        // 耐力值保存时间
			dos.writeBoolean(isTutorialFinished);   // 是否完成新手向导
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		finally {
			// Runs on every exit path, including the early returns, so the file stream is closed
			// whether or not the write succeeded.
			IOUtil.closeQuiet(fo);
		}
		
		return true;
	}
	
	/**
	 * 从文件恢复游戏存档
	 * @return 恢复是否成功
	 */
	public static boolean restoreAccount() {
		FileInputStream fi = null;
		File file = null;
		try {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				file = FileManager.getInstance().FileHandle(FILE_NAME, FileManager.FileType.External).getFile();
				ensureFile(file);
			} else {
				file = FileManager.getInstance().FileHandle(FILE_NAME, FileManager.FileType.Internal).getFile();
				ensureFile(file);
			}
			
			if (file.exists()) {
				fi = new FileInputStream(file);
			}
			
			// If the file does not exist, fi stays null and the method returns false without
			// changing any preference.
			if (fi == null)
				return false;
			
			DataInputStream dis = new DataInputStream(fi);
			
			String passport = dis.readUTF();
			int coinCount = dis.readInt();
			int carOwn = dis.readInt();
			int crystalCount = dis.readInt();
			int strengthCount = dis.readInt();
			long strengthSaveTime = dis.readLong();
			boolean isTutorialFinished = dis.readBoolean();
			
			// 对比passport
			String deviceID = DeviceIdUtil.getDeviceID();
			// A mismatched device ID rejects the whole record. No preference has been written yet,
			// because every save comes after this check, so a failed or foreign restore leaves the
			// current progress untouched.
			if (!passport.equals(deviceID))
				return false;
			
			// 读取成功，保存数据
			SharedPrefs.saveCoinCount(coinCount);
			SharedPrefs.saveCarOwn(carOwn);
			SharedPrefs.saveTutorialFinishedState(isTutorialFinished);
			SharedPrefs.saveCrystalCount(crystalCount);
			SharedPrefs.saveStrengthInfo(strengthCount, strengthSaveTime);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			
			// 删除文件
			file.delete();
			return false;
		} catch (IOException e) {
			// Any read failure deletes the file, including an EOFException from a truncated file
			// that ends before the boolean. The next restore then finds no file instead of failing
			// the same way.
			e.printStackTrace();
			
			// 删除文件
			file.delete();
			return false;
		}
		finally {
			IOUtil.closeQuiet(fi);
		}
		
		return true;
	}
	
	/**
	 * 确保文件所在的文件夹存在，如果没有，自动创建所需文件夹
	 * @return 是否未出错
	 */
    public static boolean ensureFile(File file) {
    	
    	// A true result means only that no exception was thrown while checking for and creating
    	// the parent folders.
    	boolean result = false;
    	try {
        	if (!file.exists()) {
        		File parent = new File(file.getParent());
        		if (!parent.exists()) {
        			parent.mkdirs();
        		}
        	}
        	result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return result;
	}
}
