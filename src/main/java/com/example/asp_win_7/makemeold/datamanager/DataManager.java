/*
 * Lays out the app's storage folders and moves an edited image between one shared working folder
 * and per-save folders under the photos folder. initialize must run first: it fills the two static
 * base paths that the path getters build on, unpacks the bundled asset archive once per install
 * and creates the user folders. loadWorkingImage copies a saved folder into the working folder,
 * and the saveWorking methods copy the working folder back out. getAllImageDirs lists the saved
 * folders with the highest name first.
 */
package com.example.asp_win_7.makemeold.datamanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.example.asp_win_7.makemeold.ALAppController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class DataManager {
	public static String internalStoragePath;
	public static String mainStoragePath;

	public static String getBlazarPath()
	{
		// The trailing slash matters because StorageHelper.unpackZip joins this path and the
		// archive name with no separator.
		return DataManager.getInternalStoragePath()+"/blazar/";
	}
	public static String getMainStoragePath()
	{
		return mainStoragePath;
	}
	public static String getInternalStoragePath()
	{
		return internalStoragePath;
	}
	public static String getImagesPath()
	{
		return getMainStoragePath() + "/photos";
	}
	public static String getExportPath()
	{
		return getMainStoragePath() + "/makemeold";
	}

	public static String getWorkingImagePath()
	{
		return getMainStoragePath() + "/workingImage";
	}

	public static void loadWorkingImage(String folderPath)
	{
		File workingImageFolder = new File(getWorkingImagePath());
		Log.d("debug", "copying " + folderPath + " to " + workingImageFolder);
		// The working folder is emptied and recreated first, so files from an earlier image do not
		// stay mixed with the copied ones.
		StorageHelper.deleteRecursive(workingImageFolder);
		workingImageFolder.mkdirs();
		StorageHelper.copyDir(new File(folderPath), workingImageFolder);
	}

	private static String getRandomFileEnding() {
		// Gives two digits from 00 to 99; for example, 7 becomes "07".
		return String.format("%02d", new Random().nextInt(100));
	}

	public static String saveWorkingImage(File folder)
	{
		File workingImageFolder = new File(getWorkingImagePath());
		String folderPath = folder.getPath();
		// Replaces the last two characters of the folder path with new random digits, the same
		// width as the suffix saveWorkingImage() appends. For example, ".../photos/NAME_07" may
		// become ".../photos/NAME_42". The old folder is deleted, and the returned new path
		// receives the copy.
		String newFolderPath = folderPath.substring(0, folderPath.length() - 2) + getRandomFileEnding();
		StorageHelper.deleteRecursive(folder);
		Log.d("debug", "copying " + workingImageFolder + " to " + folder);
		StorageHelper.copyDir(workingImageFolder, new File(newFolderPath));
		// Afterwards the working folder is left empty but present for the next edit.
		StorageHelper.deleteRecursive(workingImageFolder);
		workingImageFolder.mkdirs();
		return newFolderPath;
	}

	public static void saveWorkingFeaturePoints(File folder)
	{
		File workingImageFolder = new File(getWorkingImagePath());
		Log.d("debug", "copying " + workingImageFolder + " to " + folder);
		// Unlike the overload above, this keeps the given folder path and leaves the working
		// folder's contents in place.
		StorageHelper.deleteRecursive(folder);
		folder.mkdirs();
		StorageHelper.copyDir(workingImageFolder, folder);
	}

	public static String saveWorkingImage()
	{
		// Names start with a sortable timestamp, so the reverse sort in getAllImageDirs puts the
		// newest first. The overload deletes the folder made here and writes to the same name with
		// a fresh suffix.
		File folder = new File(getImagesPath() + "/" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + "_" + getRandomFileEnding());
		folder.mkdirs();
		return saveWorkingImage(folder);
	}

	public static File[] getAllImageDirs()
	{
		File[] files;
		try {
			File folder = new File(getImagesPath());
			// listFiles returns null when the photos folder is missing or unreadable. Sorting null
			// then throws, and the catch turns that into a null result.
			files = folder.listFiles();
			// sort by filename, descending
			Arrays.sort(files, Collections.reverseOrder());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return files;
	}

	public static void initialize(Context context) {
		// For example, the external storage root plus "/Android/data/" plus the package name.
		mainStoragePath = StorageHelper.getAvailableStoragePath(context) + "/" + context.getPackageName();
		Log.e("checkpath", "initialize: "+ mainStoragePath );
		internalStoragePath = context.getFilesDir().toString();
		Log.e("internalstorage", "initialize: "+ internalStoragePath );
		SharedPreferences prefs = ALAppController.getSharedPreference();
		boolean assetsUnpacked = prefs.getBoolean("UPDATE",false);
		SharedPreferences.Editor editor = prefs.edit();
		// The assets are unpacked only once per install. The flag is committed after a whole unpack,
		// so an interruption or a failed copy or unpack repeats it at the next start.
		if(assetsUnpacked == false){
			String blazarFolder = getBlazarPath();
			Log.e("blaz", "initialize: "+ blazarFolder );
			StorageHelper.deleteRecursive(new File(blazarFolder));
			StorageHelper.copyFileFromAssets(context.getAssets(), "assets.zip", blazarFolder);
			if (StorageHelper.unpackZip(blazarFolder, "assets.zip")) {
				editor.putBoolean("UPDATE",true);
				editor.commit();
			}
		}

		// Set after the unpack step whether or not it succeeded, so the flag records only that
		// initialize got past it.
		StorageHelper.setFinishedCopying(true);
		mkdirsForUserData();
	}

	public static void mkdirsForUserData()
	{
		File f = new File(getImagesPath());
		if (!f.exists())
			f.mkdirs();
		f = new File(getWorkingImagePath());
		if (!f.exists())
			f.mkdirs();
	}

}
