/*
 * put writes the deadline line and the value into the key's file, truncating any earlier entry for
 * that key. getAsString reads that line back and returns the rest of the file unchanged, or null.
 * It deletes the file when the entry is past its deadline or cannot be parsed. newFile maps a key
 * to the same file on every call, and that shared name is the only link between the two methods.
 * I/O errors are printed, not thrown.
 */
package com.melmera.baike.cache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件缓存：每个 key 一个文件，放在 cacheDir/ACache 下。
 * 文件名是 key 的 MD5，文件第一行是到期时间（毫秒），其后是缓存的字符串；过期的条目读出为 null 并删除。
 */
public class ACache {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "ACache");
		dir.mkdirs();
		return new ACache(dir);
	}

	/**
	 * 保存字符串，saveTime 秒后过期
	 */
	public void put(String key, String value, int saveTime) {
		// The 1000L makes the product a long: 3,000,000 s is 3,000,000,000 ms, which is past int
		// range. A zero or negative saveTime gives an entry that is already expired when read.
		long deadline = System.currentTimeMillis() + saveTime * 1000L;
		// 系统清理缓存时目录可能已被删除
		cacheDir.mkdirs();
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newFile(key)), UTF_8));
			out.write(deadline + "\n");
			out.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @return 缓存的字符串；没有或已过期时为 null
	 */
	public String getAsString(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		BufferedReader in = null;
		boolean expired = false;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF_8));
			// An empty file makes readLine return null, which parseLong rejects with
			// NumberFormatException, so that file is deleted as well.
			long deadline = Long.parseLong(in.readLine());
			if (System.currentTimeMillis() > deadline) {
				expired = true;
				return null;
			}
			StringBuilder value = new StringBuilder();
			char[] buffer = new char[4096];
			int n;
			// Everything after the first line is read as it is, so values may contain newlines.
			while ((n = in.read(buffer)) != -1) {
				value.append(buffer, 0, n);
			}
			return value.toString();
		} catch (NumberFormatException e) {
			// 写入中断等原因留下的残缺文件，当作过期删除
			expired = true;
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (expired) {
				file.delete();
			}
		}
	}

	/**
	 * key 多为请求地址，含 / 等字符，故用其 MD5 作文件名
	 */
	private File newFile(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
			StringBuilder name = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the byte unsigned; the 16 digest bytes give a 32-character hex
				// name.
				name.append(String.format("%02x", b & 0xff));
			}
			return new File(cacheDir, name.toString());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
