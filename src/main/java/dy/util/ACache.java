/*
 * File-backed cache in the ACache folder of the app's cache directory, with one file per key named
 * by the MD5 of the key. Each file holds the key, a deadline in epoch millis (0 means no expiry)
 * and the serialized value. read checks the key and the deadline before returning the object, and
 * deletes expired files. get shares one instance per directory, and write, read and remove lock on
 * that instance so their file accesses do not overlap.
 */
package dy.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个key一个文件（在应用缓存目录的ACache下），保存可序列化对象或字符串，可设保存秒数，过期后读出为null
 */
public class ACache {

	/**
	 * Keyed by absolute path. Every context resolves to the same application cache directory, so
	 * the whole process shares one instance and one lock.
	 */
	private static final Map<String, ACache> instances = new HashMap<String, ACache>();

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		cacheDir.mkdirs();
	}

	public static ACache get(Context context) {
		File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
		synchronized (instances) {
			ACache cache = instances.get(dir.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(dir);
				instances.put(dir.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	public void put(String key, String value) {
		write(key, value, 0);
	}

	public void put(String key, Serializable value) {
		write(key, value, 0);
	}

	/**
	 * @param saveTime 保存的秒数
	 */
	public void put(String key, Serializable value, int saveTime) {
		write(key, value, saveTime);
	}

	public String getAsString(String key) {
		Object value = read(key);
		// A stored Serializable that is not a String reads as null here; use getAsObject for
		// those.
		return value instanceof String ? (String) value : null;
	}

	public Object getAsObject(String key) {
		return read(key);
	}

	public boolean remove(String key) {
		synchronized (this) {
			return fileOf(key).delete();
		}
	}

	private File fileOf(String key) {
		return new File(cacheDir, MD5.getMD5(key));
	}

	/**
	 * A null value removes the entry, so put(key, null) works as a delete.
	 */
	private synchronized void write(String key, Serializable value, int saveTime) {
		if (value == null) {
			fileOf(key).delete();
			return;
		}
		// Example: saveTime 60 at time T gives T + 60000. Zero or negative means no expiry. The
		// 1000L keeps the multiplication in long, so large second counts do not overflow int.
		long deadline = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
		ObjectOutputStream out = null;
		try {
			cacheDir.mkdirs();
			out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
			// The key is stored so read can reject a file whose name matched but which was written
			// for a different key.
			out.writeUTF(key);
			out.writeLong(deadline);
			out.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
			// Removes the partly written file so no broken entry remains.
			fileOf(key).delete();
		} finally {
			close(out);
		}
	}

	private synchronized Object read(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		boolean expired = false;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// Key mismatch returns null and leaves the file in place.
			if (!key.equals(in.readUTF())) {
				return null;
			}
			long deadline = in.readLong();
			if (deadline != 0 && System.currentTimeMillis() > deadline) {
				expired = true;
				return null;
			}
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
			// Deleted only after the stream is closed, and only for expired entries; read errors
			// keep the file.
			if (expired) {
				file.delete();
			}
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
