/*
 * File and asset copying helpers that share static state across calls. The unpack and asset-copy
 * methods count processed files against a total, which getProgress turns into a percentage, and
 * outside code sets a separate finished flag once setup is done. Folder helpers copy and delete
 * trees. The asset methods recurse through AssetManager listings, copying single files or
 * unzipping archives into a target folder. Most methods log or print I/O failures instead of
 * throwing them; unpackZip returns false instead.
 */
package com.example.asp_win_7.makemeold.datamanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class StorageHelper {
	private static final String TAG = "StorageHelper";
	private static boolean mExternalStorageAvailable = false;
	private static boolean mExternalStorageWriteable = false;
	private static final int BUFFER_SIZE = 16384;
	private static int totalNumOfFile = 123, processedNumOfFile;
	private static boolean finishedCopying = false;
	public static int getProgress() {
		// Converts to float before dividing so the result is not truncated to 0; for example, 50
		// of 200 entries gives 0.25, which becomes 25.
		return (int)(100 * ((float)processedNumOfFile / totalNumOfFile));
	}

	public static void setFinishedCopying(boolean finished) {
		finishedCopying = finished;
	}

	public static boolean getFinishedCopying() {
		return finishedCopying;
	}
	private static void updateExternalStorageState() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
	}

	public static File getAvailableStoragePath(Context context)
	{
		// The context is not used; the result is always the external storage root plus
		// /Android/data.
		return new File(Environment.getExternalStorageDirectory(), "/Android/data");
	}

	public static void copyFile(File src, File dst)
	{
		// Errors are logged and swallowed, so a caller cannot detect a failed copy, and dst may be
		// left partly written.
		try (InputStream in = new FileInputStream(src);
			 OutputStream out = new FileOutputStream(dst)) {

			// Transfer bytes from in to out
			byte[] buf = new byte[BUFFER_SIZE];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception in copyFile()", e);
		}
	}

	/**
	 * Children are removed before their directory because File.delete removes only empty
	 * directories. A null argument or an unlistable directory is tolerated.
	 */
	public static void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory != null) {
			if (fileOrDirectory.isDirectory()) {
				if (fileOrDirectory.listFiles() != null) {
					for (File child : fileOrDirectory.listFiles()) {
						if (child != null)
							deleteRecursive(child);
					}
				}
			}
			fileOrDirectory.delete();
		}
	}

	public static void copyDir(File src, File dst)
	{
		if (src == null || dst == null)
			return;

		if (src.isFile()) {
			copyFile(src, new File(dst.getAbsolutePath() + "/" + src.getName()));
		} else {
			if (dst != null && !dst.exists()) {
				dst.mkdirs();
			}
			if (src != null && src.listFiles() != null) {
				// Every child, subfolders included, is copied with dst as its target, so files in
				// nested folders end up directly in dst rather than in matching subfolders.
				for (File child : src.listFiles()) {
					if (child != null && dst != null)
						copyDir(child, dst);
				}
			}
		}
	}

	private static void copyFileFromAssets(AssetManager am, String src, String dst, boolean skipExisting)
	{
		File newFolder = new File(dst);
		if (!newFolder.exists())
			newFolder.mkdirs();

		// Only the last name part of src is kept; for example, "a/b.zip" copied to "x" becomes
		// "x/b.zip".
		File newFile = new File(dst + "/" + new File(src).getName());

		try {
			if (newFile.exists() && skipExisting) {
				// A skipped existing file still counts toward progress; a copy that throws does
				// not.
				processedNumOfFile++;
				return;
			}

			if (newFile.exists())
				newFile.delete();
			try (InputStream in = am.open(src);
				 OutputStream out = new FileOutputStream(newFile)) {

				// Transfer bytes from in to out
				byte[] buf = new byte[BUFFER_SIZE];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				out.flush();
			}
			processedNumOfFile++;
		} catch (Exception e) {
			Log.e(TAG, "Exception in copyFileFromAssets() of " + newFile.toString(), e);
		}
	}

	private static void unzipAssets(AssetManager am, String src, String dst, boolean skipExisting)
	{
		try {
			unzip(am.open(src, AssetManager.ACCESS_STREAMING), new File(dst));
		} catch (Exception e) {
			Log.e(TAG, "Exception in unzipAssets of " + src.toString(), e);
		}
	}

	private static void unzip(InputStream inputStream, File toDir) throws IOException {

		ZipInputStream zis = null;

		try {
			String filename;

			zis = new ZipInputStream(inputStream);

			ZipEntry ze;

			while ((ze = zis.getNextEntry()) != null) {
				filename = ze.getName();
				// Backslash separators in entry names become the platform separator, so such
				// entries unpack into folders.
				filename = filename.replace('\\', File.separatorChar);

				if (ze.isDirectory()) {
					File dir = new File(toDir, filename);
					dir.mkdirs();
					continue;
				}

				File unzipFile = new File(toDir, filename);
				// Parent folders exist only if directory entries came earlier in the archive. If
				// one is missing, opening the file throws here, and the outer catch ends the
				// extraction.
				BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(unzipFile));

				try {
					byte[] buffer = new byte[1024];
					int len = 0;

					while( (len = zis.read(buffer, 0, buffer.length)) > 0){
						fout.write(buffer, 0, len);
					}
					fout.flush();

					Log.e(TAG, "Extracted " + filename);
				} finally {
					if (fout != null) {
						try {
							fout.close();
						} catch (IOException ignored) {
						}
					}
				}
				zis.closeEntry();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static boolean unpackZip(String path, String zipname)
	{
		// path and zipname are concatenated without a separator, so path must end with one;
		// DataManager passes the blazar folder, which ends in "/".
		try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(path + zipname))))
		{
			String filename;
			ZipEntry ze;
			byte[] buffer = new byte[1024];
			int count;

			ZipFile zipFile = new ZipFile(path + zipname);
			// The entry total, directories included, is read before the stream pass so getProgress
			// can report during it. Each entry below adds one, so progress reaches 100 at the last
			// entry.
			totalNumOfFile = zipFile.size();
			zipFile.close();
			processedNumOfFile = 0;

			while ((ze = zis.getNextEntry()) != null)
			{
				filename = ze.getName();
				processedNumOfFile++;


				// Need to create directories if not exists, or
				// it will generate an Exception...
				if (ze.isDirectory()) {
					File dir = new File(path + filename);
					dir.mkdirs();
					continue;
				}

				try (FileOutputStream fout = new FileOutputStream(path + filename)) {
					while ((count = zis.read(buffer)) != -1) {
						fout.write(buffer, 0, count);
					}
				}
				zis.closeEntry();
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
			// Returning false lets DataManager leave its unpacked flag unset, so the unpack runs
			// again at the next start.
			return false;
		}

		return true;
	}

	public static void copyAssetsToDir(AssetManager am, String src, String dst, boolean skipExisting)
	{
		String assets[] = null;
		try {
			// check if directory or file
			assets = am.list(src);
			// AssetManager.list returns an empty array for a plain file, so that case is copied as
			// a single file.
			if (assets.length == 0) {
				copyFileFromAssets(am, src, dst, skipExisting);
			} else {

				// The counters are reset at each directory level, so nested calls overwrite them
				// and progress reflects only the most recent folder.
				totalNumOfFile = assets.length;
				processedNumOfFile = 0;

				File newFolder = new File(dst + "/" + new File(src).getName());
				if (!newFolder.exists())
					newFolder.mkdirs();
				else if (skipExisting && newFolder.listFiles().length == assets.length) {
					return;
				}

				for (String asset : assets) {
					copyAssetsToDir(am, src + "/" + asset, newFolder.toString(), skipExisting);
				}

			}
		} catch (IOException e) {
			Log.e(TAG, "I/O Exception", e);
		}
	}

	public static void unzipAssetsToDir(AssetManager am, String src, String dst, boolean skipExisting)
	{
		String assets[] = null;
		try {
			// check if directory or file
			assets = am.list(src);
			if (assets.length == 0) {
				// A leaf asset is treated as a zip archive and extracted into dst itself, not into
				// a folder named after it.
				unzipAssets(am, src, dst, skipExisting);
			} else {

				File newFolder = new File(dst + "/" + new File(src).getName());
				if (!newFolder.exists())
					newFolder.mkdirs();
				else if (skipExisting) {
					return;
				}

				for (String asset : assets) {
					unzipAssetsToDir(am, src + "/" + asset, newFolder.toString(), skipExisting);
				}

			}
		} catch (IOException e) {
			Log.e(TAG, "I/O Exception", e);
		}
	}

	/**
	 * Copies without skipping, so existing files are replaced.
	 */
	public static void copyAssetsToDir(AssetManager am, String src, String dst) { copyAssetsToDir(am, src, dst, false); }

	/**
	 * Copies without skipping: an existing target file is deleted and written again.
	 */
	public static void copyFileFromAssets(AssetManager am, String src, String dst) { copyFileFromAssets(am, src, dst, false); }
}
