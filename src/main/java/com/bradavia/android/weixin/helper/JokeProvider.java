/*
 * Hands out a random line from the bundled joke.txt asset. The static jokes list is filled lazily
 * on the first nextJoke call and reused afterwards. nextJoke is synchronized, so loadJokes only
 * runs under the class lock.
 */
package com.bradavia.android.weixin.helper;

import android.content.res.AssetManager;
import android.util.Log;

import com.bradavia.android.weixin.app.MainApplication;
import com.tandy.android.fw2.utils.CheckUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 笑话提供者
 */
public class JokeProvider {
	private static final String TAG = JokeProvider.class.getSimpleName();
	/**
	 * 笑话
	 */
	private static List<String> jokes;

	/**
	 * 随机获取一个笑话
	 */
	public static synchronized String nextJoke() {
		String joke = "";
		// jokes stays null if the asset cannot be opened or decoded, so a later call retries the
		// load.
		if (CheckUtils.isNull(jokes)) {
			loadJokes();
		}

		// An empty or unreadable joke file gives an empty string rather than an exception.
		if (CheckUtils.isNotNull(jokes) && jokes.size() > 0) {
			// nextInt(size) gives 0 to size-1, so with 5 lines it picks one of the indexes 0 to 4.
			int index = new Random().nextInt(jokes.size());
			joke = jokes.get(index);
		}

		return joke;
	}
	/**
	 * 
	 * 描述：加载笑话
	 */
	private static void loadJokes() {
		AssetManager assetManager = MainApplication.getInstance().getResources().getAssets();
		InputStream is = null;
		try {
			is = assetManager.open("joke.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (CheckUtils.isNull(is)) {
			Log.d(TAG, "Reader Joke File Error!");
			return;
		}
		
		Reader reader = null;
		try {
			reader = new InputStreamReader(is, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		if (CheckUtils.isNull(reader)) {
			Log.d(TAG, "InputStream convert to StreamReader Error!");
			return;
		}
		
		// Once the list is created, even an empty file leaves an empty list, which is never
		// reloaded.
		if (CheckUtils.isNull(jokes)) {
			jokes = new ArrayList<String>();
		}
		
		BufferedReader br = new BufferedReader(reader);
		String line = "";
		try {
			// Each line of the file is one joke, and a read error keeps the lines read so far.
			while ((line = br.readLine()) != null) {
				jokes.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
}
